/*
 * Labels where an entry came from: phone, widget, tile, watch, complication or shortcut.
 */
package art.dinkel.anchor.model

enum class EntrySource {
    PHONE_APP,
    WIDGET,
    QUICK_TILE,
    WEAR_APP,
    WEAR_TILE,
    COMPLICATION,
    SHORTCUT
}
