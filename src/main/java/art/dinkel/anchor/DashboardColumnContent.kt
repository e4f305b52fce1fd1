/*
 * Lays out a headline row with a status pill for the last alarm level, then a wide anchor button
 * and a muted hint, all inside the caller's Column. It holds no state: label and color are
 * recomputed from lastLevel on each recomposition, and the button's tap goes straight to onAnchor.
 */
package art.dinkel.anchor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.ui.AnchorColors

// Content of the calm card on the dashboard: headline, current alarm level and the anchor button.
@Composable
internal fun ColumnScope.DashboardContent(onAnchor: () -> Unit, lastLevel: AlarmLevel) {

Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
// Weight 1f gives the text all width the pill leaves, keeping the pill at its natural size on the
// right.
Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
Text("Zwischen Alarm und Antwort", color = AnchorColors.TextMuted, style = MaterialTheme.typography.labelMedium)
Text("liegt dein Anker.", style = MaterialTheme.typography.displaySmall)
}
// For example, DARK_RED becomes "dark_red", then "Dark_red"; the underscore is kept.
val label = lastLevel.name.lowercase().replaceFirstChar { it.uppercase() }
// With no else branch, adding an AlarmLevel case stops compilation until it gets a color here.
val color = when (lastLevel) {
AlarmLevel.GREEN -> AnchorColors.Green
AlarmLevel.YELLOW -> AnchorColors.Yellow
AlarmLevel.RED -> AnchorColors.Red
AlarmLevel.DARK_RED -> AnchorColors.DarkRed
}
StatusPill(label, color = color)
}

// UI tests can find the button by this tag.
PrimaryWide("ANKER JETZT", onClick = onAnchor, modifier = Modifier.testTag("anchorNow"))
Text("Ein Tap. Erst stoppen, dann atmen, dann sprechen.", color = AnchorColors.TextMuted)
}
