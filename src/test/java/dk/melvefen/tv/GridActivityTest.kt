/*
 * Tests GridActivity through its three parallel intent extras. With two streams, the test checks
 * that each cell shows its name and plays its URL in order. It checks that sound follows the
 * focused cell, and that clicking a cell finishes with RESULT_OK and that cell's id. A touch-mode
 * case expects the first cell to get sound without focus. A launch with no extras must finish at
 * once.
 */
package dk.melvefen.tv

import android.app.Activity
import android.content.Intent
import android.widget.GridLayout
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GridActivityTest {
    /**
     * Reads the URI the player was given.
     */
    private fun uri(p: Player) = p.currentMediaItem!!.localConfiguration!!.uri.toString()

    private val urls = arrayListOf("${Stub.base}/live/a.m3u8", "${Stub.base}/live/b.m3u8")

    private fun launchGrid(): GridActivity {
        // Names, URLs and ids line up by index.
        val intent = Intent(RuntimeEnvironment.getApplication(), GridActivity::class.java)
            .putStringArrayListExtra(GridActivity.EXTRA_NAMES, arrayListOf("Bord 1", "Bord 2"))
            .putStringArrayListExtra(GridActivity.EXTRA_URLS, urls)
            .putStringArrayListExtra(GridActivity.EXTRA_IDS, arrayListOf("a", "b"))
        return Robolectric.buildActivity(GridActivity::class.java, intent).setup().get()
    }

    private fun GridActivity.cells() =
        (findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as GridLayout).let { g -> (0 until g.childCount).map(g::getChildAt) }

    private fun android.view.View.player() = findViewById<PlayerView>(R.id.gridPlayer).player!!

    @Test fun twoCellsSoundFollowsFocusAndClickReturnsId() {
        val activity = launchGrid()
        val cells = activity.cells()
        assertEquals(2, cells.size)
        val players = cells.map { it.player() }
        assertEquals(listOf("Bord 1", "Bord 2"), cells.map { it.findViewById<TextView>(R.id.gridLabel).text.toString() })
        assertEquals(urls, players.map(::uri))

        assertTrue(cells[1].requestFocus())
        // Only the focused cell plays with sound: volume 1 for it, 0 for the others.
        assertEquals(listOf(0f, 1f), players.map { it.volume })

        cells[1].performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result carries the clicked cell's id, "b".
        assertEquals("b", shadowOf(activity).resultIntent.getStringExtra(GridActivity.EXTRA_OPEN_ID))
    }

    @Test fun touchModeStillGivesTheFirstCellSound() {
        // En telefon er i touch-tilstand, hvor cellerne ikke kan få fokus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // Even without focus, the first cell gets volume 1.
        assertEquals(listOf(1f, 0f), launchGrid().cells().map { it.player().volume })
    }

    @Test fun noNamesFinishesAtOnce() {
        // Only create runs, with no extras, and that alone must finish the activity.
        assertTrue(Robolectric.buildActivity(GridActivity::class.java).create().get().isFinishing)
    }
}
