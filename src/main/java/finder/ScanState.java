/*
 * Bundles a bit grid, a list of point arrays and a position, each set once in the constructor; the
 * list itself is shared, not copied.
 */
package finder;

import imaging.BitGrid;

import java.util.ArrayList;

import mesh.EasyMeshRoles;

public final class ScanState
{
	public final BitGrid matrix;
	public final ArrayList<EasyMeshRoles[]> points;
	public final int position;
	
	public ScanState (final BitGrid matrix, final ArrayList<EasyMeshRoles[]> foundPoints, final int position)
	{
		this.matrix = matrix;
		points = foundPoints;
		this.position = position;
	}
}
