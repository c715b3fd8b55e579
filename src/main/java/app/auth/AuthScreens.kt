/*
 * Four Compose screens for the sign-in flow: e-mail and password, second factor, forgotten
 * password and new password. Each screen keeps its field values, error and busy or message flags
 * in remembered MutableState, and lays them out through AuthForm. AuthForm shows the title, then
 * the fields, then the message and error lines. Screens switch by writing Navigator.authState. The
 * forgot-password screen calls the server itself through requestPasswordReset; the others pass
 * their states to SignInAction objects that serve as click handlers.
 */
package app.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.AppContextHolder
import app.navigation.AuthState
import app.navigation.Navigator
import com.dalrenia.android.R
import kotlinx.coroutines.launch
import network.body.SupportApi
import util.ErrorMessages

/** E-mail and password, with links to the forgotten-password form and Google sign-in. */
@Composable
fun LoginScreen() {
    // The scope belongs to this composition, so coroutines started by clicks are cancelled when
    // the screen leaves it.
    val scope = rememberCoroutineScope()
    // Typed Any? to match AuthField's parameter. It must keep holding a String, because AuthField
    // casts its value to String.
    val email = remember { mutableStateOf<Any?>("") }
    val password = remember { mutableStateOf<Any?>("") }
    val error = remember { mutableStateOf<Any?>(null) }
    // The button tests `!= true`, so only a true value disables it; false or null leave it
    // enabled.
    val busy = remember { mutableStateOf<Any?>(false) }
    // The casts to String? throw if error ever holds a non-String value. Passing null as the
    // message means this screen never shows a success line.
    AuthForm(stringResource(R.string.auth_sign_in_title), error.value as String?, null) {
        AuthField(email, R.string.auth_email, "email", KeyboardType.Email)
        AuthField(password, R.string.auth_password, "password", KeyboardType.Password)
        // SignInAction hands its states on by position: e-mail, error, busy flag, password.
        Button(
            onClick = SignInAction(scope, email, error, busy, password, 1),
            enabled = busy.value != true,
            modifier = Modifier.fillMaxWidth().testTag("sign_in"),
        ) { AuthButtonContent(busy.asBoolean(), 1)(this) }
        // The Google button writes into this screen's error state, so its failures appear in the
        // same error line as a password sign-in.
        GoogleSignInButton(error)
        TextButton(onClick = { Navigator.authState.value = AuthState.ForgotPassword }) {
            Text(stringResource(R.string.auth_forgot_password))
        }
    }
}

/** The second factor: a code from the authenticator app, or a recovery code. */
@Composable
fun TwoFactorScreen() {
    val scope = rememberCoroutineScope()
    val code = remember { mutableStateOf<Any?>("") }
    val recovery = remember { mutableStateOf<Any?>(false) }
    val error = remember { mutableStateOf<Any?>(null) }
    val busy = remember { mutableStateOf<Any?>(false) }
    AuthForm(stringResource(R.string.auth_2fa_title), error.value as String?, null) {
        // One code state holds whichever code is typed. The flag only swaps the label;
        // KeyboardType.Ascii lets letters through for recovery codes.
        val label = if (recovery.value as Boolean) R.string.auth_2fa_recovery_code else R.string.auth_2fa_code
        AuthField(code, label, "code", KeyboardType.Ascii)
        // AuthActionCoroutine reads its states by position: busy flag, error, code, recovery mode.
        Button(
            onClick = SignInAction(scope, busy, error, code, recovery, 0),
            enabled = busy.value != true,
            modifier = Modifier.fillMaxWidth().testTag("verify"),
        ) { Text(stringResource(R.string.auth_verify)) }
        // The `as Boolean` cast requires recovery to hold a Boolean; it starts as false.
        TextButton(onClick = { recovery.value = !(recovery.value as Boolean) }) {
            AuthButtonContent(recovery.asBoolean(), 0)(this)
        }
        BackToSignIn()
    }
}

