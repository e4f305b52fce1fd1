/*
 * Stores the snapshot in a Room database shared as one instance per process and built on first
 * use.
 */
package art.dinkel.anchor.data

import android.content.Context

import androidx.room.Room

/**
 * Room snapshot store for on-device data.
 */
class RoomAnchorStore private constructor(private val db: AnchorRoomDatabase) : AnchorLocalStore {
    override fun load(): String? = db.snapshots().loadCurrent()?.json
    /**
     * The new entity gets id 'current' and a fresh timestamp, so REPLACE overwrites the previous
     * snapshot.
     */
    override fun save(json: String) { db.snapshots().upsert(AnchorSnapshotEntity(json = json)) }
    override fun clear() { db.snapshots().clear() }

    companion object {
        @Volatile private var instance: RoomAnchorStore? = null
        /**
         * The volatile read skips the lock once an instance exists, and the second check inside
         * the lock stops two threads from building two databases.
         */
        fun get(context: Context): RoomAnchorStore = instance ?: synchronized(this) {
            instance ?: RoomAnchorStore(
                Room.databaseBuilder(context.applicationContext, AnchorRoomDatabase::class.java, "anchor-local.db")
                    .allowMainThreadQueries()
                    .build()
            ).also { instance = it }
        }

        /** Closes and drops the cached instance; database files are kept. */
        fun resetForRecovery() = synchronized(this) {
            // A failing close is ignored, so the reference is still cleared and the next get
            // builds a new database.
            runCatching { instance?.db?.close() }
            instance = null
        }
    }
}
