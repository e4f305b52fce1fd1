/*
 * Renders one selectable choice per AgeGroup entry in a flow row. The entry equal to the shared
 * state is marked as selected, and tapping an entry writes it back into that state.
 */
package art.dinkel.anchor

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import art.dinkel.anchor.model.AgeGroup

private class OnboardingAgeChoices(
    private val age: MutableState<AgeGroup>,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun FlowRowScope.invoke() {
        // Choices follow the enum's declaration order, so a new entry shows up without changes
        // here.
        AgeGroup.entries.forEach { group ->
            Choice(
                label = label(group),
                selected = age.value == group,
                onClick = { age.value = group },
            )
        }
    }
}
