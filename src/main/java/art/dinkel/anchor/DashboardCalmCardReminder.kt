/*
 * Renders a dashboard card for one optional open repair reminder. When it is null, the card shows
 * muted placeholder text and only the edit button. Otherwise it shows the suggested text and a
 * second button that marks the reminder done.
 */
package art.dinkel.anchor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.RepairReminder
import art.dinkel.anchor.ui.AnchorColors

internal class DashboardCalmCardReminder(
    private val open: RepairReminder?,
    private val nav: (String) -> Unit,
    private val repo: AnchorRepository,
    private val bump: () -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        SectionTitle("Reparatur offen?", if (open == null) "Kein offener Satz." else "Ein kurzer Satz wartet.")
        // A null reminder switches both the text and its color, so the empty state looks muted.
        Text(open?.suggestedText ?: "Keine Reparatur offen", color = if (open == null) AnchorColors.TextMuted else AnchorColors.Text)
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(onClick = { nav("repair") }) { Text(editActionLabel) }
            // The "Erledigt" button exists only while a reminder is open. It captures that
            // reminder's id.
            open?.let {
                TextButton(
                    onClick = {
                        repo.markRepairDone(it.id)
                        bump()
                    },
                ) {
                    Text("Erledigt")
                }
            }
        }
    }
}
