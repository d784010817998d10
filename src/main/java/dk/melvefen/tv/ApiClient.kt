/*
 * Runs HTTP GET calls against the server on one background thread and hands each result to a
 * callback on the UI thread. Each public fetch method wraps its private request method in a
 * try/catch. Failures therefore reach the callback as an empty list, an empty map, or an
 * unsuccessful ActivationResult instead of an exception. All requests go through get, which
 * prefixes the path with base and adds the device headers. Relative image paths from the server
 * are prefixed with the same base.
 */
package dk.melvefen.tv

import android.os.Handler
import android.os.Looper
import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Minimal HTTP-klient mod serveren, bygget på java.net.HttpURLConnection.
 *
 * Der udføres altid kaldet på en baggrundstråd; resultatet leveres tilbage på
 * UI-tråden via Handler.
 *
 * Device-id og aktiveringstokenet sendes som headere, når de er sat.
 */
class ApiClient(
    private val base: String,
    private val deviceId: String = "",
    private val activationToken: String = "",
) {
    /**
     * A single-thread executor runs requests one at a time in the order they were submitted, so a
     * slow request delays the ones after it.
     */
    private val io: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private val main = Handler(Looper.getMainLooper())

    /** Henter streams til licensnøglen asynkront. */
    fun fetchStreams(key: String, cb: (ActivationResult) -> Unit) {
        io.execute {
            val result = try {
                requestStreams(key)
            } catch (e: Exception) {
                ActivationResult(
                    ok = false,
                    label = null,
                    streams = emptyList(),
                    error = "Ingen forbindelse til serveren",
                    networkError = true,
                )
            }
            main.post { cb(result) }
        }
    }

    /** Henter live-status for alle kanaler (/api/status). */
    fun fetchStatus(key: String, cb: (Map<String, Boolean>) -> Unit) {
        io.execute {
            // Any failure gives an empty map, so the caller can't tell an error apart from a
            // server that reports no channels.
            val map = try { requestStatus(key) } catch (e: Exception) { emptyMap() }
            main.post { cb(map) }
        }
    }

    private fun requestStatus(key: String): Map<String, Boolean> {
        val (code, body) = get("/api/status?key=${enc(key)}")
        if (code !in 200..299) return emptyMap()
        val statuses = JSONObject(body).optJSONObject("statuses") ?: return emptyMap()
        // LinkedHashMap keeps channels in the order that keys() returns them.
        val out = LinkedHashMap<String, Boolean>()
        val keys = statuses.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            // Values that aren't booleans fall back to false.
            out[k] = statuses.optBoolean(k, false)
        }
        return out
    }

    private fun requestStreams(key: String): ActivationResult {
        val (code, body) = get("/api/streams?key=${enc(key)}")

        // A 403 is checked before the general non-2xx case so the server's own error text can be
        // shown. Its body comes from errorStream, and a blank or unparseable body falls back to
        // the default message.
        if (code == 403) {
            val err = try {
                JSONObject(body).optString("error", "")
            } catch (e: Exception) {
                ""
            }
            return ActivationResult(
                ok = false,
                label = null,
                streams = emptyList(),
                error = err.ifBlank { "Ugyldig eller spærret licensnøgle" },
            )
        }

        // For example, a 500 response becomes "Serverfejl (500)".
        if (code !in 200..299) {
            return ActivationResult(
                ok = false,
                label = null,
                streams = emptyList(),
                error = "Serverfejl ($code)",
            )
        }

        val json = JSONObject(body)
        // A 2xx response whose "ok" is missing or false still counts as failure, with networkError
        // left false.
        if (!json.optBoolean("ok", false)) {
            val err = json.optString("error", "Ukendt fejl")
            return ActivationResult(false, null, emptyList(), err)
        }

        val arr = json.optJSONArray("streams")
        val list = mutableListOf<Stream>()
        if (arr != null) {
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // Ensret kanalbilleder til absolutte URL'er; JSON-null skal ikke blive tekst.
                var image = if (o.isNull("image")) null else o.optString("image", null)
                var thumb = if (o.isNull("thumb")) null else o.optString("thumb", null)
                if (image != null && !image.startsWith("http")) image = "$base$image"
                if (thumb != null && !thumb.startsWith("http")) thumb = "$base$thumb"

                list += Stream(
                    id = o.optString("id"),
                    name = o.optString("name"),
                    url = o.optString("url"),
                    description = if (o.isNull("description")) "" else o.optString("description", ""),
                    image = image,
                    thumb = thumb,
                )
            }
        }
        return ActivationResult(
            ok = true,
            label = if (json.isNull("label")) null else json.optString("label", null),
            streams = list,
            error = null,
        )
    }

    /** Henter arkiverede optagelser for kunden (/api/archive). */
    fun fetchArchive(key: String, cb: (List<Recording>) -> Unit) {
        io.execute {
            val list = try { requestArchive(key) } catch (e: Exception) { emptyList() }
            main.post { cb(list) }
        }
    }

    private fun requestArchive(key: String): List<Recording> {
        val (code, body) = get("/api/archive?key=${enc(key)}")
        if (code !in 200..299) return emptyList()
        val json = JSONObject(body)
        if (!json.optBoolean("ok", false)) return emptyList()
        val arr = json.optJSONArray("items") ?: return emptyList()
        val out = mutableListOf<Recording>()
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            // Only logo gets the base prefix here; thumb is passed through as is. A missing
            // duration gives 0.
            var logo = if (o.isNull("logo")) null else o.optString("logo", null)
            if (logo != null && !logo.startsWith("http")) logo = "$base$logo"
            out += Recording(
                id = o.optString("id"),
                name = o.optString("name"),
                created = o.optString("created"),
                durationSec = o.optInt("duration"),
                url = o.optString("url"),
                thumb = o.optString("thumb"),
                logo = logo,
            )
        }
        return out
    }

    /** Udfører en GET og returnerer (HTTP-kode, body). Kaster ved netværksfejl. */
    private fun get(path: String): Pair<Int, String> {
        val url = URL("$base$path")
        val conn = (url.openConnection() as HttpURLConnection).apply {
            // If either 12-second timeout is hit, an exception is thrown, and the caller's catch
            // turns it into an empty or error result.
            connectTimeout = 12_000
            readTimeout = 12_000
            requestMethod = "GET"
            setRequestProperty("Accept", "application/json")
            // Devicebinding: id + token sendes, når de er sat.
            if (deviceId.isNotEmpty()) setRequestProperty("X-Device-Id", deviceId)
            if (activationToken.isNotEmpty()) setRequestProperty("X-Activation-Token", activationToken)
        }
        val code = conn.responseCode
        // Non-2xx bodies are read from errorStream so that their error text can be parsed. A null
        // stream yields "".
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        val body = stream?.bufferedReader()?.use(BufferedReader::readText) ?: ""
        conn.disconnect()
        return code to body
    }

    /**
     * This form-encodes the key for the query string, so a space becomes "+".
     */
    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")
}
