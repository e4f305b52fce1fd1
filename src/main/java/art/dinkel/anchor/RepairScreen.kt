/*
 * Shows a card for creating a repair reminder from a chosen reason, then one card per stored
 * reminder with actions for the open ones, and a button that clears the history. Every button
 * writes through the repository first and then calls onChanged. The list is read from
 * repo.repairs() during composition rather than held in state here, so the screen shows new data
 * only when it is composed again.
 */
package art.dinkel.anchor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.RepairReason
import art.dinkel.anchor.model.RepairStatus
import art.dinkel.anchor.ui.AnchorColors

/**
 * German labels for every RepairReason; getValue below throws NoSuchElementException for a reason
 * with no entry, so a new enum entry needs a label here.
 */
private val reasonLabels = mapOf(
    RepairReason.TOO_LOUD to "zu laut",
    RepairReason.TOO_HARD to "zu hart",
    RepairReason.THREATENED to "gedroht",
    RepairReason.WITHDRAWAL to "Rückzug",
    RepairReason.CONTROLLING to "kontrolliert",
    RepairReason.UNFAIR_TONE to "unfairer Ton",
    RepairReason.PHYSICALLY_TENSE to "körperlich angespannt",
    RepairReason.OTHER to "anderes",
)

/**
 * Labels for each RepairStatus, also read with getValue, so every status must have an entry or
 * showing a reminder with that status throws.
 */
private val statusLabels = mapOf(
    RepairStatus.OPEN to "offen",
    RepairStatus.DONE to "erledigt",
    RepairStatus.SNOOZED to "später",
    RepairStatus.DISMISSED to "verworfen",
)

/** Repair reminders, newest first, and a new one by reason. */
@Composable
fun RepairScreen(repo: AnchorRepository, onBack: () -> Unit, onChanged: () -> Unit) {
    // The selected reason starts at TOO_LOUD. It is kept across recompositions by remember but not
    // across a configuration change, and it is not reset after a reminder is created.
    val reason = remember { mutableStateOf(RepairReason.TOO_LOUD) }
    AnchorScreen("Reparatur", onBack) {
        AnchorCard(accent = AnchorColors.Calm) {
            SectionTitle("Neue Erinnerung", "Was ist passiert?")
            ChoiceRow {
                // One choice per enum entry in declaration order; the highlighted one is the entry
                // equal to reason.value.
                RepairReason.entries.forEach { value ->
                    Choice(reasonLabels.getValue(value), reason.value == value) { reason.value = value }
                }
            }
            // The first argument is passed as null. onChanged runs after the write, so the caller
            // is told only once the reminder exists.
            PrimaryWide("Erinnerung anlegen", onClick = { repo.createRepairReminder(null, reason.value); onChanged() })
        }
        // Reversing puts the last element of repairs() at the top of the list.
        repo.repairs().reversed().forEach { reminder ->
            AnchorCard {
                Text(statusLabels.getValue(reminder.status), color = AnchorColors.TextMuted, style = MaterialTheme.typography.labelMedium)
                Text(reminder.suggestedText)
                // Only OPEN and SNOOZED reminders get buttons. DONE and DISMISSED ones show just
                // their label and text, so a finished reminder cannot be reopened from here.
                if (reminder.status == RepairStatus.OPEN || reminder.status == RepairStatus.SNOOZED) {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        TextButton(onClick = { repo.markRepairDone(reminder.id); onChanged() }) { Text("Erledigt") }
                        // Uses the delay stored in preferences. The repository test shows that a
                        // delay outside the kept values, such as 0, becomes 15 minutes.
                        TextButton(onClick = { repo.snoozeRepair(reminder.id, repo.preferences.repairReminderDelayMinutes); onChanged() }) { Text("Später") }
                        TextButton(onClick = { repo.dismissRepair(reminder.id); onChanged() }) { Text("Verwerfen") }
                    }
                }
            }
        }
        // Deletes every reminder regardless of status, with no confirmation step.
        OutlinedButton(onClick = { repo.deleteRepairHistory(); onChanged() }) { Text("Verlauf löschen") }
    }
}
