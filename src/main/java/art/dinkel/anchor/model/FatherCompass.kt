/*
 * Immutable compass settings with four default values, a German default sentence and updatedAt 0L.
 */
package art.dinkel.anchor.model

data class FatherCompass(
    val values: Set<String> = setOf("ruhig", "klar", "liebevoll", "reparierend"),
    val sentence: String = "Ich will klar führen, ohne Angst zu machen. Ich repariere, wenn ich Fehler mache.",
    val personalWhy: String? = null,
    val updatedAt: Long = 0L
)
