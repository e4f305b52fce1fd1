/*
 * Picks anchor sentences from a stored list, falling back to the built-in defaults when no
 * sentence is active.
 */
package art.dinkel.anchor.domain

import art.dinkel.anchor.model.AnchorSentence
import art.dinkel.anchor.model.Defaults

object AnchorSentenceSelector {
    /**
     * Prefers an active primary sentence, then any active one, else a synthetic default that is
     * marked active and primary.
     */
    fun primary(sentences: List<AnchorSentence>): AnchorSentence =
        sentences.firstOrNull { it.isActive && it.isPrimary }
            ?: sentences.firstOrNull { it.isActive }
            ?: AnchorSentence("default-primary", Defaults.anchorSentences.first(), true, true)

    fun daily(sentences: List<AnchorSentence>, epochDay: Long): String {
        val active = sentences.filter { it.isActive }.ifEmpty {
            Defaults.anchorSentences.mapIndexed { i, t -> AnchorSentence("default-$i", t, true, i == 0) }
        }
        // Rotates through the active sentences, one per day
        return active[(epochDay % active.size).toInt()].text
    }
}
