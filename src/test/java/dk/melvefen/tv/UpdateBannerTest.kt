package dk.melvefen.tv

import android.content.Intent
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
        Stub.file("update.apk", ByteArray(1_100_000))
        val a = bannerFor(49)
        assertTrue(a.b.otaText.text.contains("2.49-phone"))
        a.b.otaBanner.performClick()
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("content://dk.melvefen.tv.fileprovider/cache/seneca-tv-update.apk", i.data.toString())
        assertEquals("application/vnd.android.package-archive", i.type)
        assertEquals("Åbner installation…", a.b.otaText.text.toString())
    }

    @Test fun shortApkFailsInTheBanner() {
        Stub.file("update.apk", ByteArray(1000))
        val a = bannerFor(50)
        a.b.otaBanner.performClick()
        waitFor { a.b.otaText.text.startsWith("Opdatering fejlede") }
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
