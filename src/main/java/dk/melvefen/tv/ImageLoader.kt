package dk.melvefen.tv

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import android.widget.ImageView
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * Asynkron billed-loader med memory-cache (LRU, 12 MB). Tom URL eller fejl
 * meldes til caller via onResult(false). Et hentet billede anvendes kun hvis
 * viewet stadig har samme URL som tag.
 */
object ImageLoader {

    private val exec = Executors.newFixedThreadPool(3)
    private val main = Handler(Looper.getMainLooper())
    private val cache = object : LruCache<String, Bitmap>(12 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    fun load(url: String?, target: ImageView, onResult: (Boolean) -> Unit = {}) {
        target.setTag(R.id.img_tag, url)
        if (url.isNullOrEmpty()) { onResult(false); return }
        cache.get(url)?.let { target.setImageBitmap(it); onResult(true); return }
        exec.execute {
            val bmp = try { fetch(url) } catch (e: Exception) { null }
            main.post {
                // Kun anvend hvis viewet stadig viser samme URL (item genbrugt?).
                if (target.getTag(R.id.img_tag) != url) return@post
                if (bmp != null) { cache.put(url, bmp); target.setImageBitmap(bmp); onResult(true) }
                else onResult(false)
            }
        }
    }

    private const val MAX_DIM = 1024

    private fun fetch(url: String): Bitmap? {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 12000
        conn.readTimeout = 12000
        conn.instanceFollowRedirects = true
        val bytes = conn.inputStream.use { it.readBytes() }
        // Afkod nedskaleret, saa ingen side overstiger MAX_DIM.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        val opts = BitmapFactory.Options().apply {
            inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, MAX_DIM)
        }
        return try { BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts) }
               catch (oom: OutOfMemoryError) { null } // for stort -> intet billede
    }

    /** Mindste 2^k sampleSize saa begge dimensioner forbliver <= maxSide. */
    private fun sampleSize(w: Int, h: Int, maxSide: Int): Int {
        var s = 1
        while (w / s > maxSide || h / s > maxSide) s *= 2
        return s
    }
}
