package dk.melvefen.tv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Appens vært her: starter stand-in-serveren (stubs/www) og MainActivity under Robolectric,
 * gemmer skærmen i target/screen.png og skriver de viste tekster. Med -Dkey=… tastes nøglen
 * i etKey, og btnActivate trykkes.   mvn -q test -Dtest=Host [-Dkey=…]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Host {
    @Test fun start() {
        Stub.start(File("stubs/www"))
        val a = launchMain()
        System.getProperty("key")?.let { key ->
            a.b.etKey.setText(key); a.b.btnActivate.performClick()
            waitFor { a.b.btnActivate.isEnabled }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // et layout-gennemløb
        val root = a.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target/screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Skærmbillede: target/screen.png")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.ifEmpty { v.hint ?: "" }.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
