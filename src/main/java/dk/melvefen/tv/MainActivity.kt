/*
 * Runs the main screen as five sibling layers (license, loading, no network, tables, player), and
 * show keeps exactly one of them visible. A stored or typed key goes through fetch to
 * onActivation. On success, showTables builds the tiles and fetchStatus feeds onStatus, which sets
 * the live badges. Tapping a tile calls play, which reuses a single ExoPlayer whose listeners
 * report stalls, dropped frames and bandwidth to NetworkMonitor. The grid builder launches
 * GridActivity, and the id it returns opens that stream in the player. Settings sit behind a PIN
 * in kiosk builds.
 */
package dk.melvefen.tv

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.hls.HlsMediaSource
import dk.melvefen.tv.databinding.ActivityMainBinding
import dk.melvefen.tv.databinding.DialogGridBuilderBinding
import dk.melvefen.tv.databinding.DialogKioskBinding
import dk.melvefen.tv.databinding.DialogNotifyBinding
import dk.melvefen.tv.databinding.ItemKioskRowBinding
import dk.melvefen.tv.databinding.ItemSavedViewBinding
import dk.melvefen.tv.databinding.ItemTableBinding
import dk.melvefen.tv.databinding.ItemTileBinding

// Appens start: licens-skærm, bordliste og de øvrige skærme nås herfra.
class MainActivity : AppCompatActivity() {

    /**
     * Not private, because the tests read the views through it.
     */
    lateinit var b: ActivityMainBinding
    private lateinit var prefs: Prefs
    private lateinit var api: ApiClient

    /**
     * The streams from the last successful activation. step, the grid builder and the grid result
     * all look streams up here.
     */
    private var streams = listOf<Stream>()
    /**
     * The last live-status map. showTables and play read it, so views built after a status update
     * still get the right badge.
     */
    private var status = mapOf<String, Boolean>()
    /**
     * Keyed by stream id and cleared in showTables, so onStatus only touches tiles that are
     * currently shown.
     */
    private val tiles = mutableMapOf<String, ItemTileBinding>()
    private var lastKey: String? = null // til "Prøv igen"

    /**
     * One player is reused across play calls. It is null after releasePlayer, and the next play
     * builds a new one.
     */
    private var player: ExoPlayer? = null
    /**
     * Cleared by releasePlayer, so step and the player retry button do nothing once the player is
     * closed.
     */
    private var current: Stream? = null
    private var wasReady = false // buffering efter READY er et stall
    /**
     * The text is always updated. The banner is visible for every quality except GOOD.
     */
    private val monitor = NetworkMonitor { q, msg ->
        b.netWarn.text = msg; b.netWarn.isVisible = q != NetworkMonitor.Quality.GOOD
    }

