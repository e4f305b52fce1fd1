/*
 * Immutable contact record whose messageTemplate defaults to Defaults.emergencyMessage and whose
 * updatedAt defaults to createdAt.
 */
package art.dinkel.anchor.model

data class EmergencyContact(
    val id: String,
    val displayName: String,
    val phoneNumber: String,
    val messageTemplate: String = Defaults.emergencyMessage,
    val isEnabled: Boolean = true,
    val syncToWear: Boolean = false,
    val createdAt: Long = 0L,
    val updatedAt: Long = createdAt
)
