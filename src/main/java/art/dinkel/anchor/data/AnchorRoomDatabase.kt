/*
 * Room database at schema version 1 with a single snapshot table and its DAO.
 */
package art.dinkel.anchor.data

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [AnchorSnapshotEntity::class], version = 1, exportSchema = false)
abstract class AnchorRoomDatabase : RoomDatabase() {
    abstract fun snapshots(): AnchorSnapshotDao
}
