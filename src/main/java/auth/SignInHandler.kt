/*
 * Routes a sign-in response to one of three outcomes: an error text, the two-factor step, or a
 * signed-in app. Navigation happens by writing Navigator's shared auth state, which the root UI
 * reads.
 */
package auth

import androidx.compose.runtime.MutableState
import app.AppContextHolder
import app.conversation.ActiveConversation
import app.models.AuthResponse
import app.navigation.AuthState
import app.navigation.Navigator
import app.notifications.PushTokenManager
import com.dalrenia.android.R
import core.AckReplyApp

/** What every sign-in (password, two-factor, Google) does with the server's answer. */
object SignInHandler {

    fun handleResponse(error: MutableState<Any?>, response: AuthResponse?) {
        // Order matters: a response asking for two-factor is caught before the success case,
        // whatever its other fields.
        when {
            response == null -> error.value = AppContextHolder.app.getString(R.string.auth_could_not_sign_in)
            // A second factor is needed: keep the challenge and ask for the code.
            response.requires2fa == true && response.challengeId != null -> {
                // The challenge id is stored before the screen switches, so the two-factor screen
                // can find it.
                Navigator.pendingTwoFactorId.value = response.challengeId
                Navigator.authState.value = AuthState.TwoFactor
            }
            response.success && response.user != null && response.token != null -> {
                // The token is written first, since request headers read the session from these
                // preferences.
                AckReplyApp.instance.prefs.edit().putString("session_token", response.token).apply()
                ActiveConversation.apply(response)
                PushTokenManager.enableMessaging()
                // Switching state comes last, after the session, conversation and messaging are
                // set up.
                Navigator.authState.value = AuthState.App
            }
            else -> error.value = response.message ?: AppContextHolder.app.getString(R.string.auth_could_not_sign_in)
        }
    }
}
