/*
 * Summarizes journal entries into one German insight naming the most frequent trigger and body
 * signal, followed by a fixed goal.
 */
package art.dinkel.anchor.domain

import art.dinkel.anchor.model.JournalEntry
import art.dinkel.anchor.model.TriggerType

object WeeklyInsightGenerator {
    fun generate(entries: List<JournalEntry>): String {
        // Fewer than three entries give a fixed encouragement instead of statistics.
        if (entries.size < 3) return "Noch wenig Daten. Jeder bemerkte Moment zählt."
        // Null triggers are skipped; on a tie, maxByOrNull keeps the value counted first, so the
        // earliest-seen trigger wins.
        val topTrigger = entries.mapNotNull { it.triggerType }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
        val topSignal = entries.flatMap { it.bodySignals }.groupingBy { it }.eachCount().maxByOrNull { it.value }?.key
        val triggerText = topTrigger?.let { "Diese Woche war ${labelForTrigger(it)} dein häufigster Trigger." } ?: "Diese Woche hast du keinen Trigger notiert."
        val bodyText = topSignal?.let { " Dein Körperzeichen: $it." } ?: ""
        return "$triggerText$bodyText Wähle nur ein Ziel: Beim ersten Druck langsamer sprechen."
    }
    fun labelForTrigger(trigger: TriggerType): String = when (trigger) {
        TriggerType.BEDTIME -> "Schlafengehen"
        TriggerType.TIME_PRESSURE -> "Zeitdruck"
        TriggerType.SCREAMING_CRYING -> "Schreien / Weinen"
        TriggerType.NOT_LISTENING -> "Kind hört nicht"
        else -> trigger.name.lowercase().replace('_', ' ')
    }
}
