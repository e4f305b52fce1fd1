/*
 * Records a session's alarm level, entry source and start time; completedAt, selectedTrigger and
 * notes default to null.
 */
package art.dinkel.anchor.model

data class AnchorSession(
    val id: String,
    val alarmLevel: AlarmLevel,
    val source: EntrySource,
    val startedAt: Long,
    val completedAt: Long? = null,
    val selectedTrigger: TriggerType? = null,
    val createdRepairReminder: Boolean = false,
    val notes: String? = null,
)
