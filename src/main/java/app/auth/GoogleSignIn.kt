/*
 * Signs in with a Google account. The button launches signInWithGoogle, which asks Credential
 * Manager for a Google ID token issued for the server client id. That token goes to
 * SupportApi.loginWithGoogle, and SignInHandler receives the server's answer together with the
 * shared error state. The button's own loading flag disables it during an attempt, while the error
 * state belongs to the calling screen.
 */
package app.auth

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.NoCredentialException
import app.AppContextHolder
import auth.SignInHandler
import com.dalrenia.android.R
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.launch
import network.body.SupportApi
import util.ErrorMessages

/** "Continue with Google": Credential Manager hands a Google ID token, the server signs in with it. */
@Composable
fun GoogleSignInButton(error: MutableState<Any?>) {
    // Later cast to Activity when Credential Manager is called.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Local to this button, so it does not affect the calling screen's own busy flag.
    val loading = remember { mutableStateOf(false) }
    OutlinedButton(
        onClick = { scope.launch { signInWithGoogle(context, loading, error) } },
        enabled = !loading.value,
        modifier = Modifier.fillMaxWidth().testTag("google_sign_in"),
    ) { Text(stringResource(R.string.auth_continue_with_google)) }
}

/**
 * The error is cleared at the start, so only this attempt's outcome is shown.
 */
suspend fun signInWithGoogle(context: Context, loading: MutableState<Boolean>, error: MutableState<Any?>) {
    // Loading is lowered on every path that finishes, including both catches.
    loading.value = true
    error.value = null
    try {
        val option = GetGoogleIdOption.Builder()
            .setServerClientId(context.getString(R.string.google_server_client_id))
            .setFilterByAuthorizedAccounts(false)
            .build()
        val request = GetCredentialRequest(listOf(option))
        // A context that is not an Activity fails this cast and shows the generic Google error.
        val response = CredentialManager.create(context).getCredential(context as Activity, request)
        val credential = response.credential
        // Any other credential ends the attempt without an error.
        if (credential is CustomCredential && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
            // Reads the ID token out of the credential's data bundle.
            val idToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
            SignInHandler.handleResponse(error, SupportApi.loginWithGoogle(idToken))
        }
    } catch (e: NoCredentialException) {
        // Credential Manager found no matching credential, for example no Google account on the
        // device; this case gets its own text.
        error.value = AppContextHolder.app.getString(R.string.auth_no_google_account)
    } catch (e: Exception) {
        error.value = ErrorMessages.describe(e, AppContextHolder.app.getString(R.string.auth_google_failed))
    }
    loading.value = false
}
