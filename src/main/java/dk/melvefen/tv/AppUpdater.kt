package dk.melvefen.tv

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * In-app opdatering fra serveren: henter versionsinfo, sammenligner med den
 * installerede versionCode, downloader APK'en og installerer den via root.
 *
 * Server-kontrakten:
 *   GET /api/app-version → { versionCode, versionName, url }
 *   GET <base><url>      → APK-bytes
 */
object AppUpdater {
    private const val TAG = "OTA"
    private val io: ExecutorService = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    data class Info(val versionCode: Int, val versionName: String, val url: String)

    /**
     * Tjek + opdater i baggrunden. [currentCode] er den INSTALLEREDE versionCode; [status]
     * kaldes (på hovedtråden) med hvad der sker – hvis serveren tilbyder en
     * nyere version, downloades den og installeres med det samme.
     * Alle fejl sluges (vises som status).
     */
    fun check(
        base: String,
        currentCode: Int,
        cacheDir: File,
        status: (String) -> Unit,
    ) {
        io.execute {
            try {
                val info = fetchInfo(base)
                if (info == null) {
                    post(status, "Kunne ikke hente versionsinfo")
                    return@execute
                }
                Log.i(TAG, "installed=$currentCode available=${info.versionCode} (${info.versionName})")
                if (info.versionCode <= currentCode) {
                    post(status, "Ingen opdatering (v${info.versionName})")
                    return@execute
                }
                post(status, "Henter opdatering v${info.versionName}…")
                val apk = File(cacheDir, "ota.apk")
                download(base + info.url, apk)
                if (apk.length() < 1_000_000L) {
                    throw IllegalStateException("ufuldstændig download (${apk.length()} B)")
                }
                post(status, "Installerer v${info.versionName}…")
                installWithRoot(apk)
            } catch (e: Exception) {
                Log.e(TAG, "update failed", e)
                post(status, "Opdatering fejlede: ${e.message}")
            }
        }
    }

    private fun fetchInfo(base: String): Info? {
        val url = "$base/api/app-version"
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 10_000
            readTimeout = 10_000
            instanceFollowRedirects = true
        }
        val code = conn.responseCode
        val body = (if (code in 200..299) conn.inputStream else conn.errorStream)
            ?.bufferedReader()?.use(BufferedReader::readText).orEmpty()
        conn.disconnect()
        if (code !in 200..299) return null
        val json = JSONObject(body)
        return Info(
            versionCode = json.optInt("versionCode", 0),
            versionName = json.optString("versionName", ""),
            url = json.optString("url", "/seneca-billard-tv.apk"),
        )
    }

    private fun download(url: String, dest: File) {
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = 15_000
            readTimeout = 60_000
            instanceFollowRedirects = true
        }
        val expected = conn.contentLengthLong
        conn.inputStream.use { input ->
            dest.outputStream().use { output -> input.copyTo(output, 64 * 1024) }
        }
        conn.disconnect()
        // Afkortet download skal ikke installeres; tjekkes kun når Content-Length er kendt.
        if (expected in 1..Long.MAX_VALUE && dest.length() != expected) {
            throw IllegalStateException("afkortet download: ${dest.length()}/$expected B")
        }
    }

    private fun installWithRoot(apk: File) {
        val src = apk.absolutePath
        // Primær: pipe apk'en ind i pm; ellers kopiér til /data/local/tmp og installer derfra.
        val cmd = "cat \"$src\" | pm install -r -d -S ${apk.length()} || { cp \"$src\" /data/local/tmp/ota.apk && chmod 644 /data/local/tmp/ota.apk && (restorecon /data/local/tmp/ota.apk 2>/dev/null; true) && pm install -r -d /data/local/tmp/ota.apk; rm -f /data/local/tmp/ota.apk; }"
        RootUtil.runAsync(listOf(cmd))
    }

    private fun post(status: (String) -> Unit, msg: String) {
        Log.i(TAG, msg)
        main.post { status(msg) }
    }
}
