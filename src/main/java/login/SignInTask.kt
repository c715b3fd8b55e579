package login

import androidx.compose.runtime.MutableState
import app.AppContextHolder
import auth.SignInHandler
import com.dalrenia.android.R
import kotlinx.coroutines.CoroutineScope
import network.body.SupportApi
import util.ErrorMessages

/** Signs in with e-mail and password and hands the answer to [SignInHandler]. */
class SignInTask(
    private val email: String,
    private val isLoading: MutableState<Any?>,
    private val error: MutableState<Any?>,
    private val password: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is shown and the old error cleared before the request; loading is reset on
        // every path that reaches the end.
        isLoading.value = true
        error.value = null
        try {
            // The password is read from its state at call time, not when the task was built.
            val response = SupportApi.login(email, password.value as String)
            SignInHandler.handleResponse(error, response)
        } catch (e: Exception) {
            error.value = ErrorMessages.describe(e, AppContextHolder.app.getString(R.string.auth_could_not_sign_in))
        }
        isLoading.value = false
    }
}
