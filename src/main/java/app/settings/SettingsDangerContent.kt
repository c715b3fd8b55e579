/*
 * Renders the account-deletion part of settings from five MutableState holders owned by the
 * caller. Kind 0 draws a titled SettingsItem with a footer whose content builds a kind-1 instance
 * over the same holders. Kind 1 draws the delete row, then a workspace handover list when blockers
 * exist, then the error text unless it is hidden. The public constructor fixes each holder's type,
 * while the private one stores them loosely and invoke casts them back before passing them on.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.common.StateAction
import com.dalrenia.android.R
import network.body.AccountDeletionBlocker

/**
 * Composable content: the danger zone item (kind 0) and the body of its group (kind 1).
 */
class SettingsDangerContent private constructor(
    private val kind: Int,
    private val deletingState: MutableState<*>,
    private val deleteRequestState: Any?,
    private val errorState: Any?,
    private val blockersState: Any?,
    private val hideErrorState: MutableState<*>,
) {

    /**
     * Builds kind 0 or kind 1; any kind but 0 is the group body.
     */
    constructor(
        deletingState: MutableState<Boolean>,
        deleteRequestState: MutableState<*>,
        errorState: MutableState<String?>,
        blockersState: MutableState<List<AccountDeletionBlocker>>,
        hideErrorState: MutableState<Boolean>,
        kind: Int,
    ) : this(kind, deletingState, deleteRequestState, errorState, blockersState, hideErrorState)

    /**
     * The casts restore the types the public constructor accepted; with generics erased, they
     * check only that each holder is a non-null MutableState.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(receiver: Any) {
        // Kind 0 gives the outer item; any other value gives the group body.
        when (kind) {
            0 -> SettingsDangerItem(
                deletingState as MutableState<Boolean>,
                deleteRequestState as MutableState<*>,
                errorState as MutableState<String?>,
                blockersState as MutableState<List<AccountDeletionBlocker>>,
                hideErrorState as MutableState<Boolean>,
            )
            else -> SettingsDangerGroup(
                deletingState as MutableState<Boolean>,
                deleteRequestState as MutableState<*>,
                errorState as MutableState<String?>,
                blockersState as MutableState<List<AccountDeletionBlocker>>,
                hideErrorState as MutableState<Boolean>,
            )
        }
    }
}

@Composable
private fun SettingsDangerItem(
    deletingState: MutableState<Boolean>,
    deleteRequestState: MutableState<*>,
    errorState: MutableState<String?>,
    blockersState: MutableState<List<AccountDeletionBlocker>>,
    hideErrorState: MutableState<Boolean>,
) {
    // The content lambda makes a kind-1 instance over the same holders, so the item and its body
    // observe one shared state.
    SettingsItem(
        stringResource(R.string.settings_danger_zone),
        stringResource(R.string.settings_delete_footer),
    ) { SettingsDangerContent(deletingState, deleteRequestState, errorState, blockersState, hideErrorState, 1)(this) }
}

@Composable
private fun SettingsDangerGroup(
    deletingState: MutableState<Boolean>,
    deleteRequestState: MutableState<*>,
    errorState: MutableState<String?>,
    blockersState: MutableState<List<AccountDeletionBlocker>>,
    hideErrorState: MutableState<Boolean>,
) {
    // Reading deletingState.value here makes the group recompose when it changes, which switches
    // both the title and the click handler.
    val title = if (deletingState.value) {
        stringResource(R.string.settings_deleting)
    } else {
        stringResource(R.string.settings_delete_account)
    }
    // No click handler while the deletion is running
    val onClick = if (deletingState.value) {
        null
    } else {
        // remember has no keys, so the action keeps the holders it first received; because it
        // lives in one arm of the if, leaving and re-entering the not-deleting branch builds a
        // fresh one.
        remember { StateAction(deleteRequestState, errorState, blockersState, hideErrorState, 4) }
    }
    SettingsRow(
        title,
        Icons.Outlined.DeleteForever,
        destructive = true,
        showChevron = false,
        onClick = onClick,
    )
    // An empty blockers list shows no divider and no handover section at all.
    if (blockersState.value.isNotEmpty()) {
        SectionDivider()
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                stringResource(R.string.settings_handover_title),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelLarge,
            )
            Text(
                stringResource(R.string.settings_handover_body),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            for (blocker in blockersState.value) {
                // Weight 1 lets the name take the free width, pushing the member count to the
                // row's end.
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        blocker.workspaceName,
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // otherMembers both picks the plural form and fills in the number, so 1 uses
                    // the one form and 3 the other form in English, each showing its count.
                    Text(
                        pluralStringResource(
                            R.plurals.settings_other_members,
                            blocker.otherMembers,
                            blocker.otherMembers,
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
    // The error shows only when it is not hidden and not null; hideErrorState can suppress a
    // message without clearing it.
    if (!hideErrorState.value) {
        // Copying to a local lets the null check smart-cast to String, which the state's value
        // property does not allow.
        val value = errorState.value
        if (value != null) {
            SectionDivider()
            Text(
                value,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
