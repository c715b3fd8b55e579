/*
 * Draws a button's content, where a Boolean state picks the text and the case index picks which
 * pair of texts. Any index other than 0 or 1 gives the join-chat label. The RowScope the button
 * provides is accepted but not used.
 */
package app.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalrenia.android.R

/** Button labels that depend on a boolean state. */
class AuthButtonContent(
    private val state: MutableState<Boolean>,
    private val caseIndex: Int,
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        when (caseIndex) {
            0 -> TwoFactorToggleLabel()
            1 -> SignInLabel()
            else -> JoinChatLabel()
        }
    }

    @Composable
    private fun TwoFactorToggleLabel() {
        Text(
            if (state.value) {
                stringResource(R.string.auth_2fa_use_app)
            } else {
                stringResource(R.string.auth_2fa_use_recovery)
            },
        )
    }

    @Composable
    private fun SignInLabel() {
        // While the state is true, an 18 dp spinner replaces the sign-in text, until something
        // sets the state back to false.
        if (state.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                strokeWidth = 2.dp,
            )
        } else {
            Text(stringResource(R.string.auth_sign_in))
        }
    }

    @Composable
    private fun JoinChatLabel() {
        Text(
            if (state.value) {
                stringResource(R.string.conv_joining)
            } else {
                stringResource(R.string.conv_join_chat)
            },
        )
    }
}
