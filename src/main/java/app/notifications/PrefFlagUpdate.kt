/*
 * A function object that returns a copy of the prefs with one boolean flag set.
 */
package app.notifications

class PrefFlagUpdate(val caseIndex: Int, val value: Boolean) : (NotificationPrefs) -> NotificationPrefs {
    override fun invoke(prefs: NotificationPrefs): NotificationPrefs {
        // Index 0 sets vibration and 1 sets sound; any other index sets showPreview.
        return when (caseIndex) {
            0 -> prefs.copy(vibrationEnabled = value)
            1 -> prefs.copy(soundEnabled = value)
            else -> prefs.copy(showPreview = value)
        }
    }
}
