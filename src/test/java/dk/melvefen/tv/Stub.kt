package dk.melvefen.tv

import android.os.Looper
import java.io.File
import java.net.Socket
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Starter stand-in-serveren (stubs/MediaServer.java) som egen proces på BuildConfig.API_BASE's port. */
object Stub {
    private val port = System.getProperty("stub.port").toInt()
    val base = BuildConfig.API_BASE
    /**
     * `file` always writes here, even if `start` was given another folder.
     */
    val dir = File("target/stub-www").apply { mkdirs() }
    private var proc: Process? = null

    /**
     * Destroys the child process when the JVM exits, so a test run that never calls `stop` leaves
     * no server behind.
     */
    init { Runtime.getRuntime().addShutdownHook(Thread { proc?.destroy() }) }

    fun start(folder: File = dir) {
        if (up()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        proc = ProcessBuilder(java, System.getProperty("stub.source"), "$port", folder.absolutePath)
            .redirectErrorStream(true).redirectOutput(File("target/stub.log")).start()
        // The `return` inside the inline `repeat` leaves `start` as soon as the port answers.
        repeat(300) { if (up()) return; Thread.sleep(100) }
        error("stand-in startede ikke")
    }

    fun stop() { proc?.destroy(); proc?.waitFor(); proc = null }

    fun file(path: String, bytes: ByteArray) =
        File(dir, path).apply { parentFile!!.mkdirs(); writeBytes(bytes) }

    /**
     * A successful TCP connect to the port counts as up.
     */
    private fun up() = try { Socket("127.0.0.1", port).close(); true } catch (e: Exception) { false }
}

/** Kører hovedtrådens kø og uret, til [cond] holder (baggrundstråde poster resultater dertil). */
fun waitFor(cond: () -> Boolean) {
    // Gives up after 20 s of wall time, advancing the main looper's clock 10 ms per round so
    // delayed posts also run.
    val end = System.currentTimeMillis() + 20_000
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "timeout" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}
