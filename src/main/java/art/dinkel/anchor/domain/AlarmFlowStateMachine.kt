/*
 * Maps an alarm level to a fixed, ordered list of step names, each list ending in COMPLETE, and
 * reports whether the level calls for a repair reminder.
 */
package art.dinkel.anchor.domain

import art.dinkel.anchor.model.AlarmLevel

class AlarmFlowStateMachine(val level: AlarmLevel) {
    fun steps(): List<String> = when (level) {
        AlarmLevel.RED -> red
        AlarmLevel.DARK_RED -> listOf("SAFETY", "DISTANCE", "HELP", "COMPLETE")
        AlarmLevel.YELLOW -> yellow
        AlarmLevel.GREEN -> listOf("FOCUS", "CONNECTION", "COMPLETE")
    }
    /**
     * True only for RED and DARK_RED.
     */
    fun createsRepairReminder(): Boolean = level == AlarmLevel.RED || level == AlarmLevel.DARK_RED
    private val red = listOf("STOP", "BREATHE", "ANCHOR_SENTENCE", "CHILD_SENTENCE", "COMPLETE")
    private val yellow = listOf("EARLY", "BREATHE", "ANCHOR_SENTENCE", "MINI_ACTION", "COMPLETE")
}
