package art.dinkel.anchor

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.ui.AnchorColors

/** The father's compass, and the anchor sentences with the primary one. */
@Composable
fun CompassScreen(repo: AnchorRepository, onBack: () -> Unit, onChanged: () -> Unit) {
    val compass = repo.fatherCompass
    val values = remember { mutableStateOf(compass.values) }
    val sentence = remember { mutableStateOf(compass.sentence) }
    val why = remember { mutableStateOf(compass.personalWhy.orEmpty()) }
    val newSentence = remember { mutableStateOf("") }
    AnchorScreen("Vater-Kompass", onBack) {
        AnchorCard(accent = AnchorColors.Calm) {
            SectionTitle("Deine Werte", "Höchstens fünf")
            ChoiceRow {
                Defaults.compassValues.forEach { value ->
                    Choice(value, value in values.value) {
                        when {
                            value in values.value -> values.value -= value
                            values.value.size < 5 -> values.value += value
                        }
                    }
                }
            }
            TextInput(sentence, "Kompass-Satz", 240)
            TextInput(why, "Warum dieser Anker wichtig ist", 500)
            PrimaryWide("Speichern", onClick = { repo.saveCompass(values.value, sentence.value, why.value.ifBlank { null }); onChanged() })
        }
        AnchorCard {
            SectionTitle("Anker-Sätze")
            repo.sentences().forEach { anchor ->
                if (anchor.isPrimary) {
                    Text("★ ${anchor.text}", color = AnchorColors.Calm)
                } else {
                    TextButton(onClick = { repo.setPrimarySentence(anchor.id); onChanged() }) { Text(anchor.text) }
                }
            }
            TextInput(newSentence, "Neuer Anker-Satz", 160)
            // The repository refuses a blank sentence.
            OutlinedButton(enabled = newSentence.value.isNotBlank(), onClick = { repo.addAnchorSentence(newSentence.value); onChanged() }) {
                Text("Satz hinzufügen")
            }
        }
    }
}
