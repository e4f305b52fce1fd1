/*
 * Renders the body of a multi-step onboarding flow as a Compose ColumnScope extension, choosing
 * one screen per value of the shared step counter. All onboarding input lives in MutableState
 * holders passed into the constructor, so the class keeps no state of its own. It reads those
 * holders to render and writes them back from click and text callbacks, which drives
 * recomposition. Nothing here writes step, so moving between screens happens elsewhere. Text
 * inputs are capped in length on every edit, and chip groups assign a new set rather than mutating
 * the current one.
 */
package art.dinkel.anchor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import art.dinkel.anchor.model.AgeGroup
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.model.TriggerType
import art.dinkel.anchor.ui.AnchorColors

/**
 * The constructor takes state holders instead of plain values so that every write made by these
 * screens is visible to whoever created the holders.
 */
internal class OnboardingContent(
    private val step: MutableIntState,
    private val useChildProfile: MutableState<Boolean>,
    private val childName: MutableState<String>,
    private val age: MutableState<AgeGroup>,
    private val compassValues: MutableState<Set<String>>,
    private val compassSentence: MutableState<String>,
    private val why: MutableState<String>,
    private val sentence: MutableState<String>,
    private val triggers: MutableState<Set<TriggerType>>,
    private val contactName: MutableState<String>,
    private val contactPhone: MutableState<String>,
    private val reminders: MutableState<Boolean>,
    private val delay: MutableIntState,
) {
    /**
     * The opt-in covers FlowRow, which steps 1, 2, 4 and 6 use to wrap chips onto further lines
     * when the width runs out.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun ColumnScope.Content() {
        // Steps 0 to 6 each have their own screen, and any other value, including negative numbers
        // and anything above 6, falls through to the closing summary cards in the else branch.
        when (step.intValue) {
        // Step 0 shows static introduction cards and reads or writes no state.
        0 -> {
            FeatureCard(
                "2026-Setup",
                "Keine Formularwüste: Du baust nur die Teile, die im Akutmoment wirklich zählen.",
                AnchorColors.Calm,
            )
            FeatureCard(
                "Privat by design",
                "Lokal-first, keine Werbung, keine Cloud-Pflicht. ANKER ist kein Notfalldienst und keine Therapie.",
                AnchorColors.Green,
            )
            FeatureCard(
                "Für Impulse gebaut",
                "Stoppen, atmen, Satz finden, später reparieren — ohne lange Navigation.",
                AnchorColors.Yellow,
            )
        }

        // The switch decides whether the child fields appear. Turning it off only hides them and
        // does not clear childName or age, so earlier entries survive when the switch is toggled.
        1 -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column all the width the switch leaves free, so a long
                // description wraps instead of pushing the switch off screen.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "Kind-Profil verwenden",
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        "Optional. Aus lassen, wenn du ANKER allgemein für deine Selbstregulation nutzt.",
                        color = AnchorColors.TextMuted,
                    )
                }
                Switch(
                    checked = useChildProfile.value,
                    onCheckedChange = { useChildProfile.value = it },
                )
            }
            if (useChildProfile.value) {
                // take(40) runs on every edit, pasted text included, so childName never exceeds 40
                // characters. For example, a 45-character paste keeps only its first 40.
                OutlinedTextField(
                    value = childName.value,
                    onValueChange = { childName.value = it.take(40) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Vorname oder Spitzname") },
                )
                Text(
                    "Altersgruppe für passende Reparatur-Sätze",
                    color = AnchorColors.TextSoft,
                    style = MaterialTheme.typography.labelLarge,
                )
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Clicking assigns the group rather than toggling it, so exactly one age chip
                    // is selected at a time, and tapping the selected one changes nothing.
                    AgeGroup.entries.forEach { group ->
                        FilterChip(
                            selected = age.value == group,
                            onClick = { age.value = group },
                            label = { Text(group.label) },
                        )
                    }
                }
            } else {
                FeatureCard(
                    "Ohne Kind starten",
                    "Wir legen kein neues Kind-Profil an. Reparatur- und Ankerfunktionen bleiben nutzbar; altersnahe Formulierungen kannst du später aktivieren.",
                    AnchorColors.Calm,
                )
            }
        }

        2 -> {
            // The heading asks for 3–5 values, but only the upper bound is enforced, in the add
            // branch below. Nothing on this screen stops the set from dropping below 3.
            Text("Wähle 3–5 Werte", style = MaterialTheme.typography.titleMedium)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Selected values come first and are iterated from the set itself, so values
                // outside Defaults.compassValues still show and can be removed.
                compassValues.value.forEach { value ->
                    FilterChip(
                        selected = true,
                        onClick = {
                            compassValues.value = compassValues.value.toMutableSet().apply { remove(value) }
                        },
                        label = { Text(value) },
                    )
                }
                // Unselected defaults follow the selected chips. Adding is refused once the set
                // holds 5, so with 5 chosen a tap on a sixth silently does nothing, while removing
                // one re-enables adding.
                Defaults.compassValues.filterNot { it in compassValues.value }.forEach { value ->
                    FilterChip(
                        selected = false,
                        onClick = {
                            if (compassValues.value.size < 5) {
                                // The plus operator builds a new set, and assigning it to the
                                // state is what signals the change. Adding to the existing set in
                                // place would leave the holder's value unchanged.
                                compassValues.value = compassValues.value + value
                            }
                        },
                        label = { Text(value) },
                    )
                }
            }
            // The compass sentence is capped at 240 characters and the why field at 500, both
            // truncated on each keystroke.
            OutlinedTextField(
                value = compassSentence.value,
                onValueChange = { compassSentence.value = it.take(240) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Kompass-Satz") },
            )
            OutlinedTextField(
                value = why.value,
                onValueChange = { why.value = it.take(500) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Warum dieser Anker wichtig ist") },
            )
        }

        3 -> {
            // At most the first six default sentences become buttons, and take returns them all if
            // there are fewer. A tap replaces whatever the field below holds rather than appending
            // to it.
            Defaults.anchorSentences.take(6).forEach { value ->
                OutlinedButton(
                    onClick = { sentence.value = value },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                ) {
                    // SentenceButtonLabel centres the text, so sentences that wrap onto several
                    // lines stay balanced inside the full-width button.
                    SentenceButtonLabel(value)
                }
            }
            // Typed sentences are capped at 160 characters, and the field also shows any sentence
            // picked from the buttons above so it can be edited further.
            OutlinedTextField(
                value = sentence.value,
                onValueChange = { sentence.value = it.take(160) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Dein Anker-Satz") },
            )
        }

        4 -> {
            Text("Häufige Trigger", style = MaterialTheme.typography.titleMedium)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each TriggerType entry gets one chip. A click copies the set, flips that single
                // trigger and assigns the copy, so any number of triggers can be chosen, including
                // none.
                TriggerType.entries.forEach { trigger ->
                    FilterChip(
                        selected = trigger in triggers.value,
                        onClick = {
                            triggers.value = triggers.value.toMutableSet().apply {
                                if (contains(trigger)) remove(trigger) else add(trigger)
                            }
                        },
                        label = { Text(trigger.label) },
                    )
                }
            }
        }

        // Contact name and phone are plain free text truncated to 60 and 40 characters. The phone
        // number is neither validated nor formatted on this screen.
        5 -> {
            OutlinedTextField(
                value = contactName.value,
                onValueChange = { contactName.value = it.take(60) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Name") },
            )
            OutlinedTextField(
                value = contactPhone.value,
                onValueChange = { contactPhone.value = it.take(40) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Telefon") },
            )
            FeatureCard(
                "Keine Kontakte-Berechtigung",
                "ANKER speichert nur diese manuelle Angabe und nutzt System-Dialer/SMS-Intent.",
                AnchorColors.Green,
            )
        }

        // The status text under the title mirrors the switch. The delay chips below stay clickable
        // even while reminders are off, so delay can be changed independently of the switch.
        6 -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column {
                    Text("Reparatur-Erinnerung", style = MaterialTheme.typography.titleMedium)
                    Text(
                        if (reminders.value) "aktiv" else "aus",
                        color = AnchorColors.TextMuted,
                    )
                }
                Switch(
                    checked = reminders.value,
                    onCheckedChange = { reminders.value = it },
                )
            }
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The values are minutes, the delays that the repository keeps. If delay holds a
                // value not in this list, no chip appears selected.
                listOf(5, 15, 30, 60).forEach { value ->
                    FilterChip(
                        selected = delay.intValue == value,
                        onClick = { delay.intValue = value },
                        label = { Text("$value Min.") },
                    )
                }
            }
            // This hint is fixed text and is not derived from delay, so it does not change when
            // another chip is selected.
            Text("Default ist 15 Minuten nach Rot/Dunkelrot.", color = AnchorColors.TextMuted)
        }

        else -> {
            // The final screen covers every step value not matched above. Its two cards are
            // static, and this branch reads none of the state holders.
            FeatureCard(
                "Schnellzugriffe",
                "Homescreen-Widget, Quick Settings Tile, App Shortcut und Wear-App sind vorbereitet.",
                AnchorColors.Calm,
            )
            FeatureCard(
                "Bereit",
                "Mindestens ein aktiver Anker-Satz ist gesetzt. Du kannst Details später jederzeit ändern.",
                AnchorColors.Green,
            )
        }
    }
    }
}

/**
 * Private helper used only by the sentence buttons in step 3.
 */
@Composable
private fun SentenceButtonLabel(text: String) {
    Text(text = text, textAlign = TextAlign.Center)
}
