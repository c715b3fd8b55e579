/*
 * Shows one of ten small composables picked by the constructor's case index, each reading or
 * writing the one shared state. The no-argument invoke draws nothing for an index outside 0 to 9.
 * The state must hold the type the chosen case casts it to: Boolean, String or a nullable
 * WorkspaceSettingsResponse. The two-rectangle invoke is not composable; it only overwrites that
 * state with a TransformOrigin.
 */
package app.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntRect
import app.ui2.ChatScreens
import com.dalrenia.android.R
import common.StateActionLambda
import icons.AppIcons
import app.inbox.ui.InboxComposables
import app.inbox.ui.ResetStateLambda
import app.chat.handlers.StateSetterLambda
import model.WorkspaceSettingsResponse
import app.settings.SettingsComposables
import theme.LocalAppColors
import kotlin.math.max
import kotlin.math.min

/** Small pieces of auth, conversation and settings UI that read or write a single state. */
class AuthUiContent(
    private val caseIndex: Int,
    private val state: MutableState<Any?>,
) {

    @Composable
    operator fun invoke() {
        when (caseIndex) {
            0 -> TwoFactorCodeLabel()
            1 -> PrimaryActionButton()
            2 -> SecondaryActionButton()
            3 -> ReplyPlaceholder()
            4 -> NoteModeIcon()
            5 -> MessageField()
            6 -> ClearButton()
            7 -> WorkspaceName()
            8 -> WorkspaceDescription()
            9 -> SettingsActionButton()
            else -> Unit
        }
    }

    /** Sets the transform origin from where the menu bounds overlap the anchor bounds. */
    operator fun invoke(anchorBounds: IntRect, menuBounds: IntRect) {
        // The horizontal pivot is 1 when the menu's right edge is at or left of the anchor's left
        // edge. It is 0 when the menu starts at or right of the anchor's right edge, or has zero
        // width. Otherwise it is the midpoint of the shared span as a fraction of the menu width,
        // and the midpoint is halved as an Int before the division. Example: anchor 100..200, menu
        // 150..350: start 150, end 200, midpoint 175, minus 150 gives 25, over width 200 gives
        // 0.125.
        val pivotX = if (menuBounds.left < anchorBounds.right) {
            if (menuBounds.right <= anchorBounds.left) {
                1.0f
            } else if (menuBounds.width != 0) {
                val start = max(anchorBounds.left, menuBounds.left)
                ((min(anchorBounds.right, menuBounds.right) + start) / 2 - menuBounds.left).toFloat() / menuBounds.width
            } else {
                0.0f
            }
        } else {
            0.0f
        }

        // The vertical pivot follows the same rule: 1 when the menu ends at or above the anchor's
        // top, 0 when it starts at or below the anchor's bottom or has zero height.
        val pivotY = if (menuBounds.top < anchorBounds.bottom) {
            if (menuBounds.bottom <= anchorBounds.top) {
                1.0f
            } else if (menuBounds.height != 0) {
                val start = max(anchorBounds.top, menuBounds.top)
                ((min(anchorBounds.bottom, menuBounds.bottom) + start) / 2 - menuBounds.top).toFloat() / menuBounds.height
            } else {
                0.0f
            }
        } else {
            0.0f
        }

        state.value = TransformOrigin(pivotX, pivotY)
    }

    @Composable
    private fun TwoFactorCodeLabel() {
        // True selects the recovery-code label and false the authenticator-code label.
        Text(
            if (state.value as Boolean) {
                stringResource(R.string.auth_2fa_recovery_code)
            } else {
                stringResource(R.string.auth_2fa_code)
            },
        )
    }

    @Composable
    private fun PrimaryActionButton() {
        // The remember is keyed on state, so the handler is rebuilt only when a different state
        // object is passed in.
        TextButton(
            onClick = remember(state) { StateActionLambda(state, 10) },
            content = ChatScreens.primaryActionLabel,
        )
    }

    @Composable
    private fun SecondaryActionButton() {
        TextButton(
            onClick = remember(state) { StateActionLambda(state, 11) },
            content = ChatScreens.secondaryActionLabel,
        )
    }

    @Composable
    private fun ReplyPlaceholder() {
        // True means note mode, so the note placeholder replaces the reply one.
        Text(
            if (state.value as Boolean) {
                stringResource(R.string.conv_note_placeholder)
            } else {
                stringResource(R.string.conv_reply_placeholder)
            },
        )
    }

    @Composable
    private fun NoteModeIcon() {
        val icon = AppIcons.noteToggle
        // While the Boolean is true, the description offers a switch back to reply and the tint is
        // the app's note color. Otherwise it names internal-note mode with the theme's
        // onSurfaceVariant tint.
        val description = if (state.value as Boolean) {
            stringResource(R.string.conv_switch_to_reply)
        } else {
            stringResource(R.string.conv_internal_note)
        }

        val color = if (state.value as Boolean) {
            MaterialTheme.colorScheme.let { LocalAppColors.current.noteColor }
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        }

        Icon(
            imageVector = icon,
            contentDescription = description,
            tint = color,
        )
    }

    @Composable
    private fun MessageField() {
        // The field grows from one to five lines, and each edit goes through the setter remembered
        // for this state.
        OutlinedTextField(
            value = state.value as String,
            onValueChange = remember(state) { StateSetterLambda(state, 13) },
            modifier = Modifier.fillMaxWidth(),
            maxLines = 5,
            minLines = 1,
        )
    }

    @Composable
    private fun ClearButton() {
        // The clear button shows only while the String is non-empty.
        if ((state.value as String).length > 0) {
            IconButton(
                onClick = remember { ResetStateLambda(state, 1) },
                content = InboxComposables.clearIcon,
            )
        }
    }

    @Composable
    private fun WorkspaceName() {
        // A null response shows a placeholder character in place of the name.
        Text((state.value as WorkspaceSettingsResponse?)?.name ?: "\u2026")
    }

    @Composable
    private fun WorkspaceDescription() {
        // This uses the same null fallback as the name, with a different placeholder character.
        Text((state.value as WorkspaceSettingsResponse?)?.description ?: "\u2014")
    }

    @Composable
    private fun SettingsActionButton() {
        TextButton(
            onClick = remember { ResetStateLambda(state, 6) },
            content = SettingsComposables.actionLabel,
        )
    }
}
