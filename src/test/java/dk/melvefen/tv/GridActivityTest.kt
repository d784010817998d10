package dk.melvefen.tv

import android.app.Activity
import android.content.Intent
import android.widget.GridLayout
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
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
    private fun uri(p: Player) = p.currentMediaItem!!.localConfiguration!!.uri.toString()

    @Test fun twoCellsSoundFollowsFocusAndClickReturnsId() {
        val urls = arrayListOf("${Stub.base}/live/a.m3u8", "${Stub.base}/live/b.m3u8")
        val intent = Intent(RuntimeEnvironment.getApplication(), GridActivity::class.java)
            .putStringArrayListExtra(GridActivity.EXTRA_NAMES, arrayListOf("Bord 1", "Bord 2"))
            .putStringArrayListExtra(GridActivity.EXTRA_URLS, urls)
            .putStringArrayListExtra(GridActivity.EXTRA_IDS, arrayListOf("a", "b"))
        val activity = Robolectric.buildActivity(GridActivity::class.java, intent).setup().get()
        val grid = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as GridLayout
        assertEquals(2, grid.childCount)
        val cells = (0..1).map { grid.getChildAt(it) }
        val players = cells.map { it.findViewById<PlayerView>(R.id.gridPlayer).player!! }
        assertEquals(listOf("Bord 1", "Bord 2"), cells.map { it.findViewById<TextView>(R.id.gridLabel).text.toString() })
        assertEquals(urls, players.map(::uri))

        assertTrue(cells[1].requestFocus())
        assertEquals(listOf(0f, 1f), players.map { it.volume })

        cells[1].performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("b", shadowOf(activity).resultIntent.getStringExtra(GridActivity.EXTRA_OPEN_ID))
    }

    @Test fun noNamesFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(GridActivity::class.java).create().get().isFinishing)
    }
}
