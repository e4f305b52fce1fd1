/*
 * Shows one screen, chosen by the string in the shared route state, and gives each screen its
 * callbacks. Navigation callbacks write a new string into route. Callbacks for changes call
 * anchorAppBump with the activity, repository and refresh counter. Both route and refresh come in
 * from the caller and are shared with it, so any writer can switch or rebuild the screen. Any
 * route string not matched falls through to the same Dashboard as "dashboard".
 */
package art.dinkel.anchor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.model.EntrySource

/**
 * Content layer for AnchorApp — the route-based screen switch.
 * The whole switch is keyed on the refresh counter, so bumping it rebuilds the current screen.
 */
internal class AnchorAppContent(
    private val repo: AnchorRepository,
    private val activity: FragmentActivity,
    private val source: EntrySource,
    private val refresh: MutableIntState,
    private val route: MutableState<String>,
) {
    /**
     * As an operator, the instance is called like a composable function, content(). Reading
     * route.value and refresh.intValue during composition subscribes this call to both states, so
     * a write to either recomposes it.
     */
    @Composable
    operator fun invoke() {
        // Everything inside this key group is tied to the current counter, including the remember
        // results below. If refresh goes from 3 to 4, the group for 3 is dropped and a fresh one
        // is built, so screen-local remembered state starts over.
        key(refresh.intValue) {
            // Every onBack writes "dashboard". Dashboard's onOpenScreen stores whatever string it
            // is given, so a string not listed here renders the else branch. Each remember is
            // keyed on activity and repo, so the same bump lambda is reused across recompositions
            // while those stay unchanged. The "weekly" and "watch" screens get no bump callback.
            // Onboarding's onDone is not remembered; it calls anchorAppBump first and then sets
            // the route to "dashboard".
            when (route.value) {
                "dashboard" -> Dashboard(
                    repo,
                    onOpenRedFlow = { route.value = "red" },
                    onOpenScreen = { route.value = it },
                    onCloseAlarm = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "red" -> FlowScreen(
                    AlarmLevel.RED,
                    repo,
                    source,
                    onBack = { route.value = "dashboard" },
                    onDarkRed = { route.value = "darkred" },
                    onAlarmSent = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "yellow" -> FlowScreen(
                    AlarmLevel.YELLOW,
                    repo,
                    source,
                    onBack = { route.value = "dashboard" },
                    onDarkRed = { route.value = "darkred" },
                    onAlarmSent = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "darkred" -> DarkRedScreen(
                    repo,
                    activity,
                    onBack = { route.value = "dashboard" },
                    onAlarmSent = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "journal" -> JournalScreen(
                    repo,
                    onBack = { route.value = "dashboard" },
                    onMutated = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "weekly" -> WeeklyScreen(
                    repo,
                    onBack = { route.value = "dashboard" },
                )
                "repair" -> RepairScreen(
                    repo,
                    onBack = { route.value = "dashboard" },
                    onChanged = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "plans" -> PlansScreen(
                    repo,
                    onBack = { route.value = "dashboard" },
                    onStarted = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "connections" -> ConnectionsScreen(
                    repo,
                    onBack = { route.value = "dashboard" },
                    onChanged = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "compass" -> CompassScreen(
                    repo,
                    onBack = { route.value = "dashboard" },
                    onChanged = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "watch" -> WatchInstallScreen(
                    activity,
                    onBack = { route.value = "dashboard" },
                )
                "privacy" -> PrivacyScreen(
                    repo,
                    activity,
                    onBack = { route.value = "dashboard" },
                    onChanged = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
                "onboarding" -> Onboarding(
                    repo,
                    onDone = { anchorAppBump(activity, repo, refresh); route.value = "dashboard" },
                )
                else -> Dashboard(
                    repo,
                    onOpenRedFlow = { route.value = "red" },
                    onOpenScreen = { route.value = it },
                    onCloseAlarm = remember(activity, repo) { { anchorAppBump(activity, repo, refresh) } },
                )
            }
        }
    }
}
