/*
 * Tests the update banner against the stub server, which each test starts first. `manifest` writes
 * phone-version.json with a version code and the name "2.<code>-phone". `bannerFor` launches the
 * activity and waits until the banner appears. The tests cover an APK that opens the installer, a
 * short APK that fails, and a matching version that leaves the banner hidden. One test checks that
 * the banner does not block taps on the player's buttons.
 */
package dk.melvefen.tv

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateBannerTest {
    @Before fun server() = Stub.start()

    private fun manifest(code: Int) = Stub.file("phone-version.json",
        """{"versionCode":$code,"versionName":"2.$code-phone","url":"/update.apk"}""".toByteArray())

    private fun bannerFor(code: Int): MainActivity {
        manifest(code)
        return launchMain().also { a -> waitFor { a.b.otaBanner.isVisible } }
    }

    @Test fun newerVersionShowsBannerAndTapOpensInstaller() {
        // 1,100,000 bytes is accepted as a complete download, while 1000 bytes in the short-APK
        // test is not.
        Stub.file("update.apk", ByteArray(1_100_000))
        val a = bannerFor(49)
        assertTrue(a.b.otaText.text.contains("2.49-phone"))
        a.b.otaBanner.performClick()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        // The installer gets a FileProvider content URI for the cached APK, plus the
        // package-archive MIME type.
        assertEquals("content://dk.melvefen.tv.fileprovider/cache/seneca-tv-update.apk", i.data.toString())
        assertEquals("application/vnd.android.package-archive", i.type)
        assertEquals("Åbner installation…", a.b.otaText.text.toString())
    }

    @Test fun bannerDoesNotCoverThePlayersButtons() {
        val a = bannerFor(51)
        a.behindCheck(Stream("1", "Bord 1", "${Stub.base}/1.m3u8"), Stream("2", "Bord 2", "${Stub.base}/2.m3u8"))
        a.b.tableList.getChildAt(0).findViewById<View>(R.id.card).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Gets the Next button's window coordinates, so the touch lands at its center as the
        // window sees it.
        val at = IntArray(2).also(a.b.btnNext::getLocationInWindow)
        val x = at[0] + a.b.btnNext.width / 2f; val y = at[1] + a.b.btnNext.height / 2f
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEach { a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, it, x, y, 0)) }
        shadowOf(Looper.getMainLooper()).idle() // klikket køres som en post
        assertEquals("Bord 2", a.b.playerTitle.text.toString())
    }

    @Test fun shortApkFailsInTheBanner() {
        Stub.file("update.apk", ByteArray(1000))
        val a = bannerFor(50)
        a.b.otaBanner.performClick()
        waitFor { a.b.otaText.text.startsWith("Opdatering fejlede") }
        // Unlike the settings row, the banner's failure text has no byte count.
        assertEquals("Opdatering fejlede: ufuldstændig download", a.b.otaText.text.toString())
    }

    @Test fun sameVersionLeavesBannerHidden() {
        manifest(BuildConfig.VERSION_CODE)
        val a = launchMain()
        var done = false // samme tråd og kø som aktivitetens tjek: når dette svar er her, er det også
        GoogleTvUpdater.check(BuildConfig.API_BASE, BuildConfig.UPDATE_MANIFEST, 0) { done = true }
        waitFor { done }
        assertFalse(a.b.otaBanner.isVisible)
    }
}
