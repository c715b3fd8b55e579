/*
 * A function object that returns a copy of the prefs with new quiet-hours settings.
 */
package app.notifications

/**
 * The hours are copied as given, with no check against the 0–23 range.
 */
class QuietHoursUpdate(val quietHoursStart: Int, val quietHoursEnd: Int, val quietHoursEnabled: Boolean) : (NotificationPrefs) -> NotificationPrefs {
    override fun invoke(prefs: NotificationPrefs): NotificationPrefs {
        // All other fields keep their values.
        return prefs.copy(quietHoursEnabled = quietHoursEnabled, quietHoursStart = quietHoursStart, quietHoursEnd = quietHoursEnd)
    }
}
