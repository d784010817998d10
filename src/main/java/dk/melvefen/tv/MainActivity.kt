package dk.melvefen.tv

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import dk.melvefen.tv.databinding.ActivityMainBinding
import dk.melvefen.tv.databinding.ItemTileBinding

// Appens start: licens-skærm, bordliste og de øvrige skærme nås herfra.
class MainActivity : AppCompatActivity() {

    lateinit var b: ActivityMainBinding
    private lateinit var prefs: Prefs
    private lateinit var api: ApiClient

    private var streams = listOf<Stream>()
    private var status = mapOf<String, Boolean>()
    private val tiles = mutableMapOf<String, ItemTileBinding>()
    private var lastKey: String? = null // til "Prøv igen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kiosk.applyImmersive(this)
        b = ActivityMainBinding.inflate(layoutInflater)
        setContentView(b.root)
        prefs = Prefs(this)
        api = ApiClient(BuildConfig.API_BASE, prefs.installToken)

        b.btnActivate.setOnClickListener { activate() }
        b.btnRetry.setOnClickListener { lastKey?.let { show(b.loadingLayer); fetch(it) } }
        b.btnNetSettings.setOnClickListener { startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
        b.btnRefresh.setOnClickListener { prefs.licenseKey?.let { fetch(it) } }

        val key = prefs.licenseKey
        if (key.isNullOrBlank()) show(b.licenseLayer) else { show(b.loadingLayer); fetch(key) }
    }

    override fun onResume() {
        super.onResume(); Kiosk.applyImmersive(this)
    }

    /** Viser ét lag ad gangen. */
    private fun show(layer: View) {
        listOf(b.licenseLayer, b.loadingLayer, b.noNetLayer, b.tableLayer, b.playerLayer)
            .forEach { it.isVisible = it === layer }
    }

    private fun activate() {
        val key = b.etKey.text.toString().trim()
        if (key.isEmpty()) {
            b.licenseError.setText(R.string.invalid_key); b.licenseError.isVisible = true
            return
        }
        b.licenseError.isVisible = false
        b.btnActivate.setText(R.string.activating); b.btnActivate.isEnabled = false
        b.licenseSpinner.isVisible = true
        fetch(key)
    }

    private fun fetch(key: String) {
        lastKey = key
        api.fetchStreams(key) { onActivation(key, it) }
    }

    /** Modtager licenstjekkets svar (streams til nøglen). */
    fun onActivation(key: String, r: ActivationResult) {
        b.btnActivate.setText(R.string.activate); b.btnActivate.isEnabled = true
        b.licenseSpinner.isVisible = false
        when {
            r.ok -> {
                prefs.licenseKey = key
                showTables(r.streams)
                api.fetchStatus(key, ::onStatus)
            }
            r.networkError -> show(b.noNetLayer)
            else -> {
                // En gemt nøgle, som serveren afviser, glemmes.
                if (key == prefs.licenseKey) prefs.clear()
                b.licenseError.text = r.error; b.licenseError.isVisible = true
                show(b.licenseLayer)
            }
        }
    }

    private fun showTables(list: List<Stream>) {
        streams = list
        b.tableList.removeAllViews(); tiles.clear()
        for (s in list) {
            val t = ItemTileBinding.inflate(layoutInflater, b.tableList, true)
            t.tileName.text = s.name
            t.tileDesc.text = s.description
            t.tileDesc.isVisible = s.description.isNotEmpty()
            t.tilePlaceholder.isVisible = true
            ImageLoader.load(s.thumb ?: s.image, t.tileImage) { ok -> t.tilePlaceholder.isVisible = !ok }
            t.liveBadge.isVisible = status[s.id] == true
            tiles[s.id] = t
        }
        b.tablesEmpty.isVisible = list.isEmpty()
        show(b.tableLayer)
    }

    /** Modtager live-status pr. stream-id. */
    fun onStatus(map: Map<String, Boolean>) {
        status = map
        tiles.forEach { (id, t) -> t.liveBadge.isVisible = map[id] == true }
    }
}
