package finder;

import mesh.EasyMeshRoles;

import imaging.BitGrid;

import java.util.Arrays;

/**
 * Matches runs of set and unset pixels against a ratio pattern along one row, then follows a match
 * down the rows to get the four corners of the region.
 */
public final class PatternFinder
{
	public static final int[] ROW_ORDER = { 0, 4, 1, 5 };
	public static final int[] COL_ORDER = { 6, 2, 7, 3 };
	
	/**
	 * Run-length ratios in units: A sums to 17 units over 8 runs, B to 18 units over 9 runs.
	 */
	public static final int[] PATTERN_RATIO_A = { 8, 1, 1, 1, 1, 1, 1, 3 };
	public static final int[] PATTERN_RATIO_B = { 7, 1, 1, 3, 1, 1, 1, 2, 1 };
	
	/**
	 * Exclusive upper bound on the average deviation per pixel from patternVariance.
	 */
	private static final float MAX_VARIANCE = 0.42f;
	
	/**
	 * Row stride of the first search; once a row matches, the search walks back up one row at a
	 * time.
	 */
	private static final int SKIP_PIXELS = 5;
	/**
	 * Both edges of a match must move by fewer than this many pixels, so at most 4, from one
	 * tracked row to the next.
	 */
	private static final int TRACK_RANGE = 5;
	/**
	 * Number of consecutive missed rows tolerated while tracking; the 27th miss in a row ends
	 * tracking.
	 */
	private static final int MAX_FAILED_SEEKS = 25;
	
	public static final int[] ROTATION_DEGREES = { 0, 180, 270, 90 };
	
	/**
	 * Searches one row for a sequence of runs whose lengths match the given pattern.
	 * 
	 * @param image the image to scan
	 * @param startX the X position to start searching
	 * @param startY the Y position for this search
	 * @param width the column at which the search stops
	 * @param pattern the pattern to search for
	 * @param counts used to aggregate run counts for verification
	 * @return a 2-element start-end pair of the match, or {@code null} if no such ratio was observed
	 */
	public static int[] findPattern (BitGrid image, int startX, int startY, final int width, final int[] pattern, final int[] counts)
	{
		// counts must hold at least pattern.length entries; it is reset here so one array can be
		// reused across calls.
		Arrays.fill (counts, 0, counts.length, 0);
		
		// Step back over at most three set pixels left of the start
		for (int i = 0; image.get (startX, startY) && startX > 0 && i < 3; ++i)
			startX--;
		
		// Start of the current candidate match
		int origin = startX;
		
		// The index of the run currently being counted
		int patternStartIndex = 0;
		final int patternLength = pattern.length;
		int offsetX = startX;
		boolean isBlack = false;
		
		while (offsetX < width)
		{
			// isBlack starts false, so index 0 counts set pixels and the runs alternate from
			// there.
			if (image.get (offsetX, startY) != isBlack)
				++counts[patternStartIndex];
			else
			{
				if (patternStartIndex == patternLength - 1)
				{
					// On a match, the end returned is the first pixel past the last run.
					if (patternVariance (counts, pattern) < MAX_VARIANCE)
						return new int[] { origin, offsetX };
					
					// Drop the first two runs and shift the rest to the left
					origin += (counts[0] + counts[1]);
					
					// Two runs, not one, are dropped so index 0 stays on a set-pixel run. For 8
					// runs, counts[2..7] move to [0..5], [6] and [7] are cleared, and counting
					// resumes at index 6.
					System.arraycopy (counts, 2, counts, 0, patternStartIndex - 1);
					counts[patternStartIndex - 1] = 0;
					counts[patternStartIndex] = 0;
					--patternStartIndex;
				} else
					++patternStartIndex;
				
				// Start counting the next run
				counts[patternStartIndex] = 1;
				isBlack = !isBlack;
			}
			++offsetX;
		}
		
		// A match may also end at the right edge of the search range
		if (patternStartIndex == patternLength - 1 && patternVariance (counts, pattern) < MAX_VARIANCE)
			return new int[] { origin, offsetX - 1 };
		
		return null;
	}
	
