/*
 * Tests one screen per test, each opened directly by its route: journal, weekly view, repair,
 * plans, connection moments, compass, watch and privacy. Seeds go through the repository before
 * the start, and clicks and typing go through the visible German labels. Results are checked on
 * screen and in a freshly read repository.
 */
package art.dinkel.anchor

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import art.dinkel.anchor.domain.RepairTextGenerator
import art.dinkel.anchor.model.AgeGroup
import art.dinkel.anchor.model.ChildProfile
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.model.RepairReason
import art.dinkel.anchor.model.TriggerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ScreensTest : AppTest() {
    /**
     * Clicks the match at the given index in tree order, for labels that occur more than once.
     */
    private fun clickNth(text: String, index: Int) = compose.onAllNodesWithText(text)[index].performClick()

    @Test
    fun journalSavesEditsAndDeletesEntries() {
        onboarded()
        start("journal")
        // Selects one option each for trigger, strength, body signal, pattern and success, as the
        // saved lines below show.
        listOf("Zeitdruck", "4", "Brust eng", "gedroht", "kurz gestoppt").forEach(::click)
        type("Notiz", "Morgens vor der Kita")
        click("Speichern")
        // The second entry sets only its trigger and is saved with strength 3.
        click("Schlafengehen")
        click("Speichern")
        listOf("Zeitdruck · Stärke 4", "Körper: Brust eng", "Muster: gedroht", "Erfolge: kurz gestoppt", "Morgens vor der Kita", "Schlafengehen · Stärke 3")
            .forEach { shows(it) }
        // Index 1 is the older entry, because the list shows the newest first. The edit changes
        // its strength from 4 to 2, and Löschen at index 0 then removes the newer one.
        clickNth(editActionLabel, 1)
        click("2")
        click("Speichern")
        shows("Zeitdruck · Stärke 2")
        clickNth("Löschen", 0)
        lacks("Schlafengehen · Stärke 3")
        // Only the edited entry remains, with its new strength.
        assertEquals(listOf(TriggerType.TIME_PRESSURE to 2), stored().journal().map { it.triggerType to it.alarmStrength })
    }

    @Test
    fun weeklyNamesTheMostFrequentTriggerAndSignal() {
        // Three entries, the minimum for an insight. Zeitdruck occurs twice and Brust eng three
        // times, so neither needs a tie-break.
        onboarded().apply {
            saveJournal(TriggerType.TIME_PRESSURE, 3, setOf("Brust eng"), emptySet(), emptySet(), null)
            saveJournal(TriggerType.TIME_PRESSURE, 4, setOf("Brust eng", "Kiefer angespannt"), emptySet(), emptySet(), null)
            saveJournal(TriggerType.BEDTIME, 2, setOf("Kiefer angespannt", "Brust eng"), emptySet(), emptySet(), null)
        }
        start("weekly")
        shows("Diese Woche war Zeitdruck dein häufigster Trigger. Dein Körperzeichen: Brust eng.", substring = true)
    }

    @Test
    fun repairRemindersFollowTheirStatus() {
        // A child in the 10–13 group is stored, so the reminder text comes from that group.
        stored().completeOnboarding(child = ChildProfile("", "Mia", AgeGroup.AGE_10_13))
        start("repair")
        click("gedroht")
        click("Erinnerung anlegen")
        // The shown text must equal the generator's output for this age group and reason.
        shows(RepairTextGenerator.generate(AgeGroup.AGE_10_13, RepairReason.THREATENED))
        click("Erledigt")
        shows("erledigt")
        // The reason stays on gedroht from the first click. Each button label matches once,
        // because the done reminder shows no buttons and a snoozed one still offers Verwerfen.
        click("Erinnerung anlegen")
        click("Später")
        shows("später")
        click("Verwerfen")
        shows("verworfen")
        click("Verlauf löschen")
        lacks("verworfen")
        assertEquals(emptyList<Any>(), stored().repairs())
    }

    @Test
    fun plansSetTodaysFocus() {
        onboarded()
        start("plans")
        // Destructures the first two default plans; the repository test shows there are three.
        val (morning, screaming) = stored().plans()
        shows(morning.newPlanText)
        // The daily focus is the first active plan, so switching off the first toggle should bring
        // the second plan's text onto the screen.
        compose.onAllNodes(isToggleable())[0].performClick()
        shows(screaming.newPlanText)
        type("Situation", "Geschwister streiten")
        type("Neuer Plan", "Ich trenne ruhig.")
        type("Satz zum Kind", "Ich helfe euch.")
        click("Plan hinzufügen")
        shows("Wenn: Geschwister streiten")
        // Index 3 is the added plan's button, after the three defaults. Its text becomes today's
        // focus, which the dashboard still shows after Zurück.
        clickNth("Heute üben", 3)
        shows("Ich trenne ruhig.")
        click("Zurück")
        shows("Ich trenne ruhig.")
        // Edit index 0 is the plans card on the dashboard, and Löschen at index 3 removes the
        // added plan.
        clickNth(editActionLabel, 0)
        clickNth("Löschen", 3)
        lacks("Wenn: Geschwister streiten")
    }

    @Test
    fun connectionMomentsDoneMoveTheSuggestionOn() {
        onboarded()
        start("connections")
        clickNth("Erledigt", 0)
        clickNth("Erledigt", 1)
        // The stored moments must be the first two defaults in order, and the dashboard then
        // suggests the third.
        assertEquals(Defaults.connectionMoments.take(2), stored().moments().map { it.text })
        click("Zurück")
        shows(Defaults.connectionMoments[2])
    }

    @Test
    fun compassIsKeptAndAnAddedSentenceLeadsTheRedFlow() {
        onboarded()
        start("compass")
        click("geduldig")
        // Text replacement clears the prefilled sentence, whereas type inserts into the existing
        // text.
        compose.onNodeWithText("Kompass-Satz").performTextReplacement("Ich führe ruhig.")
        type("Warum dieser Anker wichtig ist", "Für Mia.")
        click("Speichern")
        // Starting again rereads the store, so the shown values prove they were saved and not just
        // held in state.
        start("compass")
        shows("Ich führe ruhig.")
        shows("Für Mia.")
        assertTrue("geduldig" in stored().fatherCompass.values)
        type("Neuer Anker-Satz", "Ich atme.")
        click("Satz hinzufügen")
        // Clicking an added sentence makes it primary, marked with a star. The red flow shows the
        // primary sentence at its third step.
        click("Ich atme.")
        shows("★ Ich atme.")
        click("Zurück")
        click("ANKER JETZT")
        click("Weiter")
        click("Weiter")
        shows("Ich atme.")
    }

    @Test
    fun watchButtonOpensTheStorePage() {
        onboarded()
        start("watch")
        click("Im Store öffnen")
        val view = startedIntent()
        // The id in the URI comes from packageName, so it must match the app's package.
        assertEquals(Intent.ACTION_VIEW to Uri.parse("market://details?id=art.dinkel.anchor"), view.action to view.data)
    }

    @Test
    fun privacyExportsAndDeletesAll() {
        // An entry with strength 2 and no trigger is allowed; its note is what the export must
        // contain.
        onboarded().saveJournal(null, 2, emptySet(), emptySet(), emptySet(), "Notiz für den Export")
        start("privacy")
        click("Exportieren")
        @Suppress("DEPRECATION")
        val shared = startedIntent().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Notiz für den Export"))
        click("Alle Daten löschen")
        val repo = stored()
        assertEquals(0, repo.journal().size + repo.repairs().size)
        // Deleting all data also resets onboarding, so the next start shows onboarding again.
        assertFalse(repo.preferences.onboardingCompleted)
    }
}
