/*
 * Runs one of three suspend requests picked by caseIndex and reports the outcome only by writing
 * into the states it was built with. Each case gives those states a different role. The four-state
 * constructor serves case 0, the password reset, and case 1, the two-factor check; both read the
 * first state with !!, so it must be non-null there. The three-state constructor fixes the index
 * at 2 with that state null, so it can only save settings. The scope argument of invoke is unused.
 */
package app.auth

import androidx.compose.runtime.MutableState
import network.body.SupportApi
import com.dalrenia.android.R
import app.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import app.navigation.AuthState
import app.navigation.Navigator as NavigatorState
import app.conversation.ActiveConversation
import core.AckReplyApp
import app.notifications.PushTokenManager
import util.ErrorMessages

/** Password reset, two-factor verification and settings save requests. */
class AuthActionCoroutine(
    private val emailState: MutableState<Any?>?,
    private val passwordState: MutableState<Any?>,
    private val scopeState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val caseIndex: Int,
) {

    constructor(
        passwordState: MutableState<Any?>,
        scopeState: MutableState<Any?>,
        errorState: MutableState<Any?>,
    ) : this(null, passwordState, scopeState, errorState, 2)

    suspend operator fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> resetPassword()
            1 -> verifyTwoFactor()
            else -> saveSettings()
        }
    }

    private suspend fun resetPassword() {
        try {
            // The reset token and email come from navigator state, falling back to empty strings.
            // The two typed values come from emailState and passwordState, which must hold
            // Strings.
            val result = SupportApi.resetPassword(
                NavigatorState.resetToken.value ?: "",
                NavigatorState.resetEmail.value ?: "",
                emailState!!.value as String,
                passwordState.value as String,
            )
            // The server message, or a text matching the outcome, is shown whether or not the reset
            // succeeded; only success returns to the login screen.
            scopeState.value = result.message
                ?: AppContextHolder.app.getString(
                    if (result.success) R.string.auth_password_updated else R.string.auth_reset_failed
                )
            if (result.success) {
                NavigatorState.authState.value = AuthState.Login
            }
        } catch (e: Exception) {
            // An exception is reported through errorState, while a normal reply goes to
            // scopeState.
            val fallback = AppContextHolder.app.getString(R.string.auth_reset_failed)
            errorState.value = ErrorMessages.describe(e, fallback)
        }
    }

    private suspend fun verifyTwoFactor() {
        // Here the first state is a busy flag, set before the request and cleared after both the
        // success and error paths. passwordState holds the error text and is cleared first, so an
        // old error is not shown during the retry.
        val busy = emailState!!
        busy.value = true
        passwordState.value = null
        try {
            // scopeState holds the typed code. The Boolean in errorState picks its slot: false
            // sends the trimmed code as the second argument, true as the third, and the other slot
            // gets null.
            val code = (scopeState.value as String).trim()
            val response = SupportApi.verifyTwoFactor(
                NavigatorState.pendingTwoFactorId.value ?: "",
                if (errorState.value as Boolean) null else code,
                if (errorState.value as Boolean) code else null,
            )
            // Success needs both the success flag and a user. The token is saved under
            // session_token only if present. The auth state switches to App last, after the
            // session and messaging are set up.
            if (response.success && response.user != null) {
                val token = response.token
                if (token != null) {
                    val editor = AckReplyApp.instance.prefs.edit()
                    editor.putString("session_token", token)
                    editor.apply()
                }
                ActiveConversation.apply(response)
                PushTokenManager.enableMessaging()
                NavigatorState.authState.value = AuthState.App
            } else {
                passwordState.value = response.message
                    ?: AppContextHolder.app.getString(R.string.auth_2fa_invalid)
            }
        } catch (e: Exception) {
            val fallback = AppContextHolder.app.getString(R.string.auth_2fa_invalid)
            passwordState.value = ErrorMessages.describe(e, fallback)
        }
        busy.value = false
    }

    private suspend fun saveSettings() {
        try {
            // On success the response replaces scopeState and any old error is cleared. On failure
            // scopeState keeps its previous value.
            val result = SupportApi.updateProfile(passwordState.value as String)
            scopeState.value = result
            errorState.value = null
        } catch (e: Exception) {
            val fallback = AppContextHolder.app.getString(R.string.settings_could_not_save)
            errorState.value = ErrorMessages.describe(e, fallback)
        }
    }
}
