/*
 * Five age brackets, declared from youngest to AGE_TEEN.
 */
package art.dinkel.anchor.model

enum class AgeGroup {
    AGE_0_2,
    AGE_3_5,
    AGE_6_9,
    AGE_10_13,
    AGE_TEEN,
}
