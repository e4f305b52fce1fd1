/*
 * Keeps the snapshot JSON under one key in a private preferences file.
 */
package art.dinkel.anchor.data

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesAnchorStore(context: Context) : AnchorLocalStore {
    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences("anchor_local_room_datastore_v1", Context.MODE_PRIVATE)
    override fun load(): String? = prefs.getString("snapshot", null)
    /**
     * apply writes in the background, so save returns before the data reaches disk.
     */
    override fun save(json: String) { prefs.edit().putString("snapshot", json).apply() }
    /**
     * This empties the whole preferences file, not only the snapshot key.
     */
    override fun clear() { prefs.edit().clear().apply() }
}
