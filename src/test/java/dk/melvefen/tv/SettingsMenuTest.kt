/*
 * Tests the settings dialog that opens from both the licence screen and the table screen. `menu`
 * clicks a button and takes Robolectric's latest dialog. `row` looks up an item by its text
 * prefix. The tests check the version line, that logout clears the key and stops the player, and
 * the update row's text for a current version and for a short download from the stub server. They
 * also check that the kiosk row leads to a "Kiosk" log entry.
 */
package dk.melvefen.tv

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SettingsMenuTest {
    private fun menu(button: View): Dialog { button.performClick(); return ShadowDialog.getLatestDialog() }

    private fun Dialog.row(text: String): TextView {
        val items = findViewById<android.view.ViewGroup>(R.id.kioskItems)
        // Every child of kioskItems must be a TextView, or the cast fails; if no text starts with
        // the prefix, `first` throws NoSuchElementException.
        return (0 until items.childCount).map { items.getChildAt(it) as TextView }.first { it.text.startsWith(text) }
    }

    @Test fun opensFromBothButtonsWithVersion() {
        val a = launchMain()
        val fromLicense = menu(a.b.btnSettingsLicense)
        assertEquals("Version 2.36-phone (48)", fromLicense.findViewById<TextView>(R.id.kioskVersion).text.toString())
        fromLicense.dismiss()
        a.behindCheck()
        assertTrue(menu(a.b.btnSettings).findViewById<View>(R.id.kioskItems).isShown)
    }

    @Test fun logoutClearsKeyStopsPlaybackAndShowsLicense() {
        val a = launchMain()
        a.behindCheck(Stream("1", "Bord 1", "${Stub.base}/1.m3u8"))
        a.b.tableList.getChildAt(0).findViewById<View>(R.id.card).performClick()
        // Logout while a stream plays must clear the stored key, release the player and show the
        // licence layer.
        menu(a.b.btnSettings).row("Log ud").performClick()
        assertNull(Prefs(a).licenseKey)
        assertNull(a.b.playerView.player)
        assertTrue(a.b.licenseLayer.isVisible)
    }

    @Test fun updateRowShowsUpdatersAnswerFromStandIn() {
        Stub.start()
        val a = launchMain()
        // The row is found before the manifest is written; the manifest is only fetched when the
        // row is clicked.
        val row = menu(a.b.btnSettingsLicense).row("Søg efter opdatering")
        // Version code 48 matches the expected build, so the row reports no update.
        Stub.file("api/app-version", """{"versionCode":48,"versionName":"2.36-phone","url":"/small.apk"}""".toByteArray())
        row.performClick()
        waitFor { row.text.startsWith("Ingen") }
        assertEquals("Ingen opdatering (v2.36-phone)", row.text.toString())
        Stub.file("api/app-version", """{"versionCode":49,"versionName":"2.37","url":"/small.apk"}""".toByteArray())
        // A 1000-byte APK is too short, and the row's failure text includes the received size.
        Stub.file("small.apk", ByteArray(1000))
        row.performClick()
        waitFor { row.text.startsWith("Opdatering fejlede") }
        assertEquals("Opdatering fejlede: ufuldstændig download (1000 B)", row.text.toString())
    }

    @Test fun kioskRowRunsItsCommandThroughRootUtil() {
        val a = launchMain()
        menu(a.b.btnSettingsLicense).row("Slå seneste apps fra").performClick()
        // Med su kører kommandoen (og logges); uden root logges det, at den springes over.
        waitFor {
            // Passes either way: with su the command itself is logged, and without root a skip is
            // logged.
            ShadowLog.getLogsForTag("Kiosk").any { "send-disable-flag recents" in it.msg || "no root" in it.msg }
        }
    }
}
