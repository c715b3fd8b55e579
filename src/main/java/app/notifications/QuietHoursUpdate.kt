package app.notifications

class QuietHoursUpdate(val quietHoursStart: Int, val quietHoursEnd: Int, val quietHoursEnabled: Boolean) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Throws ClassCastException unless given NotificationPrefs; all other fields keep their
        // values.
        return (p1 as NotificationPrefs).copy(quietHoursEnabled = quietHoursEnabled, quietHoursStart = quietHoursStart, quietHoursEnd = quietHoursEnd)
    }
}
