package app.notifications

import android.content.SharedPreferences
import codec.JsonCodec
import kotlinx.coroutines.flow.MutableStateFlow

/** The user's notification preferences, kept encrypted under "prefs_v1". */
object DalreNiaState {
    var prefs: SharedPreferences? = null

    val json = JsonCodec.json

    val _notificationPrefs = MutableStateFlow(NotificationPrefs())
}
