/*
 * Immutable recording metadata; duration is in seconds and logo is optional.
 */
package dk.melvefen.tv

data class Recording(
    val id: String,
    val name: String,
    val created: String,
    val durationSec: Int,
    val url: String,
    val thumb: String,
    val logo: String? = null
)
