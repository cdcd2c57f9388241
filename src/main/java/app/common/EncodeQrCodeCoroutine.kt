package app.common

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import kotlin.math.ceil
import kotlin.math.max

/**
 * Creates a QR code Bitmap from the given text.
 *
 * @param text The text to encode in the QR code.
 * @param scaleFactor The scale factor for the QR code size.
 * @return A Bitmap containing the QR code image.
 */
fun encodeQrCode(text: String, scaleFactor: ScaleFactor): Bitmap {
    val hints = HashMap<EncodeHintType, Any>()
    hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
    // A zero margin hint leaves no border around the code.
    hints[EncodeHintType.MARGIN] = 0

    // The 1×1 request only yields dimensions for working out the multiplier.
    val bitMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 1, 1, hints)
    val width = bitMatrix.width
    val height = bitMatrix.height

    val targetSize = 200f * scaleFactor.scale
    // Smallest whole multiplier reaching the target on both sides, e.g. scale 1.5 gives 300; 29
    // modules gives ceil(10.34) = 11, i.e. 319 px.
    val multiplierWidth = ceil(max(targetSize / width, targetSize / height)).toInt()

    val scaledMatrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, multiplierWidth * width, multiplierWidth * height, hints)
    val scaledWidth = scaledMatrix.width
    val scaledHeight = scaledMatrix.height

    // Pixels are row-major: x = index % width, y = index / width.
    val pixels = IntArray(scaledWidth * scaledHeight) { index ->
        val x = index % scaledWidth
        val y = index / scaledWidth
        if (scaledMatrix.get(x, y)) Color.BLACK else Color.WHITE
    }

    val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight)

    return bitmap
}
