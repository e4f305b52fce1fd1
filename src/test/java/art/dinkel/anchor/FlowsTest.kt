/*
 * End-to-end flows through the real activity: the dashboard and its navigation, the red flow from
 * start to finish, the yellow route and the dark-red help actions. Each test seeds the store
 * before starting. It then checks both the screen and what a fresh repository reads back.
 */
package art.dinkel.anchor

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import art.dinkel.anchor.domain.ChildSentenceRules
import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.model.EmergencyContact
import art.dinkel.anchor.model.TriggerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class FlowsTest : AppTest() {
    @Test
    fun dashboardShowsTheLastLevelAndTheOpenRepairAndOpensEachScreen() {
        onboarded()
        start()
        shows("Green")
        click("ANKER JETZT")
        shows("Rot: stoppen")
        click("Zurück")
        shows("Red")
        // Opening and leaving the red flow already left one reminder, and the dashboard shows its
        // text.
        shows(stored().repairs().single().suggestedText)
        click("Erledigt")
        shows("Keine Reparatur offen")
        // The dashboard shows the edit label once per card in this order: index 0 opens plans, 1
        // opens repair and 2 opens connections. The route names in the pairs are not used.
        listOf("plans" to "Wenn-dann-Pläne", "repair" to "Reparatur", "connections" to "Verbindung").forEachIndexed { card, (_, title) ->
            compose.onAllNodesWithText(editActionLabel)[card].performClick()
            shows(title)
            click("Zurück")
        }
        listOf(
            "Gelb: früh bremsen" to "Gelb: früh bremsen", "Dunkelrot: Abstand und Hilfe" to "Dunkelrot", "Journal" to "Neuer Eintrag",
            "Wochenblick" to "Noch wenig Daten", "Vater-Kompass und Anker-Sätze" to "Deine Werte", "Uhr-App" to "Im Store öffnen",
            "Datenschutz" to "Alle Daten löschen",
        ).forEach { (entry, shown) ->
            click(entry)
            // Substring matching is needed because the expected texts are parts of longer strings
            // on those screens.
            shows(shown, substring = true)
            click("Zurück")
        }
    }

    @Test
    fun redFlowWalksToCompleteAndRecordsTheSession() {
        // A LinkedHashSet keeps BEDTIME first; the child-sentence step is checked against
        // BEDTIME's sentence.
        stored().completeOnboarding(primarySentence = "Ich bleibe ruhig.", triggerTypes = linkedSetOf(TriggerType.BEDTIME, TriggerType.HITTING))
        start()
        click("ANKER JETZT")
        shows("Stopp", substring = true)
        click("Weiter")
        shows("Atme", substring = true)
        click("Weiter")
        shows("Ich bleibe ruhig.")
        click("Weiter")
        shows(ChildSentenceRules.forTrigger(TriggerType.BEDTIME))
        click("Weiter")
        click("Fertig")
        shows("Red")

        val repo = stored()
        val session = repo.sessions().single()
        assertNotNull(session.completedAt)
        // Exactly one RED check-in and one reminder, plus a journal entry linked to the session by
        // its id.
        assertEquals(listOf(AlarmLevel.RED), repo.checkIns().map { it.alarmLevel })
        assertEquals(1, repo.repairs().size)
        assertEquals(session.id, repo.journal().single().sourceSessionId)
        shows(repo.repairs().single().suggestedText)
    }

    @Test
    fun yellowFlowLeavesNoReminder() {
        onboarded()
        // The yellow route records its check-in on start and creates no reminder, since only the
        // red levels create one.
        start("yellow")
        shows("Du merkst es früh", substring = true)
        assertEquals(listOf(AlarmLevel.YELLOW), stored().checkIns().map { it.alarmLevel })
        assertEquals(emptyList<Any>(), stored().repairs())
    }

    @Test
    fun darkRedHelpDialsAndTextsTheStoredContact() {
        stored().completeOnboarding(emergencyContacts = listOf(EmergencyContact("", "Jonas", "0170123")))
        start("darkred")
        // Two steps reach the help step, which lists the stored contact as name · number.
        click("Weiter")
        click("Weiter")
        shows("Jonas · 0170123")
        click("Anrufen")
        val dial = startedIntent()
        // ACTION_DIAL only opens the dialer with the number filled in. The SENDTO intent with
        // smsto: prefills a message, and its body is in sms_body.
        assertEquals(Intent.ACTION_DIAL to Uri.parse("tel:0170123"), dial.action to dial.data)
        click("SMS")
        val sms = startedIntent()
        assertEquals(Intent.ACTION_SENDTO to Uri.parse("smsto:0170123"), sms.action to sms.data)
        assertEquals(Defaults.emergencyMessage, sms.getStringExtra("sms_body"))
    }
}
