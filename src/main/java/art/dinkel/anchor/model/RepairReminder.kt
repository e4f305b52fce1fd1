/*
 * Immutable reminder record; status starts OPEN, while the snooze and completion timestamps stay
 * null until set.
 */
package art.dinkel.anchor.model

data class RepairReminder(
    val id: String,
    val childProfileId: String? = null,
    val reason: RepairReason? = null,
    val status: RepairStatus = RepairStatus.OPEN,
    val suggestedText: String,
    val createdAt: Long,
    val snoozedUntil: Long? = null,
    val completedAt: Long? = null
)
