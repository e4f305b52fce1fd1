/*
 * Reads, replaces and deletes the single snapshot row whose id is 'current'.
 */
package art.dinkel.anchor.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AnchorSnapshotDao {
    /**
     * Returns null when no row has been saved yet.
     */
    @Query("SELECT * FROM anchor_snapshot WHERE id = 'current' LIMIT 1")
    fun loadCurrent(): AnchorSnapshotEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsert(entity: AnchorSnapshotEntity)

    /**
     * Only the 'current' row is deleted; no other rows are touched.
     */
    @Query("DELETE FROM anchor_snapshot WHERE id = 'current'")
    fun clear()
}
