package app.notifications

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import codec.JsonCodec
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

    fun setBatchMode(context: Context, batchMode: BatchMode) = update { it.copy(batchMode = batchMode) }

    fun setQuietStart(hour: Int) = update { it.copy(quietHoursStart = hour) }

    fun setQuietEnd(hour: Int) = update { it.copy(quietHoursEnd = hour) }

    fun setSound(enabled: Boolean) = update { it.copy(soundEnabled = enabled) }

    // Applies the change and writes the whole set back as JSON.
    private fun update(change: (NotificationPrefs) -> NotificationPrefs) {
        val updated = change(_notificationPrefs.value)
        _notificationPrefs.value = updated
        prefs?.edit()?.putString("prefs_v1", json.encodeToString(NotificationPrefs.serializer(), updated))?.apply()
    }
}
