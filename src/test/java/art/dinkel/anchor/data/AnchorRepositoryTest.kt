/*
 * Tests the repository alone, with an in-memory store and a clock read from a field, so no Android
 * runtime is needed. Each repo() call builds a new repository over the same store, which acts as a
 * restart: it must load the JSON snapshot the previous one saved. The tests pin the repository's
 * input rules: limits, fallbacks, validation and which value wins.
 */
package art.dinkel.anchor.data

import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.model.EmergencyContact
import art.dinkel.anchor.model.EntrySource
import art.dinkel.anchor.model.FocusSource
import art.dinkel.anchor.model.TriggerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.Assert.assertThrows

class AnchorRepositoryTest {
    /**
     * Holds one JSON snapshot. load returns null before any save and after clear.
     */
    private class MemoryStore(var json: String? = null) : AnchorLocalStore {
        override fun load() = json
        override fun save(json: String) { this.json = json }
        override fun clear() { json = null }
    }

    /**
     * The clock lambda reads this field on every call, so a test can move time by assigning it.
     */
    private var now = 1_000L
    private val store = MemoryStore()
    private fun repo() = AnchorRepository({ now }, store)

    @Test
    fun aSavedSnapshotIsRestoredAndABrokenOneFallsBackToTheDefaults() {
        repo().apply {
            completeOnboarding(primarySentence = "Ich bleibe.", triggerTypes = setOf(TriggerType.FOOD))
            saveJournal(TriggerType.FOOD, 5, setOf("Brust eng"), emptySet(), emptySet(), "Abends")
        }
        val restored = repo()
        assertEquals("Ich bleibe.", restored.sentences().single { it.isPrimary }.text)
        assertEquals(setOf(TriggerType.FOOD), restored.preferences.frequentTriggers)
        assertEquals(listOf("Abends"), restored.journal().map { it.note })

        // Unparsable JSON must not throw; the next repository starts from the defaults instead.
        store.json = "{ not json"
        val fallback = repo()
        assertEquals(Defaults.anchorSentences, fallback.sentences().map { it.text })
        assertEquals(3, fallback.plans().size)
        assertEquals(false, fallback.preferences.onboardingCompleted)
    }

    @Test
    fun onlyRedLevelsMakeAReminderAndOnlyWhileRemindersAreOn() {
        val repo = repo()
        // One check-in per level yields two reminders, one per red level. Once reminders are
        // switched off, DARK_RED adds none.
        AlarmLevel.entries.forEach { repo.saveCheckIn(it, EntrySource.PHONE_APP) }
        assertEquals(2, repo.repairs().size)
        repo.completeOnboarding(repairReminder = false)
        repo.saveCheckIn(AlarmLevel.DARK_RED, EntrySource.PHONE_APP)
        assertEquals(2, repo.repairs().size)
    }

    @Test
    fun atMostThreeContactsAndNoBlankOne() {
        val repo = repo()
        // A blank contact first plus four valid ones leaves only K1 and K2. Upserting then grows
        // the list to three, and a fourth is not added.
        repo.completeOnboarding(emergencyContacts = listOf(EmergencyContact("", " ", "0170")) + (1..4).map { EmergencyContact("", "K$it", "0$it") })
        assertEquals(listOf("K1", "K2"), repo.contacts().map { it.displayName })
        repo.upsertContact(EmergencyContact("", "K3", "03"))
        repo.upsertContact(EmergencyContact("", "K4", "04"))
        assertEquals(listOf("K1", "K2", "K3"), repo.contacts().map { it.displayName })
    }

    @Test
    fun delaysOutsideTheKeptOnesBecomeFifteen() {
        val repo = repo()
        // 120 is not a kept delay and is stored as 15; 5 is kept.
        repo.completeOnboarding(delayMinutes = 120)
        assertEquals(15, repo.preferences.repairReminderDelayMinutes)
        repo.completeOnboarding(delayMinutes = 5)
        assertEquals(5, repo.preferences.repairReminderDelayMinutes)
        val reminder = repo.createRepairReminder(null)
        // A snooze delay of 0 is also replaced by 15 minutes. With now at 1,000 ms the reminder is
        // snoozed until 1,000 + 900,000 = 901,000.
        repo.snoozeRepair(reminder.id, 0)
        assertEquals(now + 15 * 60_000L, repo.repairs().single().snoozedUntil)
    }

    @Test
    fun thePrimarySentenceIsKeptOrPromoted() {
        val repo = repo()
        val first = repo.sentences().first()
        repo.addAnchorSentence("Noch ein Satz.")
        assertEquals(first.id, repo.sentences().single { it.isPrimary }.id)
        // An unknown id leaves the current primary unchanged rather than clearing it.
        repo.setPrimarySentence("unknown")
        assertEquals(first.id, repo.sentences().single { it.isPrimary }.id)
    }

    @Test
    fun aBlankSentenceAndAStrengthOutsideOneToFiveAreRefused() {
        val repo = repo()
        // Blank text and strengths outside 1 to 5 throw IllegalArgumentException, on save and on
        // update alike.
        assertThrows(IllegalArgumentException::class.java) { repo.addAnchorSentence("   ") }
        assertThrows(IllegalArgumentException::class.java) { repo.saveJournal(null, 6, emptySet(), emptySet(), emptySet(), null) }
        val entry = repo.saveJournal(null, 1, emptySet(), emptySet(), emptySet(), null)
        assertThrows(IllegalArgumentException::class.java) { repo.updateJournal(entry.copy(alarmStrength = 0)) }
    }

    @Test
    fun completingAnUnknownSessionStillWritesItsJournalEntry() {
        val repo = repo()
        val session = repo.startSession(AlarmLevel.RED, EntrySource.PHONE_APP, TriggerType.BEDTIME)
        // The unknown id leaves the real session open but still writes a journal entry that
        // carries that id and no trigger.
        repo.completeSession("unknown", createJournal = true)
        assertNull(repo.sessions().single { it.id == session.id }.completedAt)
        val entry = repo.journal().single()
        assertEquals("unknown" to null, entry.sourceSessionId to entry.triggerType)
    }

    @Test
    fun theManualFocusWinsOverThePlans() {
        val repo = repo()
        // With no manual focus, the first plan's text is the focus, with source PLAN. A saved
        // manual focus then wins, even after the first plan is switched off.
        assertEquals(FocusSource.PLAN to repo.plans().first().newPlanText, repo.dailyFocus().let { it.source to it.text })
        repo.saveDailyFocus("Leiser sprechen.")
        repo.updatePlan(repo.plans().first().copy(isActive = false))
        assertEquals(FocusSource.MANUAL to "Leiser sprechen.", repo.dailyFocus().let { it.source to it.text })
    }
}
