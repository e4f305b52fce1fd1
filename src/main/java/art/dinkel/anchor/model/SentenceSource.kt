/*
 * Two-valued origin tag that tells DEFAULT entries apart from USER entries.
 */
package art.dinkel.anchor.model

enum class SentenceSource {
    DEFAULT,
    USER
}
