package art.dinkel.anchor

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.data.RoomAnchorStore
import art.dinkel.anchor.data.SharedPreferencesAnchorStore
import art.dinkel.anchor.model.EntrySource
import art.dinkel.anchor.ui.AnchorColors
import art.dinkel.anchor.ui.AnchorTheme

/**
 * The start: the theme around the route switch. Until onboarding is completed every start opens
 * "onboarding", whatever route was asked for.
 */
@Composable
fun AnchorApp(repo: AnchorRepository, initialRoute: String, source: EntrySource, activity: FragmentActivity) {
    val refresh = remember { mutableIntStateOf(0) }
    val route = remember { mutableStateOf(if (repo.preferences.onboardingCompleted) initialRoute else "onboarding") }
    val content = remember(repo, activity, source) { AnchorAppContent(repo, activity, source, refresh, route) }
    AnchorTheme {
        Surface(Modifier.fillMaxSize(), color = AnchorColors.Background) { content() }
    }
}

/** The Room store keeps the data; where it can't be opened, SharedPreferences keep it instead. */
fun createRepositorySafely(context: Context): AnchorRepository =
    runCatching { AnchorRepository(store = RoomAnchorStore.get(context)) }.getOrElse {
        RoomAnchorStore.resetForRecovery()
        AnchorRepository(store = SharedPreferencesAnchorStore(context))
    }

/** Rebuilds the current screen by counting refresh up; a null refresh changes nothing. */
fun anchorAppBump(context: FragmentActivity, repo: AnchorRepository, refresh: MutableIntState?) {
    refresh?.let { it.intValue++ }
}

/** MainActivity's setContent body, run through the given composer. */
@Suppress("UNCHECKED_CAST")
fun mainActivityContent(repository: AnchorRepository, initialRoute: String, source: EntrySource, activity: FragmentActivity, index: Int, composer: Composer?, changed: Int?): Any? {
    val body: @Composable () -> Unit = { AnchorApp(repo = repository, initialRoute = initialRoute, source = source, activity = activity) }
    return (body as (Composer?, Int) -> Unit).invoke(composer, changed ?: 0)
}
