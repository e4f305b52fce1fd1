/*
 * Contract for keeping one JSON snapshot string on the device.
 */
package art.dinkel.anchor.data

interface AnchorLocalStore {
    fun load(): String?
    fun save(json: String)
    fun clear()
}
