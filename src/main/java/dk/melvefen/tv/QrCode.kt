/*
 * Renders text as a black-and-white QR code bitmap with ZXing, using medium error correction and a
 * one-module margin. Any exception yields null.
 */
package dk.melvefen.tv

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrCode {
    // Genererer en sort-hvid QR-kode som Bitmap; null ved fejl.
    fun bitmap(text: String, sizePx: Int): Bitmap? = try {
        val m = QRCodeWriter().encode(
            text, BarcodeFormat.QR_CODE, sizePx, sizePx,
            mapOf(
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
                EncodeHintType.MARGIN to 1,
                EncodeHintType.CHARACTER_SET to "UTF-8")
        )
        // The writer can return a matrix larger than sizePx when the code needs more modules, so
        // the bitmap takes the matrix size.
        val w = m.width; val h = m.height
        val px = IntArray(w * h)
        for (y in 0 until h) {
            val row = y * w
            // Fills row-major at y*w+x: set modules become opaque black and the rest opaque white.
            for (x in 0 until w) px[row + x] = if (m[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
        }
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { it.setPixels(px, 0, w, 0, 0, w, h) }
    } catch (_: Exception) { null }
}