    // GridActivity svarer med id'et på den celle, der skal i fuld skærm.
    private val gridResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        val id = r.data?.getStringExtra(GridActivity.EXTRA_OPEN_ID)
        // Only a RESULT_OK reply opens a stream. A missing id or an unknown id finds nothing, and
        // nothing plays.
        if (r.resultCode == RESULT_OK) streams.find { it.id == id }?.let(::play)
    }

    /**
     * Created on first play and shared by every HLS source. Cross-protocol redirects let the
     * stream follow an http to https redirect, and the reverse.
     */
    private val httpFactory by lazy {
        DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setUserAgent("MelveFenTV/${BuildConfig.VERSION_NAME}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kiosk.applyImmersive(this)
        b = ActivityMainBinding.inflate(layoutInflater)
        setContentView(b.root)
        prefs = Prefs(this)
        api = ApiClient(BuildConfig.API_BASE, prefs.installToken)

        b.btnActivate.setOnClickListener { activate() }
        // Retries the last key sent, showing the loading layer first. Before any fetch, lastKey is
        // null and the click does nothing.
        b.btnRetry.setOnClickListener { lastKey?.let { show(b.loadingLayer); fetch(it) } }
        b.btnNetSettings.setOnClickListener { startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
        // Refetches with the stored key only; with no stored key the click does nothing.
        b.btnRefresh.setOnClickListener { prefs.licenseKey?.let { fetch(it) } }
        b.btnGrid.setOnClickListener { openGridBuilder() }
        b.btnNotify.setOnClickListener { showQr() }
        b.btnSettings.setOnClickListener { openSettings() }
        b.btnSettingsLicense.setOnClickListener { openSettings() }
        b.btnArchive.setOnClickListener { startActivity(Intent(this, ArchiveActivity::class.java)) }
        b.btnBack.setOnClickListener { closePlayer() }
        b.btnPrev.setOnClickListener { step(-1) }
        b.btnNext.setOnClickListener { step(1) }
        // Jumps to the live position. wasReady is cleared first, so the buffering caused by the
        // seek is not reported as a stall.
        b.btnGoLive.setOnClickListener { wasReady = false; player?.seekToDefaultPosition() } // spolingens buffering er intet stall
        b.btnPlayerRetry.setOnClickListener { current?.let(::play) }
        // Et tryk på videoen (falder igennem til laget) viser/skjuler bjælkerne.
        b.playerLayer.setOnClickListener {
            // Both bars follow the top bar's state, so they always show or hide together.
            val show = !b.playerTopBar.isVisible
            b.playerTopBar.isVisible = show; b.playerBottomBar.isVisible = show
        }

        val key = prefs.licenseKey
        // A null or blank key opens the license screen. Otherwise the loading layer shows until
        // onActivation picks the next layer.
        if (key.isNullOrBlank()) show(b.licenseLayer) else { show(b.loadingLayer); fetch(key) }

        // The banner appears only when the callback gets a non-null info.
        GoogleTvUpdater.check(BuildConfig.API_BASE, BuildConfig.UPDATE_MANIFEST, BuildConfig.VERSION_CODE) { info ->
            if (info != null) showUpdate(info)
        }
    }

    /** Banner for en nyere version; et tryk henter og installerer den. */
    private fun showUpdate(info: GoogleTvUpdater.Info) {
        b.otaText.text = "Ny version ${info.versionName} er klar – tryk for at opdatere"
        b.otaBanner.isVisible = true
        b.otaBanner.setOnClickListener {
            // Download progress and messages replace the banner text.
            GoogleTvUpdater.downloadAndInstall(this, BuildConfig.API_BASE, info) { b.otaText.text = it }
        }
    }

    override fun onResume() {
        // Resumes the playback that onPause paused. With no player this does nothing.
        super.onResume(); Kiosk.applyImmersive(this); player?.play()
    }

    override fun onPause() {
        super.onPause(); player?.pause()
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back closes the player only while its layer is visible; otherwise the activity handles
        // back as usual.
        if (b.playerLayer.isVisible) closePlayer() else super.onBackPressed()
    }

    /** Viser ét lag ad gangen. */
    private fun show(layer: View) {
        // Compares by identity. A view that is not in this list would leave all five layers
        // hidden.
        listOf(b.licenseLayer, b.loadingLayer, b.noNetLayer, b.tableLayer, b.playerLayer)
            .forEach { it.isVisible = it === layer }
    }

    private fun activate() {
        // Trimming makes a key of only spaces count as empty, so no request is sent.
        val key = b.etKey.text.toString().trim()
        if (key.isEmpty()) {
            b.licenseError.setText(R.string.invalid_key); b.licenseError.isVisible = true
            return
        }
        b.licenseError.isVisible = false
        // The button stays disabled until onActivation re-enables it, which prevents a second
        // request while one is pending.
        b.btnActivate.setText(R.string.activating); b.btnActivate.isEnabled = false
        b.licenseSpinner.isVisible = true
        fetch(key)
    }

    private fun fetch(key: String) {
        lastKey = key
        // The key is captured in the callback so onActivation knows which key the reply belongs
        // to.
        api.fetchStreams(key) { onActivation(key, it) }
    }

    /** Modtager licenstjekkets svar (streams til nøglen). */
    fun onActivation(key: String, r: ActivationResult) {
        // Reset on every reply, including fetches started at launch or from the retry button.
        b.btnActivate.setText(R.string.activate); b.btnActivate.isEnabled = true
        b.licenseSpinner.isVisible = false
        when {
            r.ok -> {
                // The key is saved only after the server accepts it.
                prefs.licenseKey = key
                showTables(r.streams)
                // Status is requested after the tiles exist, so onStatus has badges to update.
                api.fetchStatus(key, ::onStatus)
            }
            // lastKey is kept, so the retry button on this layer refetches the same key.
            r.networkError -> show(b.noNetLayer)
            else -> {
                // En gemt nøgle, som serveren afviser, glemmes.
                if (key == prefs.licenseKey) prefs.clear()
                // The error text comes from the server's reply.
                b.licenseError.text = r.error; b.licenseError.isVisible = true
                show(b.licenseLayer)
            }
        }
    }

    private fun showTables(list: List<Stream>) {
        streams = list
        // The bindings are cleared together with the views, so old bindings are not updated after
        // the list is rebuilt.
        b.tableList.removeAllViews(); tiles.clear()
        for (s in list) {
            val t = ItemTileBinding.inflate(layoutInflater, b.tableList, true)
            t.tileName.text = s.name
            t.tileDesc.text = s.description
            t.tileDesc.isVisible = s.description.isNotEmpty()
            // The placeholder shows until the load callback reports success. thumb is preferred,
            // and image is used when thumb is null.
            t.tilePlaceholder.isVisible = true
            ImageLoader.load(s.thumb ?: s.image, t.tileImage) { ok -> t.tilePlaceholder.isVisible = !ok }
            t.liveBadge.isVisible = status[s.id] == true
            t.card.setOnClickListener { play(s) }
            tiles[s.id] = t
        }
        // Shows the empty-list message when there are no streams.
        b.tablesEmpty.isVisible = list.isEmpty()
        show(b.tableLayer)
    }

    /** Modtager live-status pr. stream-id. */
    fun onStatus(map: Map<String, Boolean>) {
        status = map
        tiles.forEach { (id, t) -> t.liveBadge.isVisible = map[id] == true }
        // Also updates the live tag of the stream now playing.
        current?.let { b.liveTag.isVisible = map[it.id] == true }
    }

    /** Indstillinger; i kiosk-udgaven først efter PIN-koden. */
    private fun openSettings() {
        // Builds that are not kiosk builds skip the PIN prompt.
        if (!BuildConfig.KIOSK) { showSettings(); return }
        val pin = EditText(this).apply {
            // A numeric keyboard with hidden digits.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }
        // A wrong PIN simply closes the dialog, with no message.
        AlertDialog.Builder(this).setTitle("PIN-kode").setView(pin)
            .setPositiveButton("OK") { _, _ -> if (pin.text.toString() == BuildConfig.KIOSK_PIN) showSettings() }
            .setNegativeButton("Annullér", null)
            .show()
    }

    private fun showSettings() {
        val d = DialogKioskBinding.inflate(layoutInflater)
        d.kioskVersion.text = "Version ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"
        val dialog = AlertDialog.Builder(this).setView(d.root).show()
        // icon 0 sets no drawable. The action gets the row itself, so it can write a result into
        // the row's text.
        fun row(text: String, icon: Int = 0, action: (TextView) -> Unit) {
            val r = ItemKioskRowBinding.inflate(layoutInflater, d.kioskItems, true).root
            r.text = text
            r.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
            r.setOnClickListener { action(r) }
        }
        // The dialog is dismissed before logout switches to the license layer.
        row(getString(R.string.logout), R.drawable.ic_logout) { dialog.dismiss(); logout() }
        row("Søg efter opdatering") { r ->
            AppUpdater.check(BuildConfig.API_BASE, BuildConfig.VERSION_CODE, cacheDir) { r.text = it }
        }
        // Kiosk-handlinger; uden root springes de over (RootUtil logger det).
        row("Gør appen til eneste startskærm") { RootUtil.becomeDefaultLauncher(packageName, otherHomePackages()) }
        row("Sæt som startskærm") { RootUtil.setAsHome(packageName) }
        row("Sæt som standardbrowser") { RootUtil.setDefaultBrowser(packageName) }
        row("Hold skærmen tændt") { RootUtil.forceStayAwake() }
        row("Slå seneste apps fra") { RootUtil.disableRecents() }
        row("Deaktivér Chrome") { RootUtil.disableChrome() }
        row("Aktivér Chrome") { RootUtil.enableChrome() }
        row("Genaktivér alle apps") { RootUtil.reenableAll() }
    }

    /** De andre HOME-pakker, som systemet kender. */
    private fun otherHomePackages(): List<String> =
        packageManager.queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)
            .map { it.activityInfo.packageName }
            .filter { it != packageName }
            .distinct()

    /**
     * Clears the stored data, stops playback and empties the key field, leaving only the license
     * screen.
     */
    private fun logout() {
        prefs.clear()
        releasePlayer()
        b.etKey.setText("")
        b.licenseError.isVisible = false
        show(b.licenseLayer)
    }

    /** QR-kode til klubbens side med bordenes streams. */
    private fun showQr() {
        val d = DialogNotifyBinding.inflate(layoutInflater)
        val url = SenecaWeb.GALLERY_URL
        // When no bitmap is returned, the image is hidden and only the URL text shows.
        val qr = QrCode.bitmap(url, 512)
        d.qrImage.isVisible = qr != null
        d.qrImage.setImageBitmap(qr)
        d.qrUrl.text = url
        AlertDialog.Builder(this).setView(d.root).setPositiveButton("Luk", null).show()
    }

    /** Multiview: vælg op til GridActivity.MAX_GRID borde, eller åbn en gemt visning. */
    private fun openGridBuilder() {
        val d = DialogGridBuilderBinding.inflate(layoutInflater)
        // Kept in selection order, which becomes the cell order in GridActivity.
        val picked = mutableListOf<Stream>() // i den rækkefølge de blev valgt
        for (s in streams) {
            val t = ItemTableBinding.inflate(layoutInflater, d.gridStreamList, true)
            t.tableName.text = s.name
            t.card.setOnClickListener {
                // A click toggles the stream. When the list is full, further picks are ignored,
                // and isChecked reflects actual membership, so a refused card stays unchecked.
                if (s in picked) picked.remove(s)
                else if (picked.size < GridActivity.MAX_GRID) picked.add(s)
                t.card.isChecked = s in picked
            }
        }
        val dialog = AlertDialog.Builder(this).setView(d.root).show()
        d.btnOpenGrid.setOnClickListener {
            // With nothing picked, the button does nothing and the dialog stays open.
            if (picked.isNotEmpty()) { dialog.dismiss(); openGrid(picked) }
        }
        d.btnSaveView.setOnClickListener {
            val name = EditText(this).apply { hint = "Navn på visningen" }
            AlertDialog.Builder(this).setTitle("Gem visning").setView(name)
                .setPositiveButton("Gem") { _, _ ->
                    val n = name.text.toString().trim()
                    // An empty name or empty selection is not saved, but the list below is still
                    // redrawn.
                    if (n.isNotEmpty() && picked.isNotEmpty()) prefs.saveView(n, picked.map { it.id })
                    // Redraws the saved list in the builder dialog, which is still open.
                    showSavedViews(d, dialog)
                }
                .setNegativeButton("Annullér", null)
                .show()
        }
        showSavedViews(d, dialog)
    }

    private fun showSavedViews(d: DialogGridBuilderBinding, dialog: AlertDialog) {
        // Cleared first, so a redraw after a save or delete does not duplicate rows.
        d.gridSavedList.removeAllViews()
        val views = prefs.savedViews()
        // The header shows only when at least one view is saved.
        d.savedHeader.isVisible = views.isNotEmpty()
        for (v in views) {
            val row = ItemSavedViewBinding.inflate(layoutInflater, d.gridSavedList, true)
            row.savedName.text = v.name
            row.savedOpen.setOnClickListener {
                dialog.dismiss()
                // Ids with no current stream are dropped. For example, ["3","væk","1"] opens
                // streams 3 and 1. If every id is dropped, openGrid does nothing.
                openGrid(v.ids.mapNotNull { id -> streams.find { it.id == id } })
            }
            // Deletes by name, then redraws the list.
            row.savedDelete.setOnClickListener { prefs.deleteView(v.name); showSavedViews(d, dialog) }
        }
    }

    private fun openGrid(list: List<Stream>) {
        if (list.isEmpty()) return
        // Three parallel lists in the same order, so index i names the same stream in each extra.
        gridResult.launch(Intent(this, GridActivity::class.java)
            .putStringArrayListExtra(GridActivity.EXTRA_NAMES, ArrayList(list.map { it.name }))
            .putStringArrayListExtra(GridActivity.EXTRA_URLS, ArrayList(list.map { it.url }))
            .putStringArrayListExtra(GridActivity.EXTRA_IDS, ArrayList(list.map { it.id })))
    }

    /** Afspiller [s] i fuld skærm, med lyd. */
    private fun play(s: Stream) {
        current = s
        show(b.playerLayer)
        b.playerTitle.text = s.name
        // Uses the last status map, so the tag is correct before the next onStatus arrives.
        b.liveTag.isVisible = status[s.id] == true
        b.playerMsg.isVisible = false; b.btnPlayerRetry.isVisible = false
        // Reset for each stream, so buffering before the first READY is never counted as a stall.
        wasReady = false
        monitor.reset()
        // Reuses the existing player, building and attaching one only when none exists.
        val p = player ?: buildPlayer().also { player = it; b.playerView.player = it }
        // Live playback aims to stay 8000 ms behind the live edge.
        val item = MediaItem.Builder()
            .setUri(s.url)
            .setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(8000).build()
            )
            .build()
        // The shared HTTP factory sends the app's user agent on every playlist and segment
        // request.
        p.setMediaSource(HlsMediaSource.Factory(httpFactory).createMediaSource(item))
        p.prepare()
        p.playWhenReady = true
    }

    private fun buildPlayer(): ExoPlayer {
        val p = ExoPlayer.Builder(this).build()
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // The spinner shows only during buffering.
                b.playerSpinner.isVisible = state == Player.STATE_BUFFERING
                // The order matters: a stall is reported only after this stream has reached READY
                // once.
                if (state == Player.STATE_BUFFERING && wasReady) monitor.onStall()
                if (state == Player.STATE_READY) wasReady = true
            }
            // Any playback error shows the offline text and the retry button, which replays
            // current.
            override fun onPlayerError(error: PlaybackException) {
                b.playerSpinner.isVisible = false
                b.playerMsg.text = getString(R.string.offline) + "\n" + getString(R.string.not_broadcasting)
                b.playerMsg.isVisible = true; b.btnPlayerRetry.isVisible = true
            }
        })
        p.addAnalyticsListener(object : AnalyticsListener {
            override fun onDroppedVideoFrames(t: AnalyticsListener.EventTime, count: Int, elapsedMs: Long) =
                monitor.onDroppedFrames(count)
            // The estimate is in bits per second. For example, 2,500,000 becomes 2500 kbps.
            override fun onBandwidthEstimate(t: AnalyticsListener.EventTime, loadMs: Int, bytes: Long, bitrate: Long) =
                monitor.onBandwidthKbps(bitrate / 1000)
        })
        return p
    }

    /** Forrige/næste bord i listens rækkefølge, rundt om enderne. */
    private fun step(d: Int) {
        // Does nothing when no stream is playing.
        val i = streams.indexOf(current ?: return)
        // Does nothing when the current stream is not in the list.
        if (i < 0) return
        // Wraps around both ends. With 3 streams, i=0 and d=-1 give (0-1+3)%3=2, the last stream.
        play(streams[(i + d + streams.size) % streams.size])
    }

    private fun closePlayer() {
        releasePlayer()
        show(b.tableLayer)
    }

    private fun releasePlayer() {
        // current is cleared with the player, so stepping and retrying stop working once the
        // player is closed.
        player?.release(); player = null; current = null
        b.playerView.player = null
    }
}
