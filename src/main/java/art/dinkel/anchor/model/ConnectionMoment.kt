/*
 * Holds a moment's text with its dateLocal string; completedAt defaults to null.
 */
package art.dinkel.anchor.model

data class ConnectionMoment(
    val id: String,
    val text: String,
    val dateLocal: String,
    val completedAt: Long? = null,
)
