/*
 * Rates network health for playback from the stalls, dropped frames and bandwidth samples seen in
 * the last 45 seconds, and reports quality changes to onChange. Each on* input appends a
 * timestamped entry and then calls evaluate. Evaluate trims expired entries, turns the three
 * signals into a Quality and calls onChange only when that Quality differs from the last one
 * reported. reset empties all state and reports GOOD with an empty message.
 */
package dk.melvefen.tv

import android.os.SystemClock

/**
 * Skøn nettilstanden ud fra rullende vinduer: stalls, dropped frames og
 * båndbreddeestimatet. Emitter Quality + en brugervenlig seerbesked (dansk)
 * til onChange.
 */
class NetworkMonitor(private val onChange: (Quality, String) -> Unit) {
    private val windowMs = 45_000L
    private val stalls = ArrayDeque<Long>()
    private val samplesKbps = ArrayDeque<Pair<Long, Long>>()
    private val droppedInWindow = ArrayDeque<Pair<Long, Int>>()

    /**
     * null after construction or reset, so the next evaluate always calls onChange, even with GOOD
     * right after reset has already reported GOOD.
     */
    private var last: Quality? = null

    enum class Quality { GOOD, UNSTABLE, POOR }

    fun reset() {
        stalls.clear(); samplesKbps.clear(); droppedInWindow.clear()
        last = null
        onChange(Quality.GOOD, "")
    }

    fun onStall() {
        stalls.addLast(now())
        evaluate()
    }

    fun onDroppedFrames(count: Int) {
        if (count <= 0) return
        droppedInWindow.addLast(now() to count)
        evaluate()
    }

    fun onBandwidthKbps(kbps: Long) {
        // Non-positive samples are not stored, but evaluate still runs so expired entries get
        // trimmed.
        if (kbps > 0) samplesKbps.addLast(now() to kbps)
        evaluate()
    }

    private fun evaluate() {
        val t = now()
        val cut = t - windowMs
        // Entries are appended with a monotonic time, so each deque stays sorted oldest-first and
        // trimming from the front removes every expired entry.
        while (stalls.isNotEmpty() && stalls.first() < cut) stalls.removeFirst()
        while (samplesKbps.isNotEmpty() && samplesKbps.first().first < cut) samplesKbps.removeFirst()
        while (droppedInWindow.isNotEmpty() && droppedInWindow.first().first < cut) droppedInWindow.removeFirst()

        val stallCount = stalls.size
        val droppedSum = droppedInWindow.sumOf { it.second }
        // With at least 4 samples, spread is the max/min ratio. For example, 9000 and 2500 kbps
        // give 3.6, which alone makes the result UNSTABLE.
        val spread = if (samplesKbps.size >= 4) {
            val vals = samplesKbps.map { it.second }
            val max = vals.max()
            val min = vals.min().coerceAtLeast(1)
            max.toDouble() / min
        } else 1.0

        // POOR is tested first. One stall with 100 dropped frames gives UNSTABLE, while 300
        // dropped frames give POOR.
        val quality = when {
            stallCount >= 3 || droppedSum > 240         -> Quality.POOR
            stallCount >= 1 || spread >= 3.0 || droppedSum > 60 -> Quality.UNSTABLE
            else                                        -> Quality.GOOD
        }

        val message = when (quality) {
            Quality.GOOD -> ""
            Quality.UNSTABLE -> "⚠ Ustabilt netværk"
            Quality.POOR -> "⚠ Dårlig forbindelse – billedkvaliteten sænkes"
        }

        if (quality != last) {
            last = quality
            onChange(quality, message)
        }
    }

    /**
     * elapsedRealtime counts from boot and is not moved by wall-clock changes, so the window
     * length stays exact.
     */
    private fun now(): Long = SystemClock.elapsedRealtime()
}
