/*
 * Holds a sentence with active and primary flags, a source and timestamps; updatedAt defaults to
 * createdAt.
 */
package art.dinkel.anchor.model

data class AnchorSentence(
    val id: String,
    val text: String,
    val isActive: Boolean = true,
    val isPrimary: Boolean = false,
    val source: SentenceSource = SentenceSource.DEFAULT,
    val createdAt: Long = 0L,
    val updatedAt: Long = createdAt,
)
