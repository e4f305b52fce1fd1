/*
 * Base class for the UI tests. Each test prepares data through a new repository on the app's
 * store, starts MainActivity with an intent, and drives the screen by visible text. The class
 * keeps the last ActivityScenario so that a later start, and the cleanup after each test, can
 * close it.
 */
package art.dinkel.anchor

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.data.RoomAnchorStore
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Runs MainActivity as the app starts it, on a screen tall enough to show a whole page. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h4000dp")
abstract class AppTest {
    /**
     * The empty rule launches nothing itself; it attaches to the activity that start launches.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<MainActivity>? = null
    val context: Application get() = ApplicationProvider.getApplicationContext()

    /** A new repository on the app's store: what the next start reads. */
    fun stored(): AnchorRepository = createRepositorySafely(context)

    /** Closes the activity started before, as a restart does, and starts MainActivity anew. */
    fun start(intent: Intent = Intent(context, MainActivity::class.java)) {
        scenario?.close()
        scenario = ActivityScenario.launch(intent)
        // Waits for Compose to be idle so the first assertion sees the started screen.
        compose.waitForIdle()
    }

    fun start(route: String) = start(Intent(context, MainActivity::class.java).putExtra("route", route))

    fun onboarded(): AnchorRepository = stored().apply { completeOnboarding(repairReminder = true) }

    /**
     * Each helper expects exactly one matching node, and onNodeWithText fails on none or several.
     * That is why tests use onAllNodesWithText with an index for labels that repeat.
     */
    fun click(text: String, substring: Boolean = false) { compose.onNodeWithText(text, substring).performClick() }
    fun shows(text: String, substring: Boolean = false) { compose.onNodeWithText(text, substring).assertExists() }
    fun lacks(text: String) { compose.onNodeWithText(text).assertDoesNotExist() }
    fun type(label: String, text: String) { compose.onNodeWithText(label).performTextInput(text) }
    /**
     * Returns and removes the next activity intent Robolectric recorded, so two clicks that start
     * activities need two calls, in order.
     */
    fun startedIntent(): Intent = shadowOf(context).nextStartedActivity

    /**
     * Runs after every test, even a failing one, so the next test starts with no open activity.
     */
    @After
    fun closeAll() {
        scenario?.close()
        RoomAnchorStore.resetForRecovery()
    }
}
