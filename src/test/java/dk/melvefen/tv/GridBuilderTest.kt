/*
 * Tests the multiview dialog that MainActivity opens from btnGrid. The first test picks streams
 * out of list order and expects the limit to refuse the third pick. It expects the GridActivity
 * intent to keep pick order in all three extras, and a RESULT_OK reply to open the chosen stream.
 * The second test saves a view through the name prompt and lists it after an existing view. It
 * then deletes it, and opens the existing view, whose unknown id is dropped.
 */
package dk.melvefen.tv

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GridBuilderTest {
    /**
     * Three streams with ids "1" to "3" and names "Bord 1" to "Bord 3".
     */
    private val streams = (1..3).map { Stream("$it", "Bord $it", "${Stub.base}/live/$it.m3u8") }

    private fun builder(a: MainActivity): Dialog {
        a.b.btnGrid.performClick()
        // The builder dialog is the latest dialog shown.
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.children(id: Int) = findViewById<ViewGroup>(id).let { g -> (0 until g.childCount).map(g::getChildAt) }

    private fun Intent.ids() = getStringArrayListExtra(GridActivity.EXTRA_IDS)

    @Test fun pickTwoOpensGridInPickOrderAndThirdIsRefused() {
        val a = launchMain().apply { behindCheck(*streams.toTypedArray()) }
        val d = builder(a)
        val cards = d.children(R.id.gridStreamList).map { it as MaterialCardView }
        // The click order is Bord 2, then Bord 1, then Bord 3.
        cards[1].performClick(); cards[0].performClick(); cards[2].performClick()
        // The third card stays unchecked because the limit refused it.
        assertEquals(listOf(true, true, false), cards.map { it.isChecked })
        d.findViewById<View>(R.id.btnOpenGrid).performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(GridActivity::class.java.name, started.component!!.className)
        // The order follows the picks, not the list.
        assertEquals(listOf("Bord 2", "Bord 1"), started.getStringArrayListExtra(GridActivity.EXTRA_NAMES))
        assertEquals(listOf(streams[1].url, streams[0].url), started.getStringArrayListExtra(GridActivity.EXTRA_URLS))
        assertEquals(listOf("2", "1"), started.ids())

        // Griddets svar åbner den valgte stream i afspilleren.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, Intent().putExtra(GridActivity.EXTRA_OPEN_ID, "1"))
        // The reply with id "1" switches MainActivity to the player for Bord 1.
        assertTrue(a.b.playerLayer.isVisible)
        assertEquals("Bord 1", a.b.playerTitle.text.toString())
    }

    @Test fun savedViewIsStoredListedOpenedAndDeleted() {
        val a = launchMain().apply { behindCheck(*streams.toTypedArray()) }
        // "væk" matches no stream.
        Prefs(a).saveView("Aften", listOf("3", "væk", "1"))
        val d = builder(a)
        // Picks Bord 2, id "2".
        d.children(R.id.gridStreamList)[1].performClick()
        d.findViewById<View>(R.id.btnSaveView).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The prompt's EditText has no id, so the helper below searches the dialog's view tree for
        // it.
        ask.window!!.decorView.editText()!!.setText("Min")
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for the redraw triggered by the save.
        waitFor { d.children(R.id.gridSavedList).size == 2 }
        // The existing view comes first and the new one is appended.
        assertEquals(listOf(GridView("Aften", listOf("3", "væk", "1")), GridView("Min", listOf("2"))), Prefs(a).savedViews())

        val rows = d.children(R.id.gridSavedList)
        assertTrue(d.findViewById<View>(R.id.savedHeader).isVisible)
        // Deletes "Min", the second row.
        rows[1].findViewById<View>(R.id.savedDelete).performClick()
        assertEquals(listOf("Aften"), Prefs(a).savedViews().map { it.name })
        d.children(R.id.gridSavedList)[0].findViewById<View>(R.id.savedOpen).performClick()
        // Opening "Aften" drops "væk" and keeps the saved order, 3 then 1.
        assertEquals(listOf("3", "1"), shadowOf(a).nextStartedActivity.ids())
        // Opening a saved view also closes the builder.
        assertFalse(d.isShowing)
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null.
     */
    private fun View.editText(): EditText? = this as? EditText
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }
}
