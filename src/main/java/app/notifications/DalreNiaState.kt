package app.notifications

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import codec.JsonCodec
import com.dalrenia.android.notifications.DigestNotificationWorker
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow

/** The user's notification preferences, kept encrypted under "prefs_v1". */
object DalreNiaState {
    var prefs: SharedPreferences? = null

    val json = JsonCodec.json

    val _notificationPrefs = MutableStateFlow(NotificationPrefs())

    /** The preferences as a screen reads them; it recomposes when they change. */
    @Composable
    fun prefs(): NotificationPrefs = _notificationPrefs.collectAsState().value

    fun setMode(mode: MessageMode) = update { it.copy(mode = mode) }

    fun setQuietStart(hour: Int) = update { QuietHoursUpdate(hour, it.quietHoursEnd, it.quietHoursEnabled)(it) }

    fun setQuietEnd(hour: Int) = update { QuietHoursUpdate(it.quietHoursStart, hour, it.quietHoursEnabled)(it) }

    fun setQuietHoursEnabled(enabled: Boolean) = update { QuietHoursUpdate(it.quietHoursStart, it.quietHoursEnd, enabled)(it) }

    fun setVibration(enabled: Boolean) = update { PrefFlagUpdate(0, enabled)(it) }

    fun setSound(enabled: Boolean) = update { PrefFlagUpdate(1, enabled)(it) }

    fun setShowPreview(enabled: Boolean) = update { PrefFlagUpdate(2, enabled)(it) }

    fun current(): NotificationPrefs = _notificationPrefs.value

    /** Applies [transform] to the preferences and saves the result under "prefs_v1". */
    fun update(transform: (NotificationPrefs) -> NotificationPrefs) {
        val next = transform(_notificationPrefs.value)
        _notificationPrefs.value = next
        prefs?.edit()?.putString("prefs_v1", json.encodeToString(NotificationPrefs.serializer(), next))?.apply()
    }

    /**
     * Sets the delivery mode; Digest keeps a periodic digest every 15 minutes, any other mode
     * cancels it.
     */
    fun setBatchMode(context: Context, mode: BatchMode) {
        update { it.copy(batchMode = mode) }
        val workManager = WorkManager.getInstance(context)
        if (mode == BatchMode.Digest) {
            val request = PeriodicWorkRequestBuilder<DigestNotificationWorker>(15, TimeUnit.MINUTES, 15, TimeUnit.MINUTES).build()
            workManager.enqueueUniquePeriodicWork("dalrenia_digest_notifications", ExistingPeriodicWorkPolicy.KEEP, request)
        } else {
            workManager.cancelUniqueWork("dalrenia_digest_notifications")
        }
    }

    /** Whether now is within the quiet hours; a start after the end (22 to 8) runs past midnight. */
    fun isQuietHours(): Boolean {
        val prefs = current()
        if (!prefs.quietHoursEnabled) return false
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        return if (prefs.quietHoursStart <= prefs.quietHoursEnd) {
            hour >= prefs.quietHoursStart && hour < prefs.quietHoursEnd
        } else {
            hour >= prefs.quietHoursStart || hour < prefs.quietHoursEnd
        }
    }
}
