package dk.melvefen.tv

data class SenecaStatus(
    val heading: String,
    val b1: String,
    val b2: String,
    val b3: String,
    val loggedIn: Boolean,
    val loginForm: Boolean,
) {
    /**
     * Any n other than 1 or 2 falls through to b3, so out-of-range tables read table 3's text.
     */
    private fun textFor(n: Int) = when (n) { 1 -> b1; 2 -> b2; else -> b3 }

    /** The table currently marked with ▶, or null if none is. */
    val selectedTable: Int?
        get() = (1..3).firstOrNull { textFor(it).contains("▶") }

    /** Whether this table is live, based on the markers the site shows. */
    fun isLive(n: Int): Boolean =
        textFor(n).contains("●") || (selectedTable == n && heading.contains("LIVE", ignoreCase = true))
}
