/*
 * Builds a German repair message from three parts: an age-specific admission with an optional
 * reason, relief from blame with an optional boundary note, and a closing line of connection.
 */
package art.dinkel.anchor.domain

import art.dinkel.anchor.model.AgeGroup
import art.dinkel.anchor.model.RepairReason

object RepairTextGenerator {
    fun generate(ageGroup: AgeGroup, reason: RepairReason? = null, boundaryRemains: Boolean = true): String {
        val responsibility = when (ageGroup) {
            AgeGroup.AGE_0_2 -> "Papa war gerade zu laut."
            AgeGroup.AGE_3_5 -> "Papa war vorhin zu laut. Das war nicht okay."
            AgeGroup.AGE_6_9 -> "Ich war vorhin zu hart. Du darfst wütend sein."
            AgeGroup.AGE_10_13 -> "Ich habe gemerkt, dass ich kontrollierend und laut wurde. Dafür übernehme ich Verantwortung."
            AgeGroup.AGE_TEEN -> "Ich bin vorhin in ein altes Muster gerutscht und war zu hart. Dafür übernehme ich Verantwortung."
        }
        // Only THREATENED and WITHDRAWAL add text; null and any other reason add nothing.
        val reasonText = when (reason) {
            RepairReason.THREATENED -> " Ich habe gedroht. Das war nicht okay."
            RepairReason.WITHDRAWAL -> " Ich war nicht gut erreichbar."
            else -> ""
        }
        val boundary = if (boundaryRemains) " Die Grenze bleibt, aber mein Ton war nicht okay." else ""
        val relief = if (ageGroup == AgeGroup.AGE_0_2) "Das war nicht deine Schuld." else "Du bist nicht schuld an Papas Stress."
        val connection = if (ageGroup == AgeGroup.AGE_TEEN) " Ich möchte nochmal ruhiger mit dir sprechen." else " Ich hab dich lieb."
        // The optional pieces carry leading spaces so they separate when concatenated; trim drops
        // the connection's own leading space before joining, and replace collapses one level of
        // doubled spaces.
        return listOf(responsibility + reasonText, relief + boundary, connection.trim()).joinToString(" ").replace("  ", " ")
    }
}
