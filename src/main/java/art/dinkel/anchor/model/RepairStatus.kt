/*
 * Lifecycle states of a repair reminder; new reminders default to OPEN.
 */
package art.dinkel.anchor.model

enum class RepairStatus {
    OPEN,
    DONE,
    SNOOZED,
    DISMISSED
}
