/*
 * Tests Prefs against the same SharedPreferences file ("seneca") that it reads, so values written
 * straight through `sp` act as stored data. The tests check that the install token is created once
 * and a blank one is replaced with 32 characters. They check that clear removes only the licence
 * key. Saved views replace an entry whose name matches ignoring case, but delete needs the exact
 * case. A malformed stored list reads as empty.
 */
package dk.melvefen.tv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = Prefs(app)
    private val sp = app.getSharedPreferences("seneca", 0)

    @Test fun installTokenIsMadeOnceAndBlankIsReplaced() {
        val t = prefs.installToken
        assertEquals(t, Prefs(app).installToken)
        sp.edit().putString("installToken", " ").commit()
        assertNotEquals(" ", prefs.installToken)
        assertEquals(32, prefs.installToken.length)
    }

    @Test fun clearRemovesOnlyTheLicenseKey() {
        prefs.licenseKey = "K"
        val t = prefs.installToken
        prefs.saveView("A", listOf("1"))
        prefs.clear()
        assertNull(prefs.licenseKey)
        assertEquals(t, prefs.installToken)
        assertEquals(listOf(GridView("A", listOf("1"))), prefs.savedViews())
    }

    @Test fun savedViewRules() {
        prefs.saveView("Aften", listOf("1"))
        prefs.saveView("Morgen", listOf("2"))
        // "AFTEN" replaces "Aften" because names match ignoring case, and the replacement moves to
        // the end of the list.
        prefs.saveView("AFTEN", listOf("3"))
        assertEquals(listOf(GridView("Morgen", listOf("2")), GridView("AFTEN", listOf("3"))), prefs.savedViews())
        // Deleting needs the exact case: "morgen" removes nothing, so two views remain.
        prefs.deleteView("morgen")
        assertEquals(2, prefs.savedViews().size)
        prefs.deleteView("Morgen")
        assertEquals(listOf("AFTEN"), prefs.savedViews().map { it.name })
        // An entry without its list makes savedViews return an empty list instead of throwing.
        sp.edit().putString("gridViews", "[{\"name\":\"x\"}]").commit()
        assertEquals(emptyList<GridView>(), prefs.savedViews())
    }
}
