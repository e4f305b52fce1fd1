/*
 * Covers the first start: onboarding is shown once, its answers are stored, and the launcher
 * shortcuts are published and routed. Restarts go through start, which closes the previous
 * activity. Each check therefore reads what the app saved rather than what was left on screen.
 */
package art.dinkel.anchor

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.onNodeWithText
import androidx.core.content.pm.ShortcutManagerCompat
import art.dinkel.anchor.model.AgeGroup
import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.model.EntrySource
import art.dinkel.anchor.model.TriggerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun firstStartShowsOnboardingThenRestartShowsDashboardWithItsData() {
        start()
        shows("Willkommen bei ANKER")
        // Seven Weiter clicks pass every onboarding step with its defaults before the final
        // button.
        repeat(7) { click("Weiter") }
        click("ANKER starten")
        // Opening and leaving the red flow stores a RED check-in and a reminder, which the restart
        // must show.
        click("ANKER JETZT")
        click("Zurück")
        start()
        lacks("Willkommen bei ANKER")
        shows("Red")
        shows(stored().repairs().single().suggestedText)
    }

    @Test
    fun onboardingStoresWhatWasEntered() {
        start()
        click("Weiter")
        compose.onNode(isToggleable()).performClick()
        type("Vorname oder Spitzname", "Mia")
        click("6–9 Jahre")
        click("Weiter")
        click("geduldig")
        click("Weiter")
        // Replaces the prefilled sentence; it becomes the single primary sentence checked below.
        compose.onNodeWithText("Dein Anker-Satz").performTextReplacement("Ich atme zuerst.")
        click("Weiter")
        click("Zeitdruck")
        click("Schlafengehen")
        click("Weiter")
        type("Name", "Jonas")
        type("Telefon", "0170 123")
        click("Weiter")
        // 5 Min. is one of the kept delays, so it is stored as 5 rather than falling back to 15.
        click("5 Min.")
        click("Weiter")
        click("ANKER starten")
        shows("ANKER JETZT")

        val repo = stored()
        assertEquals("Ich atme zuerst.", repo.sentences().single { it.isPrimary }.text)
        val child = repo.selectedChild()!!
        assertEquals("Mia" to AgeGroup.AGE_6_9, child.displayName to child.ageGroup)
        assertTrue(child.isDefault)
        // The phone number is stored as typed, space included.
        assertEquals(listOf("Jonas" to "0170 123"), repo.contacts().map { it.displayName to it.phoneNumber })
        assertTrue("geduldig" in repo.fatherCompass.values)
        with(repo.preferences) {
            assertEquals(setOf(TriggerType.TIME_PRESSURE, TriggerType.BEDTIME), frequentTriggers)
            assertEquals(listOf(true, true, 5), listOf(onboardingCompleted, repairReminderEnabled, repairReminderDelayMinutes))
        }
    }

    @Test
    fun shortcutsArePublishedAndOpenTheirScreens() {
        onboarded()
        start()
        // The earlier start published the shortcuts. They are keyed by id so each can be launched
        // by its own intent.
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(context).associateBy { it.id }
        val titles = mapOf("anchor_now" to "Rot: stoppen", "darkred" to "Dunkelrot", "journal" to "Journal", "repair" to "Reparatur")
        assertEquals(setOf("Anker jetzt", "Dunkelrot", "Journal", "Reparatur"), shortcuts.values.map { it.shortLabel.toString() }.toSet())
        titles.forEach { (id, title) ->
            start(shortcuts.getValue(id).intent)
            shows(title)
        }
        // titles keeps insertion order, so anchor_now runs first and its check-in is the first one
        // stored, with source SHORTCUT.
        val anchorNow = stored().checkIns().first()
        assertEquals(AlarmLevel.RED to EntrySource.SHORTCUT, anchorNow.alarmLevel to anchorNow.source)
    }
}
