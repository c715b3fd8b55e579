package app.notifications

class PrefFlagUpdate(val caseIndex: Int, val value: Boolean) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        p1 as NotificationPrefs
        // Any caseIndex other than 0 or 1 updates showPreview.
        return when (caseIndex) {
            0 -> p1.copy(vibrationEnabled = value)
            1 -> p1.copy(soundEnabled = value)
            else -> p1.copy(showPreview = value)
        }
    }
}
