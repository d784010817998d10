/*
 * Lists the recordings fetched for the stored license key and plays a tapped one in an overlay
 * player. onCreate starts the fetch and passes showArchive as the callback, and showArchive
 * rebuilds one card per recording. A card click goes to play, which binds a new ExoPlayer to
 * vodPlayer and shows vodLayer. closeVideo releases that player and hides the layer again. The
 * player field is the shared state: back, pause and destroy all check it.
 */
package dk.melvefen.tv

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import dk.melvefen.tv.databinding.ActivityArchiveBinding
import dk.melvefen.tv.databinding.ItemRecordingBinding

// Arkivet: kundens optagelser; et klik afspiller optagelsen med afspillerens egne knapper.
class ArchiveActivity : AppCompatActivity() {

    /**
     * Not private, because the tests read the views through it.
     */
    lateinit var b: ActivityArchiveBinding
    /**
     * Non-null only while a video is open. onBackPressed uses this to decide between closing the
     * video and leaving the screen.
     */
    private var player: ExoPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Kiosk.applyImmersive(this)
        b = ActivityArchiveBinding.inflate(layoutInflater)
        setContentView(b.root)
        // The loading text stays until showArchive replaces it with the empty-archive text.
        b.archiveMsg.setText(R.string.loading)
        val prefs = Prefs(this)
        // A missing key becomes an empty string, so the request is sent even when no key is
        // stored.
        ApiClient(BuildConfig.API_BASE, prefs.installToken)
            .fetchArchive(prefs.licenseKey.orEmpty(), ::showArchive)
    }

    /** Modtager arkivets liste. */
    fun showArchive(list: List<Recording>) {
        // Old cards are removed first, so a repeated call replaces the list rather than appending
        // to it.
        b.archiveList.removeAllViews()
        b.archiveMsg.text = "Ingen optagelser i arkivet"
        // The text is always set, but it is shown only for an empty list.
        b.archiveMsg.isVisible = list.isEmpty()
        for (r in list) {
            // Passing true attaches each card directly to archiveList, so no addView call is
            // needed.
            val c = ItemRecordingBinding.inflate(layoutInflater, b.archiveList, true)
            c.recName.text = r.name
            c.recDate.text = r.created
            c.recDur.text = duration(r.durationSec)
            ImageLoader.load(r.thumb, c.recThumb)
            // The logo view is hidden for recordings without a logo. load is still called with the
            // null value.
            c.recLogo.isVisible = r.logo != null
            ImageLoader.load(r.logo, c.recLogo)
            c.card.setOnClickListener { play(r) }
        }
    }

    private fun play(r: Recording) {
        // Each call builds a fresh player.
        val p = ExoPlayer.Builder(this).build()
        player = p
        b.vodPlayer.player = p
        b.vodLayer.isVisible = true
        p.setMediaItem(MediaItem.fromUri(r.url))
        p.prepare()
        p.playWhenReady = true
    }

    private fun closeVideo() {
        player?.release(); player = null
        b.vodPlayer.player = null
        b.vodLayer.isVisible = false
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The first back press closes an open video; only the next one leaves the activity.
        if (player != null) closeVideo() else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume(); Kiosk.applyImmersive(this)
    }

    override fun onPause() {
        super.onPause(); player?.pause()
    }

    override fun onDestroy() {
        closeVideo()
        super.onDestroy()
    }

    companion object {
        /** Sekunder som m:ss, fra en time som h:mm:ss. */
        fun duration(sec: Int): String {
            // Example: 3725 s gives h=1, m=2, s=5, formatted as "1:02:05". 95 s gives h=0, m=1,
            // s=35, formatted as "1:35".
            val h = sec / 3600; val m = sec % 3600 / 60; val s = sec % 60
            return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
        }
    }
}
