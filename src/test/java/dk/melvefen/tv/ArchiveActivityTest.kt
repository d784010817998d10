/*
 * Tests the archive screen under Robolectric. The first test follows the archive button from
 * MainActivity and expects an empty list once the fetch for the key is refused. The second test
 * passes two recordings straight to showArchive. It checks the card texts, the duration format and
 * the logo visibility. It then checks that a tapped card plays in vodLayer, survives a rotation,
 * and that back closes the video before it closes the screen.
 */
package dk.melvefen.tv

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArchiveActivityTest {
    @Test fun btnArchiveStartsArchiveAndRefusedKeyGivesEmptyList() {
        Stub.start()
        // behindCheck with no streams moves MainActivity past the license screen.
        val main = launchMain().apply { behindCheck() }
        main.b.btnArchive.performClick()
        // Robolectric records the started intent instead of launching the activity, so the test
        // builds it itself below.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(ArchiveActivity::class.java.name, started.component!!.className)
        val a = Robolectric.buildActivity(ArchiveActivity::class.java, started).setup().get()
        // Waits until the fetch reply replaces the loading text.
        waitFor { a.b.archiveMsg.text.toString() == "Ingen optagelser i arkivet" }
        assertTrue(a.b.archiveMsg.isVisible)
        assertEquals(0, a.b.archiveList.childCount)
    }

    @Test fun recordingsShowAsCardsAndClickPlaysUntilBack() {
        val c = Robolectric.buildActivity(ArchiveActivity::class.java).setup()
        val a = c.get()
        val url = "${Stub.base}/vod/finale.m3u8"
        // Called directly, so no request is involved.
        a.showArchive(listOf(
            Recording("1", "Finale", "2026-12-01 20:00", 3725, url, "${Stub.base}/r1.png", "${Stub.base}/logo.png"),
            Recording("2", "Semifinale", "2026-11-30 19:00", 95, "${Stub.base}/vod/semi.m3u8", "${Stub.base}/r2.png"),
        ))
        assertFalse(a.b.archiveMsg.isVisible)
        val cards = (0 until a.b.archiveList.childCount).map { a.b.archiveList.getChildAt(it) }
        fun text(i: Int, id: Int) = cards[i].findViewById<TextView>(id).text.toString()
        // 3725 seconds must be shown as "1:02:05".
        assertEquals(listOf("Finale", "2026-12-01 20:00", "1:02:05"), listOf(text(0, R.id.recName), text(0, R.id.recDate), text(0, R.id.recDur)))
        assertEquals("1:35", text(1, R.id.recDur))
        // Only the first recording has a logo.
        assertEquals(listOf(true, false), cards.map { it.findViewById<View>(R.id.recLogo).isVisible })

        cards[0].performClick()
        assertTrue(a.b.vodLayer.isVisible)
        RuntimeEnvironment.setQualifiers("+land")
        c.configurationChange() // en drejning lukker ikke videoen
        // A rotation must keep the same instance and leave the video open.
        assertTrue(c.get() === a && a.b.vodLayer.isVisible)
        assertEquals(url, a.b.vodPlayer.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        @Suppress("DEPRECATION") a.onBackPressed()
        // The first back press closes the video without finishing the activity.
        assertFalse(a.b.vodLayer.isVisible || a.isFinishing)
        @Suppress("DEPRECATION") a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
