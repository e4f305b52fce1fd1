/*
 * Trigger categories used by journal entries and frequent-trigger preferences, with OTHER as the
 * fallback.
 */
package art.dinkel.anchor.model

enum class TriggerType {
    NOT_LISTENING,
    SCREAMING_CRYING,
    TIME_PRESSURE,
    CHAOS,
    BEDTIME,
    FOOD,
    MEDIA,
    DISRESPECT,
    PARTNER_CONFLICT,
    TIREDNESS,
    VISIT_SOCIAL,
    HITTING,
    OTHER
}
