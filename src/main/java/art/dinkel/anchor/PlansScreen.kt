package art.dinkel.anchor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.IfThenPlan
import art.dinkel.anchor.model.TriggerType
import art.dinkel.anchor.ui.AnchorColors

/** Today's focus and the if-then plans, with a form for a new plan. */
@Composable
fun PlansScreen(repo: AnchorRepository, onBack: () -> Unit, onStarted: () -> Unit) {
    AnchorScreen("Wenn-dann-Pläne", onBack) {
        AnchorCard(accent = AnchorColors.Calm) {
            SectionTitle("Heute nur ein Ziel")
            Text(repo.dailyFocus().text, style = MaterialTheme.typography.titleMedium)
        }
        repo.plans().forEach { plan ->
            AnchorCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Wenn: ${plan.situationText}", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                    Switch(checked = plan.isActive, onCheckedChange = { repo.updatePlan(plan.copy(isActive = it)); onStarted() })
                }
                plan.oldPatternText?.let { Text("Altes Muster: $it", color = AnchorColors.TextMuted) }
                Text("Dann: ${plan.newPlanText}")
                Text("Zum Kind: ${plan.childSentence}", color = AnchorColors.TextSoft)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(onClick = { repo.saveDailyFocus(plan.newPlanText); onStarted() }) { Text("Heute üben") }
                    TextButton(onClick = { repo.deletePlan(plan.id); onStarted() }) { Text("Löschen") }
                }
            }
        }
        PlanForm(repo, onStarted)
    }
}

@Composable
private fun PlanForm(repo: AnchorRepository, onStarted: () -> Unit) {
    val trigger = remember { mutableStateOf(TriggerType.OTHER) }
    val situation = remember { mutableStateOf("") }
    val oldPattern = remember { mutableStateOf("") }
    val newPlan = remember { mutableStateOf("") }
    val childSentence = remember { mutableStateOf("") }
    AnchorCard(accent = AnchorColors.Calm) {
        SectionTitle("Eigener Plan")
        ChoiceRow { TriggerType.entries.forEach { type -> Choice(type.label, trigger.value == type) { trigger.value = type } } }
        TextInput(situation, "Situation")
        TextInput(oldPattern, "Altes Muster (optional)")
        TextInput(newPlan, "Neuer Plan")
        TextInput(childSentence, "Satz zum Kind")
        PrimaryWide(
            "Plan hinzufügen",
            onClick = {
                repo.addPlan(IfThenPlan("", trigger.value, situation.value.trim(), oldPattern.value.trim().ifBlank { null }, newPlan.value.trim(), childSentence.value.trim()))
                onStarted()
            },
        )
    }
}
