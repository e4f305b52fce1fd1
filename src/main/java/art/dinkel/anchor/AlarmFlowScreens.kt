package art.dinkel.anchor

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.domain.AlarmFlowStateMachine
import art.dinkel.anchor.domain.AnchorSentenceSelector
import art.dinkel.anchor.domain.ChildSentenceRules
import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.model.AnchorSession
import art.dinkel.anchor.model.EntrySource
import art.dinkel.anchor.ui.AnchorColors

/** The red and the yellow flow. */
@Composable
fun FlowScreen(
    level: AlarmLevel,
    repo: AnchorRepository,
    source: EntrySource,
    onBack: () -> Unit,
    onDarkRed: () -> Unit,
    onAlarmSent: () -> Unit,
) {
    AlarmFlow(level, repo, source, LocalContext.current, onBack, onDarkRed, onAlarmSent)
}

/** The dark red flow: safety, distance, then help from the emergency contacts. */
@Composable
fun DarkRedScreen(repo: AnchorRepository, activity: FragmentActivity, onBack: () -> Unit, onAlarmSent: () -> Unit) {
    AlarmFlow(AlarmLevel.DARK_RED, repo, EntrySource.PHONE_APP, activity, onBack, null, onAlarmSent)
}

@Composable
private fun AlarmFlow(
    level: AlarmLevel,
    repo: AnchorRepository,
    source: EntrySource,
    context: Context,
    onBack: () -> Unit,
    onDarkRed: (() -> Unit)?,
    onAlarmSent: () -> Unit,
) {
    // Recorded once, when the flow opens.
    val session = remember {
        repo.saveCheckIn(level, source)
        repo.startSession(level, source, repo.preferences.frequentTriggers.firstOrNull())
    }
    val steps = remember { AlarmFlowStateMachine(level).steps() }
    val index = remember { mutableIntStateOf(0) }
    val step = steps[index.intValue]
    val color = when (level) {
        AlarmLevel.GREEN -> AnchorColors.Green
        AlarmLevel.YELLOW -> AnchorColors.Yellow
        AlarmLevel.RED -> AnchorColors.Red
        AlarmLevel.DARK_RED -> AnchorColors.DarkRed
    }
    AnchorScreen(levelTitles.getValue(level), onBack) {
        Text("Schritt ${index.intValue + 1} von ${steps.size}", color = AnchorColors.TextMuted)
        AnchorCard(accent = color) { FlowStep(step, repo, session, context) }
        if (step == "COMPLETE") {
            PrimaryWide(
                "Fertig",
                onClick = {
                    repo.completeSession(session.id, createJournal = true)
                    onAlarmSent()
                    onBack()
                },
            )
        } else {
            PrimaryWide("Weiter", onClick = { index.intValue++ })
        }
        onDarkRed?.let { OutlinedButton(onClick = it) { Text("Dunkelrot") } }
    }
}

private val levelTitles = mapOf(
    AlarmLevel.GREEN to "Grün",
    AlarmLevel.YELLOW to "Gelb: früh bremsen",
    AlarmLevel.RED to "Rot: stoppen",
    AlarmLevel.DARK_RED to "Dunkelrot",
)

private val instructions = mapOf(
    "STOP" to "Stopp. Mund zu, Hände runter, einen Schritt zurück.",
    "EARLY" to "Du merkst es früh. Werde jetzt langsamer, bevor es kippt.",
    "BREATHE" to "Atme vier Sekunden ein und sechs Sekunden aus. Dreimal.",
    "SAFETY" to "Ist dein Kind sicher? Sorge zuerst dafür, dass niemand in Gefahr ist.",
    "DISTANCE" to "Geh auf Abstand. Sag: Ich komme gleich wieder.",
    "COMPLETE" to "Geschafft. Du hast den Moment bemerkt und geführt.",
)

@Composable
private fun FlowStep(step: String, repo: AnchorRepository, session: AnchorSession, context: Context) {
    when (step) {
        "ANCHOR_SENTENCE" -> SentenceStep("Dein Anker-Satz", AnchorSentenceSelector.primary(repo.sentences()).text)
        "CHILD_SENTENCE" -> SentenceStep("Sag deinem Kind", ChildSentenceRules.forTrigger(session.selectedTrigger))
        "MINI_ACTION" -> SentenceStep("Eine kleine Handlung", repo.dailyFocus().text)
        "HELP" -> {
            SectionTitle("Hilfe holen")
            val contacts = repo.contacts().filter { it.isEnabled }
            if (contacts.isEmpty()) Text("Kein Notfallkontakt gespeichert.", color = AnchorColors.TextMuted)
            contacts.forEach { contact ->
                Text("${contact.displayName} · ${contact.phoneNumber}")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${contact.phoneNumber}"))) }) {
                        Text("Anrufen")
                    }
                    OutlinedButton(
                        onClick = {
                            context.startActivity(
                                Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:${contact.phoneNumber}")).putExtra("sms_body", contact.messageTemplate),
                            )
                        },
                    ) { Text("SMS") }
                }
            }
        }
        else -> Text(instructions[step] ?: step, style = MaterialTheme.typography.titleLarge)
    }
}

@Composable
private fun SentenceStep(title: String, sentence: String) {
    Text(title, color = AnchorColors.TextMuted, style = MaterialTheme.typography.labelLarge)
    Text(sentence, style = MaterialTheme.typography.headlineMedium)
}
