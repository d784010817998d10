package dk.melvefen.tv

import android.app.Activity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

// Kiosk-visning: status- og navigationsbjælken skjules (sticky immersive);
// et swipe viser dem kortvarigt, hvorefter de skjules igen.
object Kiosk {
    fun applyImmersive(activity: Activity) {
        val window = activity.window
        val ctl = WindowInsetsControllerCompat(window, window.decorView)
        ctl.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        ctl.hide(WindowInsetsCompat.Type.systemBars())
    }
}
