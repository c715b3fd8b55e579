package app.settings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import network.body.SupportApi
import core.AckReplyApp
import app.conversation.ActiveConversation
import app.navigation.AuthState
import app.navigation.Navigator
import app.notifications.DalreNiaState as PushState
import app.notifications.NotificationPrefs
import app.notifications.PushTokenManager
import app.realtime.ConversationSessionManager
import prefs.CloseUtils

/**
 * Centralized logout/clear-session logic.
 *
 * Unregisters the device and, unless [localOnly] is set, ends the session on the backend
 * (POST /auth/logout); then clears all local state and transitions to [AuthState.Login].
 */
object LogoutAction {
    suspend fun logout(context: Context, localOnly: Boolean) {
        // Runs before any local state below is cleared.
        PushTokenManager.unregisterDevice()

        // End the session on the server
        if (!localOnly) {
            // The token must be read before clearSession below. A null token skips the backend
            // logout, and the local logout still completes.
            val token = AckReplyApp.instance.savedToken()
            if (token != null) {
                SupportApi.runBackgroundTask(token)
            }
        }

        // Tear down observers
        ConversationSessionManager.cancelObservers()

        // Clear app state
        AckReplyApp.instance.clearSession()

        // Clear push token and persisted UI state
        val editor = AckReplyApp.instance.prefs.edit()
        editor.remove("push_token")
        editor.apply()
        PushState._notificationPrefs.value = NotificationPrefs()
        val pushPreferences = PushState.prefs
        if (pushPreferences != null) {
            val pushEditor = pushPreferences.edit()
            pushEditor.clear()
            pushEditor.apply()
        }
        CloseUtils.filters?.edit()?.clear()?.apply()

        // Clear OS notifications
        NotificationManagerCompat.from(context).cancelAll()

        // Drops the open conversation, so nothing from this session shows after the next login.
        ActiveConversation.conversationId.value = null
        ActiveConversation.clear()
        // The inbox's lists, the conversations' state and pending notices go with it.
        ConversationSessionManager.resetSession()

        // Reset navigation paths
        Navigator.reset()

        // Navigate to login
        Navigator.authState.value = AuthState.Login
    }
}
