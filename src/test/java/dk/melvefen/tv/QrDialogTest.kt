/*
 * Opens the notify dialog and decodes its QR bitmap with ZXing. The decoded text must equal both
 * the URL shown under the image and SenecaWeb.GALLERY_URL.
 */
package dk.melvefen.tv

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class QrDialogTest {
    @Test fun qrImageDecodesToTheAddressShown() {
        val a = launchMain().apply { behindCheck() }
        a.b.btnNotify.performClick()
        val d = ShadowDialog.getLatestDialog()
        val bmp = (d.findViewById<ImageView>(R.id.qrImage).drawable as BitmapDrawable).bitmap
        // Copies every pixel as ARGB ints with the stride equal to the width, which is the layout
        // RGBLuminanceSource expects.
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
        assertEquals(d.findViewById<TextView>(R.id.qrUrl).text.toString(), text)
        assertEquals(SenecaWeb.GALLERY_URL, text)
    }
}
