/*
 * Bundles four text settings and an update time; only openRepairText may be null.
 */
package art.dinkel.anchor.sync

data class WearSettingsPayload(
    val primaryAnchorSentence: String,
    val fatherCompass: String,
    val dailyFocus: String,
    val openRepairText: String?,
    val updatedAt: Long,
)
