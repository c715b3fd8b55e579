package core

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import network.body.SupportApi

/** The app's session: the saved sign-in token and the device's push token. */
class AckReplyApp(context: Context) {

    val prefs: SharedPreferences = context.getSharedPreferences("dalrenia_session", Context.MODE_PRIVATE)

    fun savedToken(): String? = prefs.getString("session_token", null)

    /** Non-null while signed in. */
    fun currentSession(): String? = savedToken()?.takeIf { it.isNotBlank() }

    /** Registers a new push token with the server and keeps it once registered; a failure is dropped. */
    suspend fun registerPushToken(token: String) {
        runCatching {
            SupportApi.registerDevice(token, Build.MODEL)
            prefs.edit().putString("push_token", token).apply()
        }
    }

    fun clearSession() {
        prefs.edit().remove("session_token").apply()
    }

    companion object {
        lateinit var instance: AckReplyApp
    }
}
