/*
 * Immutable record of one dated focus text; a null completedAt means no completion time is
 * recorded.
 */
package art.dinkel.anchor.model

data class DailyFocus(
    val id: String,
    val dateLocal: String,
    val text: String,
    val source: FocusSource = FocusSource.DEFAULT,
    val completedAt: Long? = null
)
