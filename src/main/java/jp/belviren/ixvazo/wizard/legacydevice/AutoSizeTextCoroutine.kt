/*
 * Picks the largest entry of the fragment's mAutoSizeTextSizesInPx at which its messageText fits a
 * width-by-height box, then applies it. Each candidate is measured with an off-screen StaticLayout
 * built from the view's own paint, spacing, break and hyphenation settings. The binary search
 * covers indices 1 to size-1 and leaves index 0 as the fallback. This assumes the array is sorted
 * ascending and is not empty.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import android.graphics.RectF
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView
import kotlin.math.roundToInt
import kotlinx.coroutines.coroutineScope

internal suspend fun autoSizeTextCoroutine(
    rect: RectF,
    width: Int,
    height: Int,
    view: TextView,
    fragment: LD020Fragment
) = coroutineScope {
    rect.setEmpty()
    rect.right = width.toFloat()
    rect.bottom = height.toFloat()
    // With no layout there is no alignment to copy, so the text size stays as it is.
    if (view.layout == null) {
        return@coroutineScope
    }
    var low = 1
    var high = fragment.mAutoSizeTextSizesInPx.size - 1
    var best = 0

    while (low <= high) {
        val mid = (low + high) / 2
        val bestSize = fragment.mAutoSizeTextSizesInPx[mid]
        val fitsInSpace = with(fragment.binding!!.messageText) {
            var displayText = text
            if (transformationMethod != null) {
                // Measures the transformed text, such as an all-caps or password form, because
                // that is what the view draws.
                displayText = transformationMethod.getTransformation(displayText, this) ?: displayText
            }

            // Uses a copy of the view's paint, so trying sizes never alters the live paint.
            val textPaint = TextPaint().apply {
                set(paint)
                textSize = bestSize
            }

            val alignment = layout.alignment
            val staticLayout = StaticLayout.Builder.obtain(
                displayText, 0, displayText.length, textPaint,
                rect.right.roundToInt()
            )
                .setAlignment(alignment)
                .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                .setIncludePad(includeFontPadding)
                .setBreakStrategy(breakStrategy)
                .setHyphenationFrequency(hyphenationFrequency)
                .setMaxLines(fragment.maxLines!!)
                .build()

            // The text must be laid out completely within the line limit and the available height
            (fragment.maxLines == -1
                    || staticLayout.lineCount <= fragment.maxLines!!
                    && staticLayout.getLineEnd(staticLayout.lineCount - 1) == displayText.length)
                    && staticLayout.height <= rect.bottom
        }

        // Example with sizes 10, 12, 14, 16 and 18: mid 2 (14) fits, so low becomes 3. Mid 3 (16)
        // fails, so best and high become 2, the loop ends and 14 is applied.
        if (!fitsInSpace) {
            // too big
            best = mid - 1
            high = best
        } else {
            // fits, try the larger sizes
            best = low
            low = mid + 1
        }
    }

    val newValue = fragment.mAutoSizeTextSizesInPx[best]

    // setTextSize(float) takes sp, so the px value is divided by scaledDensity. The call is
    // skipped when the size already matches.
    if (newValue != fragment.binding!!.messageText.textSize)
        fragment.binding!!.messageText.setTextSize(
            newValue / fragment.requireContext().resources.displayMetrics.scaledDensity
        )
}
