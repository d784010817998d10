/*
 * Runs all update work on one background thread and reports results back through the main-thread
 * handler. The caller runs check first and passes the Info it returns to downloadAndInstall. That
 * method downloads to a fixed cache file, validates its size, and then posts launchInstaller to
 * the main thread. Failures are logged and turned into a null result or a status message, so
 * nothing is thrown to the caller.
 */
package dk.melvefen.tv

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Henter og installerer APK-opdateringer på Google TV: et JSON-manifest
 * (versionCode, versionName, url) hentes fra serveren, og den nye APK hentes
 * til cachen og åbnes via en FileProvider content:// URI, så Android selv
 * viser installations-dialogen.
 */
object GoogleTvUpdater {
    private const val TAG = "GTVUpdate"

    data class Info(val versionCode: Int, val versionName: String, val url: String)

    /**
     * With a single thread, queued jobs run in submission order, so a check and a download, or two
     * downloads writing the same cache file, never overlap.
     */
    private val io: ExecutorService = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    /** Tjek serveren (baggrund); cb kaldes på hoved-traaden med info hvis nyere end installeret, ellers null. */
    fun check(base: String, manifestPath: String, currentCode: Int, cb: (Info?) -> Unit) {
        io.execute {
            val info = try { fetchInfo(base, manifestPath) } catch (e: Exception) {
                Log.w(TAG, "check failed", e); null
            }
            // Only a strictly greater versionCode counts. With currentCode 41, a manifest saying
            // 42 returns the Info, while 41, a lower value or a failed fetch gives null.
            val newer = info?.takeIf { it.versionCode > currentCode }
            main.post { cb(newer) }
        }
    }

    /** Download APK’en og launch installeren. status kaldes fra hoved-traaden. */
    fun downloadAndInstall(ctx: Context, base: String, info: Info, status: (String) -> Unit) {
        io.execute {
            try {
                post(status, "Henter v${info.versionName}…")
                val apk = File(ctx.cacheDir, "seneca-tv-update.apk")
                download(base + info.url, apk)
                // This check still applies when download's own length check was skipped for lack
                // of a Content-Length; any file under 1,000,000 bytes is rejected.
                if (apk.length() < 1_000_000) throw IllegalStateException("ufuldstændig download")
                post(status, "Åbner installation…")
                main.post { launchInstaller(ctx, apk) }
            } catch (e: Exception) {
                Log.e(TAG, "update failed", e)
                post(status, "Opdatering fejlede: ${e.message}")
            }
        }
    }

    private fun launchInstaller(ctx: Context, apk: File) {
        // The authority must match a FileProvider declared in the manifest, and the cache
        // directory must be among its paths, otherwise getUriForFile throws and the error escapes
        // on the main thread.
        val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", apk)
        val i = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        ctx.startActivity(i)
    }

    private fun fetchInfo(base: String, manifestPath: String): Info? {
        val url = base + manifestPath
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 10_000
        conn.readTimeout = 10_000
        conn.instanceFollowRedirects = true
        val code = conn.responseCode
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        val body = stream?.bufferedReader()?.use { it.readText() } ?: ""
        conn.disconnect()
        // The body is read even for an error code, and null then means no update. Missing JSON
        // keys fall back to defaults, and a non-JSON body throws into check's catch.
        if (code !in 200..299) return null
        val o = JSONObject(body)
        return Info(o.optInt("versionCode", 0), o.optString("versionName", ""), o.optString("url", "/seneca-tv.apk"))
    }

    private fun download(url: String, dest: File) {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.connectTimeout = 15_000
        conn.readTimeout = 60_000
        conn.instanceFollowRedirects = true
        val expected = conn.contentLengthLong
        conn.inputStream.use { input -> dest.outputStream().use { input.copyTo(it, 65_536) } }
        conn.disconnect()
        // contentLengthLong is -1 when no length is sent, so the range test skips the comparison
        // in that case.
        if (expected in 1..Long.MAX_VALUE && dest.length() != expected) {
            throw IllegalStateException("afkortet download: ${dest.length()}/${expected} B")
        }
    }

    private fun post(status: (String) -> Unit, msg: String) {
        Log.i(TAG, msg); main.post { status(msg) }
    }
}
