package com.dalrenia.android

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.conversation.ActiveConversation
import core.AckReplyApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import app.navigation.Navigator
import app.navigation.AuthState as Screen
import network.body.AccountApiCall
import network.body.ApiException
import app.notifications.PushTokenManager
import ui.AppContent

class MainActivity : ComponentActivity() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On cold start savedInstanceState is null; on recreation it is non-null.
        val isWarmStart = savedInstanceState != null

        // Install the system splash screen before super.onCreate().
        val splashScreen = installSplashScreen()

        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // A warm restore with an active conversation skips session resolution.
        val hasConversationAfterRestore = if (isWarmStart) {
            ActiveConversation.conversation != null
        } else {
            false
        }

        // The system splash stays visible while this flag is set.
        val keepOnScreen = Ref.BooleanRef().apply { element = !hasConversationAfterRestore }
        // BooleanRef boxes the flag so this lambda and the coroutine below share one mutable
        // value.
        splashScreen.setKeepOnScreenCondition { keepOnScreen.element }

        if (!hasConversationAfterRestore) {
            lifecycleScope.launch {
                resolveSession()
                // Handle a launch-from-deeplink only on a cold start, once the session is known:
                // the app's routes open only when signed in. On recreation
                // re-firing the deep link from getIntent() would land the user on a
                // screen they navigated away from.
                if (!isWarmStart) {
                    intent?.data?.let { Navigator.handleDeepLink(it) }
                }
                // Auth state is resolved; the screen may be revealed.
                keepOnScreen.element = false
            }
        }

        setContent(content = AppContent.content)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Deep links that arrive while the activity already exists are always routed; the
        // cold-start check applies only to the launch intent.
        intent.data?.let { Navigator.handleDeepLink(it) }
    }

    private suspend fun resolveSession() {
        // A missing or blank token goes straight to Login with no network call.
        val token = AckReplyApp.instance.savedToken()
        if (token.isNullOrBlank()) {
            Navigator.authState.value = Screen.Login
            return
        }

        try {
            // The account call runs on IO, and the result is handled back on lifecycleScope's main
            // dispatcher, where authState is written.
            withContext(Dispatchers.IO) { AccountApiCall.currentUser(token)(this) }.let { response ->
                if (response.success && response.user != null) {
                    // Conversation and messaging are set up before authState switches to App.
                    ActiveConversation.apply(response)
                    PushTokenManager.enableMessaging()
                    Navigator.authState.value = Screen.App
                } else {
                    AckReplyApp.instance.clearSession()
                    Navigator.authState.value = Screen.Login
                }
            }
        } catch (e: ApiException) {
            // Only 401 and 403 clear the saved session; other API errors keep the token for the
            // next launch.
            if (e.code == 401 || e.code == 403) {
                AckReplyApp.instance.clearSession()
            }
            Navigator.authState.value = Screen.Login
        } catch (e: Exception) {
            Navigator.authState.value = Screen.Login
        }
    }
}
