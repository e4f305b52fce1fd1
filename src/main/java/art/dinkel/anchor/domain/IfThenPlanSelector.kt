/*
 * Supplies built-in if-then plans and chooses the daily focus text from a plan list.
 */
package art.dinkel.anchor.domain

import art.dinkel.anchor.model.IfThenPlan
import art.dinkel.anchor.model.TriggerType

object IfThenPlanSelector {
    /**
     * Builds three active default plans, for morning time pressure, screaming and bedtime; now
     * fills the last two constructor arguments and defaults to 0.
     */
    fun defaultPlans(now: Long = 0L): List<IfThenPlan> = listOf(
        IfThenPlan("plan-morning", TriggerType.TIME_PRESSURE, "Mein Kind trödelt morgens.", "laut werden", "Ich gehe nah ran, spreche leise und gebe zwei Optionen.", "Du ziehst die Schuhe selbst an oder ich helfe dir.", true, now, now),
        IfThenPlan("plan-screaming", TriggerType.SCREAMING_CRYING, "Mein Kind schreit.", "gegenhalten", "Ich benenne zuerst das Gefühl und setze dann die Grenze.", "Ich höre, du bist wütend. Ich lasse mich nicht anschreien, aber ich bleibe ruhig.", true, now, now),
        IfThenPlan("plan-bedtime", TriggerType.BEDTIME, "Schlafengehen eskaliert.", "kontrollieren", "Ich werde langsamer und sage einen Satz statt zehn.", "Wir sind beide müde. Ich helfe dir jetzt ruhig.", true, now, now),
    )
    /**
     * Uses the newPlanText of the first active plan in list order, or a fixed hint when no plan is
     * active.
     */
    fun dailyFocus(plans: List<IfThenPlan>): String = plans.firstOrNull { it.isActive }?.newPlanText ?: "Heute: Bei erstem Druck langsamer sprechen."
}
