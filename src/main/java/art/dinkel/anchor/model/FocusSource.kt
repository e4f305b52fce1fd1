/*
 * Labels a DailyFocus's origin; DailyFocus falls back to DEFAULT when no source is given.
 */
package art.dinkel.anchor.model

enum class FocusSource { MANUAL, WEEKLY_INSIGHT, PLAN, DEFAULT }
