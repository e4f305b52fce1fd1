/*
 * Records one check-in: its alarm level, entry source and creation time.
 */
package art.dinkel.anchor.model

data class CheckIn(
    val id: String,
    val alarmLevel: AlarmLevel,
    val source: EntrySource,
    val createdAt: Long,
)
