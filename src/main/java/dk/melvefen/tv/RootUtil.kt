package dk.melvefen.tv

import android.util.Log
import java.io.DataOutputStream
import java.util.concurrent.Executors

/**
 * Minimal root-exec.
 *
 * Uden root fejler `su`, og hardeningen springes stille over (kun logget).
 */
object RootUtil {
    /**
     * A single thread means only one su session runs at a time, in submission order.
     */
    private val io = Executors.newSingleThreadExecutor()   // serialiseret: rækkefølge = kaldets

    fun runAsync(cmds: List<String>) {
        io.execute {
            try {
                val p = Runtime.getRuntime().exec("su")
                DataOutputStream(p.outputStream).use { out ->
                    cmds.forEach { out.writeBytes("$it 2>&1; echo \"__rc=$? ($it)\"\n") }
                    out.writeBytes("exit\n"); out.flush()
                }
                // The output is drained before waitFor so a full pipe cannot block the shell.
                p.inputStream.bufferedReader().forEachLine { Log.i("Kiosk", it) }
                p.waitFor()
            } catch (e: Exception) {
                Log.i("Kiosk", "no root (${e.message}) — skipping hardening")
            }
        }
    }

    fun disableRecents() = runAsync(listOf(
        "cmd statusbar send-disable-flag recents"
    ))

    // Skærmen må aldrig slukke.
    fun forceStayAwake() = runAsync(listOf(
        "settings put system screen_off_timeout 2147483647",
        "settings put secure sleep_timeout -1",
        "settings put global stay_on_while_plugged_in 7"
    ))

    /**
     * Sætter [pkg] som default-Home. Sætter kun præferencen; intet deaktiveres.
     */
    fun setAsHome(pkg: String) = runAsync(listOf(
        "cmd package set-home-activity $pkg/.MainActivity"
    ))

    /**
     * Gør Seneca Kiosk til boksens eneste HOME-launcher.
     *
     * Kræver root. set-home-activity sætter vores activity som default, og
     * først når det resolverede HOME-intent bekræftes at være vores, deaktiveres
     * de øvrige HOME-pakker med pm disable-user --user 0. Ellers springes
     * deaktiveringen over. Reversibelt via reenableAll().
     */
    fun becomeDefaultLauncher(ownPkg: String, otherHomePkgs: List<String>) {
        // This assumes MainActivity sits directly in the package's root namespace.
        val comp = "$ownPkg/$ownPkg.MainActivity"
        val disable = otherHomePkgs.joinToString(" ")

        val cmd = buildString {
            append("cmd package set-home-activity '$comp' 2>&1; ")
            // The last line of the --brief output is the resolved component.
            append("HP=\$(cmd package resolve-activity --brief -a android.intent.action.MAIN -c android.intent.category.HOME 2>/dev/null | tail -1); echo \"seneca: resolved-home=\$HP\"; ")
            append("case \"\$HP\" in ")
            // Other launchers are disabled only when the resolved HOME belongs to ownPkg.
            append("$ownPkg/*) echo 'seneca: confirmed HOME, disabling others'; ")
            // Package names are space-joined and unquoted, so each must be a single shell word.
            if (otherHomePkgs.isNotEmpty()) append("for p in $disable; do pm disable-user --user 0 \"\$p\"; done; ")
            append("cmd package set-home-activity '$comp' ;; ")   // sæt præferencen igen efter deaktiveringen
            append("*) echo 'seneca: NOT resolved as HOME — skipping disable to avoid brick' ;; esac")
        }

        runAsync(listOf(cmd))
    }

    /** Genaktiverer alle deaktiverede pakker. */
    fun reenableAll() = runAsync(listOf(
        "for p in \$(pm list packages -d | sed 's/package://'); do pm enable \"\$p\"; done"
    ))

    fun setDefaultBrowser(pkg: String) = runAsync(listOf(
        "cmd role add-role-holder android.app.role.BROWSER $pkg",
        "cmd package set-home-activity $pkg/$pkg.MainActivity >/dev/null 2>&1 || true"
    ))

    /**
     * Deaktiverer Chrome for bruger 0 med `pm disable-user`; dens data bevares,
     * og det kan omgøres med enableChrome().
     */
    fun disableChrome() = runAsync(listOf(
        "pm disable-user --user 0 com.android.chrome"
    ))

    fun enableChrome() = runAsync(listOf(
        "pm enable com.android.chrome"
    ))
}
