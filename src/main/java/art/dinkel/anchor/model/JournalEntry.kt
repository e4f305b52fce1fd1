/*
 * Immutable journal record: an optional trigger, an alarm strength defaulting to 3, and string tag
 * sets that default to empty.
 */
package art.dinkel.anchor.model

data class JournalEntry(
    val id: String,
    val createdAt: Long,
    val triggerType: TriggerType? = null,
    val alarmStrength: Int = 3,
    val bodySignals: Set<String> = emptySet(),
    val patternTypes: Set<String> = emptySet(),
    val successMarkers: Set<String> = emptySet(),
    val note: String? = null,
    val sourceSessionId: String? = null
)
