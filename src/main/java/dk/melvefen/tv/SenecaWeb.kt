package dk.melvefen.tv

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Drives the WebView showing the Seneca Billard TV page. Everything
 * page-specific (element IDs, table buttons, stream attributes) is
 * read/written here.
 */
class SenecaWeb(val webView: WebView, private val ctx: Context) {

    /** Called after every full page load, with the loaded URL. */
    var onPageFinished: ((String?) -> Unit)? = null

    fun setup() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            mediaPlaybackRequiresUserGesture = false  // autoplay live streams
            loadWithOverviewMode = true
            useWideViewPort = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cacheMode = WebSettings.LOAD_DEFAULT
        }
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The ready marker is set before the callback runs, so the handler can rely on it.
                injectHelpers()
                onPageFinished?.invoke(url)
            }
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                handleNav(request.url?.toString())
        }
    }

    fun load() = webView.loadUrl(GALLERY_URL)
    fun reload() = webView.reload()

    // Sets a marker on the page after every load.
    private fun injectHelpers() {
        webView.evaluateJavascript("window.__seneca_ready=1;", null)
    }

    /** Keep site + Wix/CDN links in-app; push everything else to the system browser. */
    private fun handleNav(url: String?): Boolean {
        if (url == null) return false
        // These schemes have no host to check, so the WebView handles them itself.
        if (url.startsWith("about:") || url.startsWith("data:") ||
            url.startsWith("blob:") || url.startsWith("javascript:")) return false
        val host = try { Uri.parse(url).host?.lowercase() ?: "" } catch (e: Exception) { "" }
        // Matches the exact host or a real subdomain only: "notsenecabillard.com" fails the ".$it"
        // check. An unparsed or empty host matches nothing and goes to the browser.
        val allowed = ALLOWED_HOSTS.any { host == it || host.endsWith(".$it") }
        if (allowed) return false
        try {
            // NEW_TASK is required when ctx is not an Activity.
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) { /* no browser available */ }
        // The WebView load is cancelled even when no activity could open the link.
        return true
    }

    /** Read current heading/table markers/login state. */
    fun readStatus(cb: (SenecaStatus?) -> Unit) {
        webView.evaluateJavascript(JS_STATUS) { raw ->
            val j = unwrap(raw) ?: return@evaluateJavascript cb(null)
            try {
                val o = JSONObject(j)
                cb(SenecaStatus(
                    heading = o.optString("heading", ""),
                    b1 = o.optString("b1", ""),
                    b2 = o.optString("b2", ""),
                    b3 = o.optString("b3", ""),
                    loggedIn = o.optBoolean("loggedIn", false),
                    loginForm = o.optBoolean("loginForm", false),
                ))
            } catch (e: Exception) { cb(null) }
        }
    }

    /** The hls and src attributes of the page's stream element. */
    fun readStreams(cb: (String?, String?) -> Unit) {
        webView.evaluateJavascript(JS_STREAMS) { raw ->
            val j = unwrap(raw)
            // With no stream element the script returns the string 'null', which unwrap passes
            // through as the text "null" rather than Kotlin null.
            if (j == null || j == "null") return@evaluateJavascript cb(null, null)
            try {
                val o = JSONObject(j)
                cb(cleanAttr(o.opt("hls")), cleanAttr(o.opt("src")))
            } catch (e: Exception) { cb(null, null) }
        }
    }

    /** Select table n (1..3) by clicking its button on the page.
     *
     *  The button is looked up by its Wix component ID first, falling back
     *  to a button whose text reads "Bord n".
     */
    fun selectTable(n: Int, cb: (String) -> Unit) {
        // Yields 'ok' or 'nobutton' from the script, or "" when the result cannot be unwrapped.
        webView.evaluateJavascript(jsSelect(n)) { raw -> cb(unwrap(raw) ?: "") }
    }

    fun muteVideos() = webView.evaluateJavascript(jsSetMuted(true), null)
    fun unmuteVideos() = webView.evaluateJavascript(jsSetMuted(false), null)

    companion object {
        const val GALLERY_URL = "https://www.melvefen.com/tv-gallery-list/seneca-billard-tv"

        // Finds the button for table n by its Wix component ID, falling back to its "Bord n" label.
        private const val BTN_FN = """
            function senecaBtn(n){
              var ids={1:'comp-muqvuep6',2:'comp-muqvxif6',3:'comp-muqw0chx'};
              var b=document.querySelector('#'+ids[n]+' button');
              if(!b){
                var all=Array.prototype.slice.call(document.querySelectorAll('button'));
                b=all.find(function(x){ return new RegExp('Bord\\s*'+n+'\\b').test(x.innerText||''); });
              }
              return b;
            }
        """

        // loggedIn is inferred from the stream element being present, the same element readStreams
        // reads.
        private const val JS_STATUS = """(function(){ $BTN_FN
         return JSON.stringify({heading:(document.querySelector('#comp-muphlcsk')||{}).innerText||'',b1:(senecaBtn(1)||{}).innerText||'',b2:(senecaBtn(2)||{}).innerText||'',b3:(senecaBtn(3)||{}).innerText||'',loggedIn: !!document.querySelector('wix-default-custom-element'),loginForm: !!document.querySelector('input[type=password]')}); })()"""

        private const val JS_STREAMS =
            "(function(){ var e=document.querySelector('wix-default-custom-element'); return e ? JSON.stringify({hls:e.getAttribute('hls'), src:e.getAttribute('src')}) : 'null'; })()"

        // n is inlined as a number. For n outside 1..3, ids[n] is undefined, the ID lookup finds
        // nothing, and the "Bord n" text match decides.
        private fun jsSelect(n: Int) =
            "(function(n){ $BTN_FN\n         var b=senecaBtn(n); if(b){ b.click(); return 'ok'; } return 'nobutton'; })($n)"

        // Each assignment has its own try, so one failing element does not stop the rest.
        private fun jsSetMuted(m: Boolean) =
            "(function(){ var vs=document.querySelectorAll('video'); for(var i=0;i<vs.length;i++){ try{ vs[i].muted=$m; }catch(e){} } return 'ok'; })()"

        private val ALLOWED_HOSTS = listOf(
            "melvefen.com", "wix.com", "wixstatic.com", "parastorage.com",
            "wixapps.net", "wix-code.com", "wixmp.com", "cloudflarestream.com",
            "google.com", "gstatic.com", "recaptcha.net",
        )

        // evaluateJavascript returns JSON-encoded values. A returned string
        // arrives quoted+escaped (e.g. "\"{\\\"a\\\":1}\""); parse it back to
        // a plain Java string. null/none results arrive as the literal "null".
        private fun unwrap(raw: String?): String? {
            if (raw == null) return null
            val s = raw.trim()
            if (s.isEmpty() || s == "null") return null
            return try {
                val v = JSONTokener(s).nextValue()
                when (v) {
                    is String -> v
                    // A JSON null inside the value is reported as no result, like the literal
                    // "null".
                    JSONObject.NULL -> null
                    else -> s
                }
            } catch (e: Exception) {
                // If the input is not valid JSON, surrounding quotes are stripped and the rest is
                // returned as is.
                s.trim('"')
            }
        }

        private fun cleanAttr(v: Any?): String? {
            // getAttribute gives null for a missing attribute, which arrives as JSONObject.NULL.
            // Blank values are also treated as absent.
            if (v == null || v === JSONObject.NULL) return null
            val s = v.toString()
            if (s.isBlank() || s == "null") return null
            return s
        }
    }
}
