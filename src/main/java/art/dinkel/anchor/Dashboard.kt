package art.dinkel.anchor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.model.RepairStatus
import art.dinkel.anchor.ui.AnchorColors

/** The screens that no dashboard card opens, by route. */
private val moreScreens = listOf(
    "yellow" to "Gelb: früh bremsen",
    "darkred" to "Dunkelrot: Abstand und Hilfe",
    "journal" to "Journal",
    "weekly" to "Wochenblick",
    "compass" to "Vater-Kompass und Anker-Sätze",
    "watch" to "Uhr-App",
    "privacy" to "Datenschutz",
)

@Composable
fun Dashboard(
    repo: AnchorRepository,
    onOpenRedFlow: () -> Unit,
    onOpenScreen: (String) -> Unit,
    onCloseAlarm: () -> Unit,
) {
    val lastLevel = repo.checkIns().lastOrNull()?.alarmLevel ?: AlarmLevel.GREEN
    val openRepair = repo.repairs().firstOrNull { it.status == RepairStatus.OPEN }
    AnchorScreen("ANKER") {
        AnchorCard(accent = AnchorColors.Calm) { DashboardContent(onAnchor = onOpenRedFlow, lastLevel = lastLevel) }
        AnchorCard { with(DashboardCalmCardFocus(repo, onOpenScreen)) { invoke() } }
        AnchorCard { with(DashboardCalmCardReminder(openRepair, onOpenScreen, repo, onCloseAlarm)) { invoke() } }
        AnchorCard { with(DashboardCalmCardConnection(repo, onOpenScreen)) { invoke() } }
        moreScreens.forEach { (route, title) ->
            OutlinedButton(onClick = { onOpenScreen(route) }, modifier = Modifier.fillMaxWidth()) { Text(title) }
        }
    }
}
