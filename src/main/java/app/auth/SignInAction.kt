/*
 * Checks input and launches a request in the given scope, and each click starts a new coroutine.
 * The states reach AuthActionCoroutine in the order email, error, password, busy. There they fill
 * its email, password, scope and error parameters in that order.
 */
package app.auth

import androidx.compose.runtime.MutableState
import com.dalrenia.android.R
import app.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import login.SignInTask

/** Click handlers that start the sign-in, two-factor and password-reset requests. */
class SignInAction(
    private val scope: CoroutineScope,
    private val emailState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val passwordState: MutableState<Any?>,
    private val busyState: MutableState<Any?>,
    private val caseIndex: Int,
) : () -> Unit {

    override fun invoke() {
        when (caseIndex) {
            0 -> verifyTwoFactor()
            1 -> signIn()
            else -> resetPassword()
        }
    }

    private fun verifyTwoFactor() {
        val action = AuthActionCoroutine(emailState, errorState, passwordState, busyState, 1)
        scope.launch { action(this) }
    }

    private fun signIn() {
        val cleaned = (emailState.value as String).trim()
        // An address without '@' sets the error text and launches nothing. Otherwise the trimmed
        // address, not the raw field value, goes to the task.
        if ("@" !in cleaned) {
            errorState.value = AppContextHolder.app.getString(R.string.auth_invalid_email)
        } else {
            val task = SignInTask(cleaned, passwordState, errorState, busyState)
            scope.launch { task(this) }
        }
    }

    private fun resetPassword() {
        val action = AuthActionCoroutine(emailState, errorState, passwordState, busyState, 0)
        scope.launch { action(this) }
    }
}
