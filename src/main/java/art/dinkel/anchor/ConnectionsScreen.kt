package art.dinkel.anchor

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.ui.AnchorColors

/** Connection moments to try, and those done, newest first. */
@Composable
fun ConnectionsScreen(repo: AnchorRepository, onBack: () -> Unit, onChanged: () -> Unit) {
    AnchorScreen("Verbindung", onBack) {
        Defaults.connectionMoments.forEach { text ->
            AnchorCard {
                Text(text)
                TextButton(onClick = { repo.completeConnectionMoment(text); onChanged() }) { Text("Erledigt") }
            }
        }
        SectionTitle("Geschafft")
        repo.moments().reversed().forEach { moment ->
            Text(moment.dateLocal, color = AnchorColors.TextMuted, style = MaterialTheme.typography.labelMedium)
            Text(moment.text)
        }
    }
}
