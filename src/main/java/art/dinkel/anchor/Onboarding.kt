package art.dinkel.anchor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.AgeGroup
import art.dinkel.anchor.model.ChildProfile
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.model.EmergencyContact
import art.dinkel.anchor.model.FatherCompass
import art.dinkel.anchor.model.TriggerType

/** Titles of OnboardingContent's pages 0 to 6, then the summary page. */
private val pageTitles = listOf(
    "Willkommen bei ANKER", "Kind-Profil", "Dein Vater-Kompass", "Anker-Satz",
    "Deine Trigger", "Notfallkontakt", "Reparatur", "Zusammenfassung",
)

@Composable
fun Onboarding(repo: AnchorRepository, onDone: () -> Unit) {
    val compass = remember { FatherCompass() }
    val step = remember { mutableIntStateOf(0) }
    val useChildProfile = remember { mutableStateOf(false) }
    val childName = remember { mutableStateOf("") }
    val age = remember { mutableStateOf(AgeGroup.AGE_3_5) }
    val compassValues = remember { mutableStateOf(compass.values) }
    val compassSentence = remember { mutableStateOf(compass.sentence) }
    val why = remember { mutableStateOf("") }
    val sentence = remember { mutableStateOf(Defaults.anchorSentences.first()) }
    val triggers = remember { mutableStateOf(emptySet<TriggerType>()) }
    val contactName = remember { mutableStateOf("") }
    val contactPhone = remember { mutableStateOf("") }
    val reminders = remember { mutableStateOf(true) }
    val delay = remember { mutableIntStateOf(15) }
    val content = remember {
        OnboardingContent(step, useChildProfile, childName, age, compassValues, compassSentence, why, sentence, triggers, contactName, contactPhone, reminders, delay)
    }
    val last = pageTitles.lastIndex
    AnchorScreen(pageTitles[step.intValue.coerceIn(0, last)]) {
        with(content) { Content() }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            if (step.intValue > 0) OutlinedButton(onClick = { step.intValue-- }) { Text("Zurück") }
            if (step.intValue < last) {
                Button(onClick = { step.intValue++ }) { Text("Weiter") }
            } else {
                Button(
                    onClick = {
                        repo.completeOnboarding(
                            child = if (useChildProfile.value) ChildProfile("", childName.value.trim().ifBlank { null }, age.value) else null,
                            primarySentence = sentence.value,
                            repairReminder = reminders.value,
                            compass = FatherCompass(compassValues.value, compassSentence.value, why.value.trim().ifBlank { null }),
                            triggerTypes = triggers.value,
                            // A blank contact is dropped by the repository.
                            emergencyContacts = listOf(EmergencyContact("", contactName.value, contactPhone.value)),
                            delayMinutes = delay.intValue,
                        )
                        onDone()
                    },
                ) { Text("ANKER starten") }
            }
        }
    }
}
