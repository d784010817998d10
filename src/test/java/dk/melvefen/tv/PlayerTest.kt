/*
 * Drives MainActivity under Robolectric to test the player screen and, separately, the
 * NetworkMonitor quality rules. The player tests open a card from the table list, check the title
 * and stream URI through the `playing` helper, step with prev and next, and leave with back. They
 * also cover rotation and a stream that fails to play. The monitor tests feed stalls, dropped
 * frames and bandwidth samples into one callback that appends to `got`. The assertions show the
 * callback fires only when the quality changes. JUnit creates a new instance for each test, so
 * `got` and `m` start fresh every time.
 */
package dk.melvefen.tv

import android.view.View
import androidx.core.view.isVisible
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystemClock
import dk.melvefen.tv.NetworkMonitor.Quality.GOOD
import dk.melvefen.tv.NetworkMonitor.Quality.POOR
import dk.melvefen.tv.NetworkMonitor.Quality.UNSTABLE

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    /**
     * Three streams with ids "1" to "3" and titles "Bord 1" to "Bord 3", each pointing at an HLS
     * path under the stub server's base URL.
     */
    private val streams = (1..3).map { Stream("$it", "Bord $it", "${Stub.base}/live/$it.m3u8") }

    /**
     * Clicks the card inside the i-th child of the table list, so the list must already hold at
     * least i+1 children.
     */
    private fun MainActivity.open(i: Int) =
        b.tableList.getChildAt(i).findViewById<View>(R.id.card).performClick()

    /**
     * Returns title to URI; the `!!` chain throws if no player or media item is set, so call it
     * only while the player is open.
     */
    private fun MainActivity.playing() =
        b.playerTitle.text.toString() to b.playerView.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()

    @Test fun tileOpensPlayerNextPrevWrapAndBackReleases() {
        val a = launchMain()
        a.behindCheck(*streams.toTypedArray())
        a.open(0)
        assertTrue(a.b.playerLayer.isVisible && !a.b.tableLayer.isVisible)
        assertEquals("Bord 1" to streams[0].url, a.playing())
        assertEquals(1f, a.b.playerView.player!!.volume)
        // Prev from the first of three streams wraps to the last: index 0 goes to index 2.
        a.b.btnPrev.performClick()
        assertEquals("Bord 3" to streams[2].url, a.playing())
        // Next from the last stream wraps back to index 0.
        a.b.btnNext.performClick()
        assertEquals("Bord 1", a.playing().first)

        // Keeps the player before going back, because back clears the view's player and this
        // reference is the only way to check it was released.
        val p = a.b.playerView.player as ExoPlayer
        // Back from the player must return to the table layer without finishing the activity.
        @Suppress("DEPRECATION") a.onBackPressed()
        assertTrue(a.b.tableLayer.isVisible)
        assertNull(a.b.playerView.player)
        assertTrue(p.isReleased)
        assertFalse(a.isFinishing)
    }

    @Test fun rotationKeepsThePlayingTable() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        a.behindCheck(*streams.toTypedArray())
        a.open(1)
        RuntimeEnvironment.setQualifiers("+land")
        c.configurationChange()
        // The identity check passes only if the rotated activity is kept instead of recreated, and
        // the player must still show the second table.
        assertTrue(c.get() === a && a.b.playerLayer.isVisible)
        assertEquals("Bord 2" to streams[1].url, a.playing())
    }

    @Test fun playerErrorShowsMessageAndRetryPreparesAgain() {
        val a = launchMain()
        a.behindCheck(Stream("x", "Bord X", "${Stub.base}/live/none.m3u8"))
        a.open(0)
        // The playback error arrives asynchronously, so the main looper is pumped until the
        // message appears.
        waitFor { a.b.playerMsg.isVisible }
        assertTrue(a.b.playerMsg.text.contains(a.getString(R.string.not_broadcasting)))
        assertTrue(a.b.btnPlayerRetry.isVisible)
        a.b.btnPlayerRetry.performClick()
        assertFalse(a.b.playerMsg.isVisible)
        // Retry must prepare the player again, so its state leaves IDLE.
        assertNotEquals(Player.STATE_IDLE, a.b.playerView.player!!.playbackState)
    }

    private val got = mutableListOf<Pair<NetworkMonitor.Quality, String>>()
    private val m = NetworkMonitor { q, msg -> got += q to msg }
    private fun qualities() = got.map { it.first }

    @Test fun stallsAndDroppedFramesRules() {
        // The first stall gives UNSTABLE and the third gives POOR; a repeated quality is not
        // reported again.
        m.onStall()
        m.onStall() // uændret kvalitet: intet nyt
        assertEquals(listOf(UNSTABLE), qualities())
        m.onStall()
        assertEquals(listOf(UNSTABLE, POOR), qualities())

        got.clear()
        // A separate monitor, so the stalls above do not affect the frame counts.
        val d = NetworkMonitor { q, _ -> got += q to "" }
        d.onDroppedFrames(60)
        // One dropped frame moves GOOD to UNSTABLE, so counts are not judged one call at a time;
        // the first report of 60 still emits GOOD.
        d.onDroppedFrames(1)
        d.onDroppedFrames(180)
        assertEquals(listOf(GOOD, UNSTABLE, POOR), qualities())
    }

    @Test fun bandwidthSpreadNeedsFourSamples() {
        // Three samples with a wide spread (1000 to 3000) still give GOOD; the fourth sample is
        // what lets the spread count as UNSTABLE.
        listOf(1000L, 3000L, 1000L).forEach(m::onBandwidthKbps)
        assertEquals(listOf(GOOD), qualities())
        m.onBandwidthKbps(1000)
        assertEquals(listOf(GOOD, UNSTABLE), qualities())
    }

    @Test fun oldEventsFallOutAndResetEmitsGood() {
        m.onStall()
        // After 46 s the stall has aged out, but nothing is emitted until a new event makes the
        // monitor re-evaluate.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(46))
        assertEquals(listOf(UNSTABLE), qualities()) // intet uden en ny hændelse
        m.onBandwidthKbps(0)
        assertEquals(listOf(UNSTABLE, GOOD), qualities())
        m.onStall()
        // Reset emits GOOD with an empty message, even right after a stall.
        m.reset()
        assertEquals(GOOD to "", got.last())
    }
}
