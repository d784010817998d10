package dk.melvefen.tv

// ─────────────────────────────────────────────────────────
// DATA MODEL
// ─────────────────────────────────────────────────────────

data class Stream(
    val id: String,
    val name: String,
    val url: String,
    val description: String = "",
    val image: String? = null,
    val thumb: String? = null,
)
