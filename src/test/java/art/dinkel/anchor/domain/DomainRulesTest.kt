/*
 * Pins the pure domain rules without Android or storage: flow steps per alarm level, repair
 * wording by age and reason, and the weekly insight. It also covers anchor-sentence selection and
 * the child sentence per trigger. Expected German texts are compared in full, so any wording
 * change in the generators must be made here too.
 */
package art.dinkel.anchor.domain

import art.dinkel.anchor.model.AgeGroup
import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.model.AnchorSentence
import art.dinkel.anchor.model.Defaults
import art.dinkel.anchor.model.JournalEntry
import art.dinkel.anchor.model.RepairReason
import art.dinkel.anchor.model.TriggerType
import org.junit.Assert.assertEquals
import org.junit.Test

class DomainRulesTest {
    @Test
    fun alarmFlowStepsPerLevel() {
        // RED and YELLOW share the breathe and anchor-sentence steps. DARK_RED uses safety,
        // distance and help instead, and every flow ends at COMPLETE.
        assertEquals(listOf("STOP", "BREATHE", "ANCHOR_SENTENCE", "CHILD_SENTENCE", "COMPLETE"), AlarmFlowStateMachine(AlarmLevel.RED).steps())
        assertEquals(listOf("EARLY", "BREATHE", "ANCHOR_SENTENCE", "MINI_ACTION", "COMPLETE"), AlarmFlowStateMachine(AlarmLevel.YELLOW).steps())
        assertEquals(listOf("SAFETY", "DISTANCE", "HELP", "COMPLETE"), AlarmFlowStateMachine(AlarmLevel.DARK_RED).steps())
        assertEquals(listOf("FOCUS", "CONNECTION", "COMPLETE"), AlarmFlowStateMachine(AlarmLevel.GREEN).steps())
        // Read in AlarmLevel.entries order, only the last two levels create a repair reminder.
        assertEquals(listOf(false, false, true, true), AlarmLevel.entries.map { AlarmFlowStateMachine(it).createsRepairReminder() })
    }

    @Test
    fun repairTextWordingPerAgeAndReason() {
        // The youngest group gets three short sentences. The teen text names the reason as 'Ich
        // habe gedroht', and the 6–9 text for WITHDRAWAL with false ends with 'Ich hab dich lieb.'
        assertEquals("Papa war gerade zu laut. Das war nicht deine Schuld. Ich hab dich lieb.", RepairTextGenerator.generate(AgeGroup.AGE_0_2, null, false))
        assertEquals(
            "Ich bin vorhin in ein altes Muster gerutscht und war zu hart. Dafür übernehme ich Verantwortung. Ich habe gedroht. Das war nicht okay. " +
                "Du bist nicht schuld an Papas Stress. Die Grenze bleibt, aber mein Ton war nicht okay. Ich möchte nochmal ruhiger mit dir sprechen.",
            RepairTextGenerator.generate(AgeGroup.AGE_TEEN, RepairReason.THREATENED),
        )
        assertEquals(
            "Ich war vorhin zu hart. Du darfst wütend sein. Ich war nicht gut erreichbar. Du bist nicht schuld an Papas Stress. Ich hab dich lieb.",
            RepairTextGenerator.generate(AgeGroup.AGE_6_9, RepairReason.WITHDRAWAL, false),
        )
    }

    /**
     * Builds an entry with only a trigger and body signals; all entries share the same id and time
     * 0.
     */
    private fun entry(trigger: TriggerType?, vararg body: String) = JournalEntry("j", 0, trigger, bodySignals = body.toSet())

    @Test
    fun weeklyInsightNeedsThreeEntriesAndKeepsTheFirstOnATie() {
        // Two entries are below the minimum of three, so the placeholder text comes back.
        assertEquals("Noch wenig Daten. Jeder bemerkte Moment zählt.", WeeklyInsightGenerator.generate(List(2) { entry(TriggerType.FOOD, "Brust eng") }))
        // HITTING and FOOD occur twice each and HITTING comes first, so it wins the tie and
        // appears as the lower-case enum name. Kiefer angespannt (2) beats Brust eng (1).
        val tie = listOf(entry(TriggerType.HITTING, "Brust eng"), entry(TriggerType.FOOD, "Kiefer angespannt"), entry(null, "Kiefer angespannt"), entry(TriggerType.FOOD), entry(TriggerType.HITTING))
        assertEquals(
            "Diese Woche war hitting dein häufigster Trigger. Dein Körperzeichen: Kiefer angespannt. Wähle nur ein Ziel: Beim ersten Druck langsamer sprechen.",
            WeeklyInsightGenerator.generate(tie),
        )
        assertEquals(
            "Diese Woche hast du keinen Trigger notiert. Wähle nur ein Ziel: Beim ersten Druck langsamer sprechen.",
            WeeklyInsightGenerator.generate(List(3) { entry(null) }),
        )
    }

    @Test
    fun anchorSentencesRotateDailyAndFallBack() {
        val sentences = listOf(AnchorSentence("a", "A"), AnchorSentence("b", "B", isPrimary = true), AnchorSentence("x", "X", isActive = false, isPrimary = true), AnchorSentence("c", "C"))
        // Both daily and primary give B, the active primary. X is marked primary but is inactive
        // and is ignored.
        assertEquals("B", AnchorSentenceSelector.daily(sentences, 19000))
        assertEquals("B", AnchorSentenceSelector.primary(sentences).text)
        // Without any primary, the first active sentence is used.
        assertEquals("A", AnchorSentenceSelector.primary(sentences.map { it.copy(isPrimary = false) }).text)
        val inactive = sentences.map { it.copy(isActive = false) }
        assertEquals(Defaults.anchorSentences.first(), AnchorSentenceSelector.primary(inactive).text)
        // With every sentence inactive, primary falls back to the first default, and daily to the
        // default at index 19000 modulo the number of defaults.
        assertEquals(Defaults.anchorSentences[19000 % Defaults.anchorSentences.size], AnchorSentenceSelector.daily(inactive, 19000))
    }

    @Test
    fun planFocusIsTheFirstActivePlan() {
        val plans = IfThenPlanSelector.defaultPlans()
        // With the first plan inactive, the second plan's text is the focus. With no plan active,
        // a fixed sentence is returned.
        assertEquals(plans[1].newPlanText, IfThenPlanSelector.dailyFocus(listOf(plans[0].copy(isActive = false)) + plans.drop(1)))
        assertEquals("Heute: Bei erstem Druck langsamer sprechen.", IfThenPlanSelector.dailyFocus(plans.map { it.copy(isActive = false) }))
    }

    @Test
    fun childSentenceFallsBackToThePause() {
        val pause = "Ich brauche kurz einen Moment. Ich komme wieder."
        // A null trigger and NOT_LISTENING both get the pause sentence, while HITTING has its own.
        assertEquals(listOf(pause, pause), listOf(ChildSentenceRules.forTrigger(null), ChildSentenceRules.forTrigger(TriggerType.NOT_LISTENING)))
        assertEquals("Ich lasse nicht zu, dass du haust. Ich gehe einen Schritt zurück.", ChildSentenceRules.forTrigger(TriggerType.HITTING))
    }
}
