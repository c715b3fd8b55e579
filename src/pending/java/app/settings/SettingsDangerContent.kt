package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteForever
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.StateAction
import app.conversation.ThreadListStore
import app.conversation.WorkspaceSession
import app.inbox.ui.ThreadListContent
import com.dalrenia.android.R
import kotlinx.coroutines.CoroutineScope
import network.body.AccountDeletionBlocker

/**
 * Composable content: the danger zone item (kind 0), the body of its group (kind 1)
 * and the content of the thread list's pull-to-refresh box (kind 2).
 */
class SettingsDangerContent private constructor(
    private val kind: Int,
    private val primaryState: MutableState<*>,
    private val firstValue: Any?,
    private val secondValue: Any?,
    private val thirdValue: Any?,
    private val secondaryState: MutableState<*>,
) : @Composable Any.() -> Unit {

    /**
     * Builds kind 0 or kind 1 only. Any other kind sends invoke to the pull-to-refresh branch,
     * whose casts expect the other constructor's fields.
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
     * Always kind 2. threadState becomes primaryState and countState becomes secondaryState, so
     * the kind 2 branch reads them from those fields.
     */
    constructor(
        filter: hb.g_2,
        threads: List<*>,
        threadState: MutableState<*>,
        scope: CoroutineScope,
        countState: c1.k1_2,
    ) : this(2, threadState, filter, threads, scope, countState)

    /**
     * The generic casts check only the outer type, so a state holding the wrong element type fails
     * later, at the point where it is read.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(receiver: Any) {
        // The kind picks which constructor filled the fields. Each branch must cast the fields in
        // the same order that constructor stored them.
        when (kind) {
            0 -> SettingsDangerItem(
                primaryState as MutableState<Boolean>,
                firstValue as MutableState<*>,
                secondValue as MutableState<String?>,
                thirdValue as MutableState<List<AccountDeletionBlocker>>,
                secondaryState as MutableState<Boolean>,
            )
            1 -> SettingsDangerGroup(
                primaryState as MutableState<Boolean>,
                firstValue as MutableState<*>,
                secondValue as MutableState<String?>,
                thirdValue as MutableState<List<AccountDeletionBlocker>>,
                secondaryState as MutableState<Boolean>,
            )
            else -> PullToRefreshContent(
                firstValue as hb.g_2,
                secondValue as List<*>,
                primaryState,
                thirdValue as CoroutineScope,
                secondaryState as c1.k1_2,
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
    // The group body is the same class with kind 1, so these five states are passed on unchanged.
    SettingsGroup(
        stringResource(R.string.settings_danger_zone),
        stringResource(R.string.settings_delete_footer),
        SettingsDangerContent(deletingState, deleteRequestState, errorState, blockersState, hideErrorState, 1),
    )
}

@Composable
private fun SettingsDangerGroup(
    deletingState: MutableState<Boolean>,
    deleteRequestState: MutableState<*>,
    errorState: MutableState<String?>,
    blockersState: MutableState<List<AccountDeletionBlocker>>,
    hideErrorState: MutableState<Boolean>,
) {
    val title = if (deletingState.value) {
        stringResource(R.string.settings_deleting)
    } else {
        stringResource(R.string.settings_delete_account)
    }
    // No click handler while the deletion is running
    val onClick = if (deletingState.value) {
        null
    } else {
        // This remember sits inside the branch, so the action is dropped while deletion runs and
        // is created again after it ends.
        remember { StateAction(deleteRequestState, errorState, blockersState, hideErrorState, 4) }
    }
    SettingsRow(
        title,
        Icons.Outlined.DeleteForever,
        destructive = true,
        showChevron = false,
        onClick = onClick,
    )
    // An empty blocker list shows no handover block and no divider.
    if (blockersState.value.isNotEmpty()) {
        SettingsDivider()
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
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        blocker.workspaceName,
                        modifier = Modifier.weight(1f),
                        fontWeight = h3.k_2.h,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The count both picks the plural form and fills the format argument. For
                    // example, 1 selects the singular text and 3 the plural text with "3".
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
    // While hideErrorState is true, the error stays hidden even when errorState holds text. A null
    // error shows nothing.
    if (!hideErrorState.value) {
        val value = errorState.value
        if (value != null) {
            SettingsDivider()
            Text(
                value,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
private fun PullToRefreshContent(
    filter: hb.g_2,
    threads: List<*>,
    threadState: MutableState<*>,
    scope: CoroutineScope,
    countState: c1.k1_2,
) {
    val listState = rememberLazyListState()
    val multipleWorkspaces = WorkspaceSession.get().workspaceCount() >= 2
    // With no page info for this filter, hasMore is false. For example, page 3 with pageSize 20
    // covers 60; with a total of 75 more exist. A pageSize below 1 counts as 1.
    val pageInfo = ThreadListStore.pageInfo()[ThreadListStore.keyOf(filter)]
    // More pages exist while the loaded pages do not cover the total
    val hasMore = pageInfo != null &&
        pageInfo.page * (if (pageInfo.pageSize < 1) 1 else pageInfo.pageSize) < pageInfo.total
    // A missing entry counts as not loading.
    val loadingMore = ThreadListStore.loadingMore()[ThreadListStore.keyOf(filter)] == true
    val error = ThreadListStore.errors.value[ThreadListStore.keyOf(filter)]
    // derivedStateOf notifies readers only when the near-end result changes, not on every scroll
    // offset.
    val nearEnd = remember(listState) { derivedStateOf(b0.e_2(listState, 1)) }
    // A new thread count restarts the effect, so it checks again for another page after each page
    // arrives.
    LaunchedEffect(listState, filter, threads.size) {
        ThreadListStore.loadMoreIfNeeded(nearEnd, filter)
    }
    LazyColumn(
        modifier = t2.h0_2.t(Modifier.fillMaxSize()),
        state = listState,
        contentPadding = PaddingValues(bottom = 12.dp),
        content = ThreadListContent(
            threads,
            hasMore,
            loadingMore,
            error,
            multipleWorkspaces,
            threadState,
            countState,
            scope,
            filter,
        ),
    )
}
