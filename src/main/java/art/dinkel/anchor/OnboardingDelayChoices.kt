/*
 * Renders fixed delay choices of 5, 15, 30 and 60 minutes in a flow row, all bound to one shared
 * int state.
 */
package art.dinkel.anchor

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

private class OnboardingDelayChoices(
    private val delay: MutableIntState,
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun FlowRowScope.invoke() {
        listOf(5, 15, 30, 60).forEach { m ->
            Choice("$m min", delay.intValue == m) {
                delay.intValue = m
            }
        }
    }
}
