/*
 * Provides launchMain and behindCheck, which the other test classes also use, and tests the
 * license flow against a server started with Stub. The tests cover refusal with the server's
 * message, a blank key that sends no request, and an unreachable server followed by a retry. They
 * also cover clearing a refused stored key, and a successful result that fills tiles with images,
 * placeholders and live badges.
 */
package dk.melvefen.tv

import android.graphics.Bitmap
import androidx.core.view.isVisible
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * setup runs the activity through create, start and resume.
 */
fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Resultatet efter et bestået licenstjek, med streams testen selv har lavet. */
fun MainActivity.behindCheck(vararg s: Stream) = onActivation("KEY", ActivationResult(true, null, s.toList(), null))

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    // Types the key and presses activate, as a user would.
    private fun MainActivity.activate(key: String) {
        b.etKey.setText(key); b.btnActivate.performClick()
    }

    @Test fun keyIsRefusedWithServersMessage() {
        Stub.start()
        val a = launchMain()
        assertTrue(a.b.licenseLayer.isVisible)
        a.activate("ABC-123")
        // Checked right after the click, before the reply arrives.
        assertEquals(a.getString(R.string.activating), a.b.btnActivate.text.toString())
        waitFor { a.b.licenseError.isVisible }
        assertEquals("Licensnøglen er ikke gyldig", a.b.licenseError.text.toString())
        assertFalse(a.b.licenseSpinner.isVisible)
        // A refused key is never stored.
        assertNull(Prefs(a).licenseKey)
    }

    @Test fun emptyKeyGivesInvalidKeyWithoutRequest() {
        val a = launchMain()
        // Only spaces count as empty, so no request is sent and the button text never changes.
        a.activate("  ")
        assertEquals(a.getString(R.string.invalid_key), a.b.licenseError.text.toString())
        assertFalse(a.b.licenseSpinner.isVisible)
        assertEquals(a.getString(R.string.activate), a.b.btnActivate.text.toString())
    }

    @Test fun unreachableServerShowsNoNetAndRetryFetchesAgain() {
        // With the server stopped, the request fails with a network error, which shows the
        // no-network layer.
        Stub.stop()
        val a = launchMain()
        a.activate("ABC-123")
        waitFor { a.b.noNetLayer.isVisible }
        Stub.start()
        a.b.btnRetry.performClick()
        // Retry shows the loading layer at once, before the new reply arrives.
        assertTrue(a.b.loadingLayer.isVisible)
        waitFor { a.b.licenseLayer.isVisible }
        assertEquals("Licensnøglen er ikke gyldig", a.b.licenseError.text.toString())
    }

    @Test fun savedKeyThatIsRefusedIsCleared() {
        Stub.start()
        // Stored before launch, so onCreate fetches with it straight away.
        Prefs(RuntimeEnvironment.getApplication()).licenseKey = "OLD"
        val a = launchMain()
        waitFor { a.b.licenseLayer.isVisible }
        // The key the server refused is removed from storage.
        assertNull(Prefs(a).licenseKey)
        assertTrue(a.b.licenseError.isVisible)
    }

    @Test fun okResultFillsTilesAndStatusMarksOnlyTheLiveOne() {
        Stub.start()
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Serves a small valid PNG for the first two tiles.
        Stub.file("img/t1.png", png); Stub.file("img/t2.png", png)
        val a = launchMain()
        // Tile 1 has a thumb, tile 2 only an image, and tile 3 neither.
        a.behindCheck(
            Stream("1", "Bord 1", "${Stub.base}/1.m3u8", "Pool", thumb = "${Stub.base}/img/t1.png"),
            Stream("2", "Bord 2", "${Stub.base}/2.m3u8", image = "${Stub.base}/img/t2.png"),
            Stream("3", "Bord 3", "${Stub.base}/3.m3u8"),
        )
        assertTrue(a.b.tableLayer.isVisible)
        assertEquals("KEY", Prefs(a).licenseKey)
        val tiles = (0 until a.b.tableList.childCount).map { a.b.tableList.getChildAt(it) }
        assertEquals(3, tiles.size)
        val placeholders = tiles.map { it.findViewById<android.view.View>(R.id.tilePlaceholder) }
        waitFor { !placeholders[0].isVisible && !placeholders[1].isVisible }
        // Without any image, the third placeholder stays visible.
        assertTrue(placeholders[2].isVisible)
        assertEquals("Bord 1", tiles[0].findViewById<android.widget.TextView>(R.id.tileName).text.toString())
        assertEquals("Pool", tiles[0].findViewById<android.widget.TextView>(R.id.tileDesc).text.toString())

        // "1" is false, "2" is true and "3" is absent, so only tile 2 gets a badge.
        a.onStatus(mapOf("1" to false, "2" to true))
        assertEquals(listOf(false, true, false), tiles.map { it.findViewById<android.view.View>(R.id.liveBadge).isVisible })
        assertFalse(a.b.tablesEmpty.isVisible)
    }

    @Test fun okResultWithoutStreamsShowsTablesEmpty() {
        val a = launchMain()
        // An accepted key with no streams still shows the table layer, with the empty message.
        a.behindCheck()
        assertTrue(a.b.tableLayer.isVisible && a.b.tablesEmpty.isVisible)
    }
}