/** Asks the server to e-mail a reset link. */
@Composable
fun ForgotPasswordScreen() {
    val scope = rememberCoroutineScope()
    val email = remember { mutableStateOf<Any?>("") }
    val message = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    // These two states are typed String? directly, so they need no cast, unlike the other screens.
    AuthForm(stringResource(R.string.auth_forgot_title), error.value, message.value) {
        AuthField(email, R.string.auth_email, "email", KeyboardType.Email)
        Button(
            onClick = {
                error.value = null
                scope.launch { requestPasswordReset((email.value as String).trim(), message, error) }
            },
            modifier = Modifier.fillMaxWidth().testTag("send_reset"),
        ) { Text(stringResource(R.string.auth_send_reset_link)) }
        BackToSignIn()
    }
}

/** Sets a new password with the token the reset link carried. */
@Composable
fun ResetPasswordScreen() {
    val scope = rememberCoroutineScope()
    val password = remember { mutableStateOf<Any?>("") }
    val confirmation = remember { mutableStateOf<Any?>("") }
    val message = remember { mutableStateOf<Any?>(null) }
    val error = remember { mutableStateOf<Any?>(null) }
    AuthForm(stringResource(R.string.auth_reset_title), error.value as String?, message.value as String?) {
        // Shows the address the reset applies to, or an empty line when Navigator.resetEmail is
        // null.
        Text(Navigator.resetEmail.value.orEmpty(), style = MaterialTheme.typography.bodyMedium)
        AuthField(password, R.string.auth_password, "password", KeyboardType.Password)
        AuthField(confirmation, R.string.auth_confirm_password, "confirm_password", KeyboardType.Password)
        // AuthActionCoroutine reads its states by position: password, confirmation, message, error.
        Button(
            onClick = SignInAction(scope, password, confirmation, message, error, 2),
            modifier = Modifier.fillMaxWidth().testTag("reset"),
        ) { Text(stringResource(R.string.auth_reset_button)) }
        BackToSignIn()
    }
}

// POST /auth/forgot-password; the server's message, or the check-your-e-mail text, is shown.
private suspend fun requestPasswordReset(email: String, message: MutableState<String?>, error: MutableState<String?>) {
    // Any Exception from the call ends up in error. The message is only set on success.
    try {
        val response = SupportApi.forgotPassword(email)
        // When the server's answer carries no message, the local check-your-e-mail text is shown
        // instead.
        message.value = response.message ?: AppContextHolder.app.getString(R.string.auth_check_email)
    } catch (e: Exception) {
        // ErrorMessages.describe receives both the exception and the send-failed text.
        error.value = ErrorMessages.describe(e, AppContextHolder.app.getString(R.string.auth_reset_send_failed))
    }
}

/**
 * Generics are erased, so this cast checks nothing at runtime. A non-Boolean value fails only
 * where it is read as a Boolean.
 */
@Suppress("UNCHECKED_CAST")
private fun MutableState<Any?>.asBoolean() = this as MutableState<Boolean>

/**
 * The padding comes after verticalScroll, so it scrolls along with the content. The order is app
 * name, title, the screen's content, the message, then the error.
 */
@Composable
private fun AuthForm(title: String, error: String?, message: String?, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
        Text(title, style = MaterialTheme.typography.titleMedium)
        content()
        // The message and the error can both be shown at once, with the message above.
        if (message != null) Text(message, color = MaterialTheme.colorScheme.primary)
        if (error != null) Text(error, color = MaterialTheme.colorScheme.error)
    }
}

/**
 * Every keystroke writes the new String back into the shared state. A Password keyboard type also
 * masks the text, and the tag names the field for tests.
 */
@Composable
private fun AuthField(state: MutableState<Any?>, label: Int, tag: String, type: KeyboardType) {
    OutlinedTextField(
        value = state.value as String,
        onValueChange = { state.value = it },
        label = { Text(stringResource(label)) },
        singleLine = true,
        visualTransformation = if (type == KeyboardType.Password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = type),
        modifier = Modifier.fillMaxWidth().testTag(tag),
    )
}

/**
 * Writing AuthState.Login switches back to the sign-in screen.
 */
@Composable
private fun BackToSignIn() {
    TextButton(onClick = { Navigator.authState.value = AuthState.Login }) {
        Text(stringResource(R.string.auth_back_to_sign_in))
    }
}
