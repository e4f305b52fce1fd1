package art.dinkel.anchor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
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
            OutlinedTextField(
                value = sentence.value,
                onValueChange = { sentence.value = it.take(240) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Kompass-Satz") },
            )
            OutlinedTextField(
                value = why.value,
                onValueChange = { why.value = it.take(500) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Warum dieser Anker wichtig ist") },
            )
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
            OutlinedTextField(
                value = newSentence.value,
                onValueChange = { newSentence.value = it.take(160) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Neuer Anker-Satz") },
            )
            // The repository refuses a blank sentence.
            OutlinedButton(enabled = newSentence.value.isNotBlank(), onClick = { repo.addAnchorSentence(newSentence.value); onChanged() }) {
                Text("Satz hinzufügen")
            }
        }
    }
}
