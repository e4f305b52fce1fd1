/*
 * Reasons a repair reminder may record; OTHER covers anything unlisted.
 */
package art.dinkel.anchor.model

enum class RepairReason {
    TOO_LOUD,
    TOO_HARD,
    THREATENED,
    WITHDRAWAL,
    CONTROLLING,
    UNFAIR_TONE,
    PHYSICALLY_TENSE,
    OTHER
}
