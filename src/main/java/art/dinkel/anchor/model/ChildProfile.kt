/*
 * With only an id given, a profile is the default one, in AGE_3_5, with updatedAt equal to
 * createdAt.
 */
package art.dinkel.anchor.model

data class ChildProfile(
    val id: String,
    val displayName: String? = null,
    val ageGroup: AgeGroup = AgeGroup.AGE_3_5,
    val isDefault: Boolean = true,
    val createdAt: Long = 0L,
    val updatedAt: Long = createdAt,
)
