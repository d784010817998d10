/*
 * Builds one muted ExoPlayer per stream from the intent's parallel lists and lays the cells into a
 * near-square GridLayout. Cell index, players index and ids index stay aligned, which
 * setAudioFocus and openFullscreen both rely on. Selecting a cell returns its id as the activity
 * result and finishes. The lifecycle overrides pause, resume and finally release every player.
 * With no usable streams, the activity finishes at once without setting a result.
 */
package dk.melvefen.tv

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.widget.GridLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.PlayerView

// Opdelt skaerm: viser op til MAX_GRID streams samtidig i et grid.
// Alle celler starter daempet; lyden foelger den fokuserede celle.
// Klik paa en celle vaelger den stream til fuldskaerm.
class GridActivity : AppCompatActivity() {

    companion object {
        // Intent-extras: tre parallelle lister.
        const val EXTRA_NAMES = "names"     // ArrayList<String> vinduesnavne
        const val EXTRA_URLS = "urls"       // ArrayList<String> stream-URLs
        const val EXTRA_IDS = "ids"         // ArrayList<String> match-id pr. vindue
        const val EXTRA_OPEN_ID = "openId"  // result: id for den celle brugeren valgte
        // Maksimalt antal vinduer i griddet.
        const val MAX_GRID = 2
    }

    private val players = mutableListOf<ExoPlayer>()
    private var ids = listOf<String>()
    private var focused = -1

    /**
     * Created once and shared by every player in the activity; cross-protocol redirects let an
     * http URL redirect to https and back.
     */
    private val httpFactory by lazy {
        DefaultHttpDataSource.Factory()
            .setAllowCrossProtocolRedirects(true)
            .setUserAgent("MelveFenTV/${BuildConfig.VERSION_NAME}")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kiosk.applyImmersive(this)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        volumeControlStream = AudioManager.STREAM_MUSIC

        val names = intent.getStringArrayListExtra(EXTRA_NAMES) ?: arrayListOf()
        val urls = intent.getStringArrayListExtra(EXTRA_URLS) ?: arrayListOf()
        ids = intent.getStringArrayListExtra(EXTRA_IDS) ?: arrayListOf()
        // Entries beyond the shorter of the names and URL lists are dropped; ids may still be
        // shorter, which openFullscreen tolerates.
        val n = minOf(names.size, urls.size).coerceAtMost(MAX_GRID)
        if (n == 0) { finish(); return }

        // Columns are ceil(sqrt(n)) and rows are ceil(n / cols). For example, n = 2 gives 2
        // columns and 1 row, n = 1 gives 1×1, and n = 5 would give 3 columns and 2 rows.
        val cols = kotlin.math.ceil(kotlin.math.sqrt(n.toDouble())).toInt().coerceAtLeast(1)
        val rows = (n + cols - 1) / cols

        val grid = GridLayout(this).apply {
            columnCount = cols
            rowCount = rows
            setBackgroundColor(Color.BLACK)
        }
        setContentView(grid)

        for (i in 0 until n) {
            val cell = layoutInflater.inflate(R.layout.cell_player, grid, false)
            val label = cell.findViewById<TextView>(R.id.gridLabel)
            val view = cell.findViewById<PlayerView>(R.id.gridPlayer)
            label.text = names[i]
            val player = buildPlayer(urls[i], label, names[i])
            view.player = player
            players.add(player)

            // Klik/vaelg celle -> fuldskaerm den stream.
            cell.setOnClickListener { openFullscreen(i) }
            // Lyd foelger fokus (D-pad) paa cellen.
            cell.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) setAudioFocus(i) }

            val lp = GridLayout.LayoutParams().apply {
                // Zero size combined with weight 1 in both specs makes GridLayout share the free
                // space equally, so cells are the same size whatever their video.
                width = 0; height = 0
                columnSpec = GridLayout.spec(i % cols, 1f)
                rowSpec = GridLayout.spec(i / cols, 1f)
                val m = dp(2); setMargins(m, m, m, m)
            }
            grid.addView(cell, lp)
            // The call is posted so it runs once the cell is attached to the grid.
            if (i == 0) cell.post { cell.requestFocus(); setAudioFocus(0) } // foerste celle faar fokus og lyd, ogsaa i touch-tilstand
        }
    }

    private fun buildPlayer(url: String, label: TextView, name: String): ExoPlayer {
        val p = ExoPlayer.Builder(this).build()
        p.volume = 0f // stille — kun ét vindue med lyd ad gangen
        // Each live item aims to play 8000 ms behind the stream's live edge.
        val item = MediaItem.Builder()
            .setUri(url)
            .setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder().setTargetOffsetMs(8000).build()
            )
            .build()
        p.setMediaSource(HlsMediaSource.Factory(httpFactory).createMediaSource(item))
        p.prepare()
        p.playWhenReady = true
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                // This restores the plain name if a stream that showed offline later reaches
                // READY.
                if (state == Player.STATE_READY) label.text = name
            }
            override fun onPlayerError(error: PlaybackException) {
                label.text = "$name · offline" // ét vindue dør ikke resten
            }
        })
        return p
    }

    private fun setAudioFocus(index: Int) {
        focused = index
        // Every player is set, so exactly one has volume 1; an out-of-range index mutes them all.
        players.forEachIndexed { i, pl -> pl.volume = if (i == index) 1f else 0f }
    }

    private fun openFullscreen(index: Int) {
        // getOrNull puts a null extra when ids has fewer entries than cells, yet the result is
        // still RESULT_OK.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_OPEN_ID, ids.getOrNull(index)))
        finish()
    }

    override fun onPause() {
        super.onPause(); players.forEach { it.pause() }
    }

    override fun onResume() {
        super.onResume(); Kiosk.applyImmersive(this); players.forEach { it.play() }
    }

    override fun onDestroy() {
        // Players are released before super and the list is cleared, so nothing later touches a
        // released player.
        players.forEach { it.release() }; players.clear()
        super.onDestroy()
    }

    /**
     * At density 2.0, dp(2) gives 4 px, and fractional results are truncated.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
