/*
 * Immutable settings snapshot; defaults leave onboarding incomplete, repair reminders on with a
 * 15-minute delay, haptics and wear sync on, and app lock and daily focus reminders off.
 */
package art.dinkel.anchor.model

data class UserPreferences(
    val onboardingCompleted: Boolean = false,
    val appLockEnabled: Boolean = false,
    val repairReminderEnabled: Boolean = true,
    val repairReminderDelayMinutes: Int = 15,
    val dailyFocusReminderEnabled: Boolean = false,
    val hapticsEnabled: Boolean = true,
    val wearSyncEnabled: Boolean = true,
    val lastSelectedChildProfileId: String? = null,
    val frequentTriggers: Set<TriggerType> = emptySet(),
    val lastDailyFocusText: String? = null
)
