/*
 * Returns a short German sentence the parent can say to the child, chosen by trigger type.
 */
package art.dinkel.anchor.domain

import art.dinkel.anchor.model.TriggerType

object ChildSentenceRules {
    /**
     * Null and any trigger not listed here, such as NOT_LISTENING, get the generic pause sentence.
     */
    fun forTrigger(trigger: TriggerType?): String = when (trigger) {
        TriggerType.SCREAMING_CRYING -> "Ich höre, du bist wütend. Ich bleibe ruhig."
        TriggerType.HITTING -> "Ich lasse nicht zu, dass du haust. Ich gehe einen Schritt zurück."
        TriggerType.TIME_PRESSURE -> "Wir müssen los. Ich helfe dir jetzt ruhig."
        TriggerType.BEDTIME -> "Ich merke, wir sind beide müde. Ich werde langsamer."
        TriggerType.DISRESPECT -> "Ich spreche gleich weiter, wenn ich ruhiger bin."
        else -> "Ich brauche kurz einen Moment. Ich komme wieder."
    }
}
