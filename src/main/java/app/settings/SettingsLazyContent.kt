/*
 * Supplies the settings lazy list items in a fixed order: a top item, the account item, an admin
 * item for some roles, the danger zone and the about section. The deletion holders, context and
 * scope pass through unchanged to the content that uses them.
 */
package app.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.conversation.ActiveConversation
import kotlinx.coroutines.CoroutineScope
import network.body.AccountDeletionBlocker

/**
 * Items of the settings list.
 */
class SettingsLazyContent(
    private val context: Context,
    private val deletingState: MutableState<Boolean>,
    private val deleteRequestState: MutableState<*>,
    private val deletionError: MutableState<String?>,
    private val blockersState: MutableState<List<AccountDeletionBlocker>>,
    private val hideErrorState: MutableState<Boolean>,
    private val scope: CoroutineScope,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item(content = settingsTopItem)
        lazyListScope.item(content = SettingsAccountContent(scope, context, 0))

        val role = ActiveConversation.assigneeNameState.value
        // Only the exact strings owner and admin add the admin item; any other value, including
        // null, leaves it out.
        if (role == "owner" || role == "admin") {
            lazyListScope.item(content = settingsAdminItem)
        }

        // Kind 0 gives the danger zone item, which builds its own group body.
        lazyListScope.item(
            content = { SettingsDangerContent(
                deletingState,
                deleteRequestState,
                deletionError,
                blockersState,
                hideErrorState,
                0,
            )(this) },
        )
        lazyListScope.item(content = { SettingsAboutContent(context, 0)(this) })
    }
}
