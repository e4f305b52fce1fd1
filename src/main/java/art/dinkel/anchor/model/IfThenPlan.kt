/*
 * Immutable record linking a TriggerType and situation to a new plan and child sentence; updatedAt
 * defaults to createdAt.
 */
package art.dinkel.anchor.model

data class IfThenPlan(
    val id: String,
    val triggerType: TriggerType,
    val situationText: String,
    val oldPatternText: String? = null,
    val newPlanText: String,
    val childSentence: String,
    val isActive: Boolean = true,
    val createdAt: Long = 0L,
    val updatedAt: Long = createdAt
)
