package dk.melvefen.tv

// Et navngivet opdelings-view med de vindues-id'er der vises samtidig.
data class GridView(val name: String, val ids: List<String>)
