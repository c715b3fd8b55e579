package app.inbox.ui

// Kind 2 of app/settings/SettingsDangerContent.kt, moved here unchanged: the content of the thread
// list's pull-to-refresh box, which belongs to the inbox, not to the settings' danger zone.

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.conversation.ThreadListStore
import app.conversation.WorkspaceSession
import kotlinx.coroutines.CoroutineScope

// The constructor the danger-zone class held for this kind:
//     /**
//      * Always kind 2. threadState becomes primaryState and countState becomes secondaryState, so
//      * the kind 2 branch reads them from those fields.
//      */
//     constructor(
//         filter: hb.g_2,
//         threads: List<*>,
//         threadState: MutableState<*>,
//         scope: CoroutineScope,
//         countState: c1.k1_2,
//     ) : this(2, threadState, filter, threads, scope, countState)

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
