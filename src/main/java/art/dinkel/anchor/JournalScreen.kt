package art.dinkel.anchor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.model.JournalEntry
import art.dinkel.anchor.model.TriggerType
import art.dinkel.anchor.ui.AnchorColors
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

private val dateTime = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm")

private fun formatTime(millis: Long): String = dateTime.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()))

/** The journal: a form for a new or an edited entry, then the entries, newest first. */
@Composable
fun JournalScreen(repo: AnchorRepository, onBack: () -> Unit, onMutated: () -> Unit) {
    val editing = remember { mutableStateOf<JournalEntry?>(null) }
    AnchorScreen("Journal", onBack) {
        // Keyed on the entry, so choosing Bearbeiten fills the form anew.
        key(editing.value?.id) { JournalForm(repo, editing.value, onMutated) }
        repo.journal().reversed().forEach { entry ->
            AnchorCard {
                Text(formatTime(entry.createdAt), color = AnchorColors.TextMuted, style = MaterialTheme.typography.labelMedium)
                Text("${entry.triggerType?.label ?: "Ohne Trigger"} · Stärke ${entry.alarmStrength}", style = MaterialTheme.typography.titleMedium)
                listOf("Körper" to entry.bodySignals, "Muster" to entry.patternTypes, "Erfolge" to entry.successMarkers)
                    .filter { it.second.isNotEmpty() }
                    .forEach { (title, chosen) -> Text("$title: ${chosen.joinToString(", ")}") }
                entry.note?.let { Text(it, color = AnchorColors.TextSoft) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(onClick = { editing.value = entry }) { Text(editActionLabel) }
                    TextButton(onClick = { repo.deleteJournal(entry.id); onMutated() }) { Text("Löschen") }
                }
            }
        }
    }
}

@Composable
private fun JournalForm(repo: AnchorRepository, entry: JournalEntry?, onMutated: () -> Unit) {
    val trigger = remember { mutableStateOf(entry?.triggerType) }
    val strength = remember { mutableIntStateOf(entry?.alarmStrength ?: 3) }
    val body = remember { mutableStateOf(entry?.bodySignals.orEmpty()) }
    val patterns = remember { mutableStateOf(entry?.patternTypes.orEmpty()) }
    val successes = remember { mutableStateOf(entry?.successMarkers.orEmpty()) }
    val note = remember { mutableStateOf(entry?.note.orEmpty()) }
    AnchorCard(accent = AnchorColors.Calm) {
        SectionTitle(if (entry == null) "Neuer Eintrag" else "Eintrag bearbeiten")
        Text("Trigger", color = AnchorColors.TextSoft)
        ChoiceRow {
            TriggerType.entries.forEach { type ->
                Choice(type.label, trigger.value == type) { trigger.value = if (trigger.value == type) null else type }
            }
        }
        Text("Stärke", color = AnchorColors.TextSoft)
        ChoiceRow { (1..5).forEach { value -> Choice("$value", strength.intValue == value) { strength.intValue = value } } }
        MultiChoice("Körpersignale", Defaults.bodySignals, body)
        MultiChoice("Muster", Defaults.patternTypes, patterns)
        MultiChoice("Erfolge", Defaults.successMarkers, successes)
        TextInput(note, "Notiz", 500)
        PrimaryWide(
            "Speichern",
            onClick = {
                val text = note.value.trim().ifBlank { null }
                if (entry == null) {
                    repo.saveJournal(trigger.value, strength.intValue, body.value, patterns.value, successes.value, text)
                } else {
                    repo.updateJournal(entry.copy(triggerType = trigger.value, alarmStrength = strength.intValue, bodySignals = body.value, patternTypes = patterns.value, successMarkers = successes.value, note = text))
                }
                onMutated()
            },
        )
    }
}

/** Any number of the offered texts; a tap toggles one. */
@Composable
private fun MultiChoice(title: String, options: List<String>, chosen: MutableState<Set<String>>) {
    Text(title, color = AnchorColors.TextSoft)
    ChoiceRow {
        options.forEach { option ->
            Choice(option, option in chosen.value) {
                chosen.value = if (option in chosen.value) chosen.value - option else chosen.value + option
            }
        }
    }
}

/** The weekly insight from the journal. */
@Composable
fun WeeklyScreen(repo: AnchorRepository, onBack: () -> Unit) {
    AnchorScreen("Wochenblick", onBack) {
        AnchorCard(accent = AnchorColors.Calm) { Text(repo.weeklyInsight(), style = MaterialTheme.typography.titleMedium) }
    }
}