	/**
	 * Finds the rows spanned by the passed-in pattern and returns the corners of that region.
	 * 
	 * @param matrix the matrix to scan
	 * @param height the row at which the search stops
	 * @param width the column at which each row scan stops
	 * @param startRow the initial row from which to scan
	 * @param startColumn the column at which each row scan starts
	 * @param minimumSpacing the minimum number of rows the pattern must span
	 * @param pattern the pattern used to identify the searched region
	 * @return four corner points, all {@code null} if the pattern spans too few rows
	 */
	public static EasyMeshRoles[] locateFinderPatterns (final BitGrid matrix, final int height, final int width, int startRow, final int startColumn, final int minimumSpacing, final int[] pattern)
	{
		int counter;
		EasyMeshRoles origin;
		final EasyMeshRoles[] result = new EasyMeshRoles[4];
		final int[] counts = new int[pattern.length];
		boolean originDiscovered = false;
		
		// A sampled hit may lie up to 4 rows below the real top; the walk up corrects this.
		for (counter = startRow; counter < height; counter += SKIP_PIXELS)
		{
			int[] observed = findPattern (matrix, startColumn, counter, width, pattern, counts);
			
			if (observed != null)
			{
				// Move up to the topmost row that still matches
				while (counter > 0)
				{
					// The walk up has no row limit and stops at the first row that does not match,
					// or at row 0.
					final int[] previous = findPattern (matrix, startColumn, counter - 1, width, pattern, counts);
					
					if (previous == null)
						break;
					
					observed = previous;
					counter--;
				}
				
				origin = new EasyMeshRoles (observed[0], counter);
				
				result[0] = origin;
				result[1] = new EasyMeshRoles (observed[1], counter);
				originDiscovered = true;
				
				break;
			}
		}
		
		// This is the top matched row; when nothing matched it is at or past height and the result
		// stays all null.
		final int searchOrigin = counter;
		
		counter++;
		
		// Follow the pattern down the following rows
		if (originDiscovered)
		{
			int failedSeeks = 0;
			final int[] detected = { (int) result[0].x, (int) result[1].x };
			
			for (; counter < height; counter++)
			{
				// Each row is searched from the last left edge, not from startColumn.
				final int[] observed = findPattern (matrix, detected[0], counter, width, pattern, counts);
				
				// Accept a match only if both edges stay close to the last one
				if (observed != null && Math.abs (detected[0] - observed[0]) < TRACK_RANGE && Math.abs (detected[1] - observed[1]) < TRACK_RANGE)
				{
					failedSeeks = 0;
					System.arraycopy (observed, 0, detected, 0, 2);
				} else if (failedSeeks > MAX_FAILED_SEEKS)
					break;
				else
					++failedSeeks;
			}
			
			// counter is failedSeeks + 1 rows past the last matched row, both after the break and
			// at height. For example, a last match on row 120 and a break on row 147 after 26
			// misses gives 120.
			counter -= (failedSeeks + 1);
			
			// The bottom corners sit on the last matched row, so the span is the top row to this
			// row: rows 100 to 130 give 30.
			result[2] = new EasyMeshRoles (detected[0], counter);
			result[3] = new EasyMeshRoles (detected[1], counter);
		}
		
		// Discard the result if the pattern spans too few rows
		if (counter - searchOrigin < minimumSpacing)
			Arrays.fill (result, null);
		
		return result;
	}
	
	/**
	 * Measures how far a set of run lengths deviates from the accepted pattern.
	 * 
	 * @param encodings run-lengths to evaluate
	 * @param accepted pattern to evaluate variance against
	 * @return the average deviation per pixel, or infinity if the runs do not fit the pattern
	 */
	public static float patternVariance (final int[] encodings, final int[] accepted)
	{
		// accepted must have at least as many entries as encodings.
		final int len = encodings.length;
		
		int totalEncodings = 0;
		int totalAcceptable = 0;
		
		for (int i = 0; i < len; i++)
		{
			totalEncodings += encodings[i];
			totalAcceptable += accepted[i];
		}
		
		// Fewer pixels than pattern units means less than one pixel per unit, which is rejected.
		if (totalEncodings < totalAcceptable)
			return Float.POSITIVE_INFINITY;
		
		// Pixels per pattern unit. For example, counts {16,2,2,2,2,2,2,6} against A give 34 over
		// 17, which is 2.
		final float scaledVariance = (float) totalEncodings / totalAcceptable;
		
		// A single run off by more than 0.8 units, which is 1.6 pixels at scale 2, rejects the
		// whole match.
		final float tolerance = 0.8f * scaledVariance;
		float totalVariance = 0.0f;
		
		for (int i = 0; i < len; i++)
		{
			final float variance = Math.abs (encodings[i] - accepted[i] * scaledVariance);
			
			if (variance > tolerance)
				return Float.POSITIVE_INFINITY;
			
			totalVariance += variance;
		}
		
		// For example, {17,2,2,2,2,2,2,5} at scale 2 is off by 1 + 1 = 2 pixels, giving 2/34,
		// about 0.06.
		return totalVariance / totalEncodings;
	}
}
