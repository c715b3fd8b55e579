package core

import android.content.Context
import android.content.SharedPreferences

/** The app's session: the saved sign-in token and the device's push token. */
class AckReplyApp(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("dalrenia_session", Context.MODE_PRIVATE)

    fun savedToken(): String? = prefs.getString("session_token", null)

    /** Non-null while signed in. */
    fun currentSession(): String? = savedToken()?.takeIf { it.isNotBlank() }

    fun clearSession() {
        prefs.edit().remove("session_token").apply()
    }

    companion object {
        lateinit var instance: AckReplyApp
    }
}
