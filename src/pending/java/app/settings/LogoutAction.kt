package app.settings

import android.content.Context
import api.ApiSession
import network.body.SupportApi
import core.AckReplyApp
import app.conversation.ActiveConversation
import app.nav.l0_2
import app.chat.handlers.o0_2
import navigation.AuthState
import app.navigation.Navigator
import navigation.Tab
import push.PushSettings
import push.PushState
import app.notifications.PushTokenManager
import app.realtime.ConversationSessionManager
import s0.x1_2
import storage.LocalStore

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
            val apiKey = AckReplyApp.instance.savedToken()
            if (apiKey != null) {
                SupportApi.runBackgroundTask(apiKey)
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
        PushState.settings.value = PushSettings()
        val pushPreferences = PushState.preferences
        if (pushPreferences != null) {
            val pushEditor = pushPreferences.edit()
            pushEditor.clear()
            pushEditor.apply()
        }
        LocalStore.preferences?.edit()?.clear()?.apply()

        // Clear OS notifications
        v3.p_2(context).b.cancelAll()

        // Drops the open conversation, so nothing from this session shows after the next login.
        ApiSession.current = null
        ActiveConversation.conversationId.value = null
        ActiveConversation.conversation.value = null
        ActiveConversation.contact.value = null
        ActiveConversation.messages.value = emptyList()
        ActiveConversation.navigationTarget.value = null

        // Reset navigation paths
        Navigator.inboxPath.value = emptyList()
        Navigator.archivePath.value = emptyList()
        Navigator.visitorsPath.value = emptyList()
        Navigator.settingsPath.value = emptyList()
        Navigator.pendingRoute.value = null
        Navigator.pendingArguments.value = null
        Navigator.selectedTab.value = Tab.Inbox

        // Navigate to login
        Navigator.authState.value = AuthState.Login
    }
}

/**
 * Copies the current selection of [manager] to its clipboard; with [cancelSelection] the
 * selection is first collapsed to its end and the handles are hidden.
 */
suspend fun copySelection(manager: x1_2, cancelSelection: Boolean) {
    var selectedText: d3.g_2? = null
    if (!l0_2.c(manager.n().b) && manager.f !is i3.r_2) {
        selectedText = gd.g_2.t(manager.n())
        if (cancelSelection) {
            val end = l0_2.e(manager.n().b)
            // The start equals the end, so the selection collapses to a point at its former end.
            val collapsed = x1_2.e(manager.n().a, d3.d0_2.b(end, end))
            manager.c.invoke(collapsed)
            manager.q(o0_2.None)
        }
    }
    if (selectedText != null) {
        val clipboard = manager.h
        // With no clipboard, the text is silently not copied.
        if (clipboard != null) {
            (clipboard as t2.g_2).a(y.b_2.a(selectedText))
        }
    }
}
