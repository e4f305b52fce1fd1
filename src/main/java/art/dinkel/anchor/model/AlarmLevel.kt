/*
 * Four alarm levels, declared in order from GREEN to DARK_RED.
 */
package art.dinkel.anchor.model

enum class AlarmLevel {
    GREEN,
    YELLOW,
    RED,
    DARK_RED,
}
