/*
 * Holds one event record: id, path, source and creation time, with optional level and action
 * defaulting to null.
 */
package art.dinkel.anchor.sync

import art.dinkel.anchor.model.AlarmLevel
import art.dinkel.anchor.model.EntrySource

data class WearEventPayload(
    val id: String,
    val path: String,
    val level: AlarmLevel? = null,
    val source: EntrySource,
    val createdAt: Long,
    val action: String? = null,
)
