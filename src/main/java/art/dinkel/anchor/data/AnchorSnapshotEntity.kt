/*
 * One row of snapshot JSON; the default id 'current' makes every save hit the same row.
 */
package art.dinkel.anchor.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "anchor_snapshot")
data class AnchorSnapshotEntity(
    @PrimaryKey val id: String = "current",
    val json: String,
    val updatedAt: Long = System.currentTimeMillis(),
)
