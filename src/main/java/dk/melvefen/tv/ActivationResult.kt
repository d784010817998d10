package dk.melvefen.tv

/**
 * Result of a license-key lookup, filled in by ApiClient.fetchStreams.
 */
data class ActivationResult(
    val ok: Boolean,
    val label: String?,
    val streams: List<Stream>,
    val error: String?,
    val networkError: Boolean = false,
)
