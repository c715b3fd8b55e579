/*
 * Shows the Inbox tab in Compose and keeps the screen in step with the shared stores. The filters
 * in InboxFilterStore give a query map; its query string is the key under which InboxRepository
 * keeps the page, error and loading flags for that query. A new key restarts the load. Thread rows
 * can be swiped to change a conversation on the server, followed by a full refresh. The header
 * chips and the filter menu write new values back into InboxFilterStore. The availability chip
 * changes PresenceStore at once, then sends the choice over the realtime socket and through
 * SupportApi.
 */
package app.inbox.ui

import android.content.Context
import android.text.format.DateUtils
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.PriorityHigh
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Snooze
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Badge
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chat.ui.avatar
import app.chat.ui.errorState
import app.chat.ui.handlerList
import app.chat.ui.messageCard
import app.chat.ui.skeletonPlaceholder
import app.conversation.ConversationStore
import app.conversation.InboxFilterStore
import app.conversation.InboxRepository
import app.conversation.InboxRepository.toQueryString
import app.conversation.InboxStatus
import app.conversation.PresenceStatus
import app.conversation.PresenceStore
import app.realtime.RealtimeConnection
import app.models.ConversationListItem
import app.models.InboxCounts
import app.models.SearchResult
import app.navigation.ConversationRoute
import app.navigation.Navigator
import app.ui.common.StatusBarSpacer
import app.ui.theme.online
import app.ui.theme.success
import com.dalrenia.android.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import network.body.AvailabilityResponse
import network.body.SupportApi
import java.time.Instant

/** The Inbox tab: header with the own availability, search, status and filters, and the list. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InboxScreen() {
    // Click and refresh handlers are not composable, so they launch their suspend calls in this
    // composition-bound scope.
    val scope = rememberCoroutineScope()
    val query = InboxFilterStore.buildQueryParams()
    // One key indexes threadsState, fetchErrors, fetchingFlags, loadMoreErrors and
    // loadingMoreFlags, so every read below sees the same filter combination.
    val key = query.toQueryString()
    // A null page means nothing has been loaded for this key yet; the when below then picks an
    // error or a skeleton.
    val page = InboxRepository.threadsState[key]
    val error = InboxRepository.fetchErrors[key]
    var search by remember { mutableStateOf("") }
    var searching by remember { mutableStateOf(false) }

    // Reruns only when the key changes. It passes force = false, while the retry button passes
    // force = true.
    LaunchedEffect(key) { InboxRepository.loadMessages(query, force = false) }
    // The own availability as the server keeps it.
    LaunchedEffect(Unit) {
        // The call and the cast both sit inside runCatching, so a failure or a response of another
        // type gives null.
        val stored = runCatching { SupportApi.loadByKind(3) as AvailabilityResponse }.getOrNull()
        // Only a status id that matches a PresenceStatus entry changes the store; a null or
        // unknown id leaves the current value.
        PresenceStatus.entries.firstOrNull { it.id == stored?.status }?.let { PresenceStore.status.value = it }
    }
    // Searches 300 ms after the last keystroke; under two characters the results are cleared.
    LaunchedEffect(search) {
        // A new keystroke restarts this effect and cancels the pending delay, so only text left
        // alone for 300 ms reaches the repository. While the user keeps typing, searching stays
        // true, because each restart sets it again. For example, typing "ab" quickly cancels the
        // run for "a", and loadAgents("ab") runs once.
        searching = true
        delay(300L)
        if (search.length < 2) InboxRepository.listState = emptyList() else InboxRepository.loadAgents(search)
        // Not reached if the effect was cancelled during the delay or the load.
        searching = false
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surfaceContainerLowest)) {
        StatusBarSpacer()
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 8.dp, end = 12.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight takes the free width, which pushes the availability chip to the end of
            // the row.
            Text(stringResource(R.string.route_inbox), Modifier.weight(1f), style = MaterialTheme.typography.headlineLarge)
            AvailabilityChip()
        }
        OutlinedTextField(
            value = search,
            onValueChange = { search = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            placeholder = { Text(stringResource(R.string.inbox_search_placeholder)) },
            leadingIcon = { Icon(Icons.Outlined.Search, null) },
            trailingIcon = {
                if (search.isNotEmpty()) {
                    // Emptying the text hides the results at once, and the restarted effect clears
                    // listState.
                    IconButton(onClick = { search = "" }) { Icon(Icons.Outlined.Close, stringResource(R.string.inbox_clear_search)) }
                }
            },
            singleLine = true,
        )
        // Any text, even one character, replaces the header and list with results. With a single
        // character, the 300 ms wait shows skeletons; after that listState is empty and the
        // empty-search card appears.
        if (search.isNotEmpty()) {
            SearchResults(InboxRepository.listState, searching || InboxRepository.loadingAgents)
            // Ends the Column's content early, so the header and thread list are not composed
            // while searching.
            return@Column
        }
        // The repository's pagination counts win over the page's own counts; if both are null, the
        // chips show labels without numbers.
        HeaderSection(InboxRepository.pagination ?: page?.counts)
        // Order matters: an error is shown only while no page exists. A page already cached for
        // this key is still shown even after a failed fetch.
        when {
            // Retry forces a reload of the same query.
            page == null && error != null -> errorState(error) {
                scope.launch { InboxRepository.loadMessages(query, force = true) }
            }
            // Six placeholder rows stand for the first load of a key.
            page == null -> Column { repeat(6) { skeletonPlaceholder() } }
            else -> PullToRefreshBox(
                isRefreshing = InboxRepository.fetchingFlags[key] == true,
                onRefresh = { scope.launch { InboxRepository.refreshAll() } },
                modifier = Modifier.fillMaxSize(),
            ) {
                if (page.conversations.isEmpty()) {
                    // Scrollable, so that a pull still refreshes the empty list.
                    LazyColumn(Modifier.fillMaxSize()) { item { EmptyInboxState() } }
                } else {
                    // The query and key are passed on, so paging continues the same filter
                    // combination.
                    ThreadList(page.conversations, query, key)
                }
            }
        }
    }
}

/**
 * Renders the rows of one page and asks for the next page near the end. Under the rows it can add
 * a load-more error with retry and a loading placeholder.
 */
@Composable
private fun ThreadList(conversations: List<ConversationListItem>, query: Map<String, String>, key: String) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The next page loads once the last row comes into view.
    LaunchedEffect(key, conversations.size) {
        // snapshotFlow emits only when the last visible index changes. A new key or list size
        // restarts the collector. For example, with 20 rows, index 19 triggers loadOlderMessages;
        // once the list grows to 40, the trigger moves to index 39. If every row fits on screen,
        // it fires at once.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect { last -> if (last >= conversations.size - 1) InboxRepository.loadOlderMessages(query) }
    }
    // The rows' relative times move on every 20 seconds, and with every change of the list.
    var tick by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Runs until ThreadList leaves the composition, which cancels the loop.
    LaunchedEffect(Unit) {
        while (true) {
            delay(20_000L)
            tick = System.currentTimeMillis()
        }
    }
    // Recomposition for other reasons can come long after the last tick, so the current clock is
    // taken when later. For example, tick 1,000,000 and clock 1,012,000 give 1,012,000, so times
    // never move backwards.
    val now = maxOf(tick, System.currentTimeMillis())
    LazyColumn(Modifier.fillMaxSize(), state = listState) {
        // Keying by id keeps each row's swipe state with its conversation when the list reorders;
        // LazyColumn requires these ids to be unique.
        items(conversations, key = { it.id }) { item ->
            SwipeRow(item) { ThreadRow(item, now, Modifier.clickable { openConversation(item.id) }) }
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
        }
        // An error from loading older pages for this key adds a row with a retry that calls
        // loadOlderMessages directly.
        InboxRepository.loadMoreErrors[key]?.let { message ->
            item {
                Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(message, Modifier.weight(1f), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    TextButton(onClick = { scope.launch { InboxRepository.loadOlderMessages(query) } }) {
                        Text(stringResource(R.string.common_retry))
                    }
                }
            }
        }
        // The placeholder shows only while the loading-more flag for this key is exactly true.
        if (InboxRepository.loadingMoreFlags[key] == true) item { skeletonPlaceholder() }
    }
}

/** A row tap: the conversation is selected in the stores and pushed on the Inbox tab. */
private fun openConversation(conversationId: String) {
    // Thread rows and search results both open conversations this way. Both stores are set before
    // the route is pushed.
    InboxFilterStore.selectedConversationId.value = conversationId
    ConversationStore.select(conversationId)
    Navigator.navigate(ConversationRoute(conversationId))
}

/** Swiping towards the end resolves or reopens; towards the start stars or unstars. The row snaps back. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SwipeRow(item: ConversationListItem, content: @Composable RowScope.() -> Unit) {
    // The scope lets the server call outlive the gesture; the context is kept for the error toast.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // confirmValueChange returns false for every value, so the box never stays dismissed and the
    // row slides back. The action is only launched, and the gesture does not wait for it.
    val state = rememberSwipeToDismissBoxState(confirmValueChange = { value ->
        when (value) {
            // StartToEnd resolves or reopens depending on status; EndToStart takes the star
            // branch.
            SwipeToDismissBoxValue.StartToEnd -> scope.launch { swipeAction(context, item, resolve = true) }
            SwipeToDismissBoxValue.EndToStart -> scope.launch { swipeAction(context, item, resolve = false) }
            SwipeToDismissBoxValue.Settled -> Unit
        }
        false
    })
    // The background reads the same state, so it can show which action the current drag direction
    // will trigger.
    SwipeToDismissBox(state, backgroundContent = { SwipeBackground(state, item) }, content = content)
}

/**
 * Runs one server action and then a refresh; any exception ends in a short toast instead of
 * propagating.
 */
private suspend fun swipeAction(context: Context, item: ConversationListItem, resolve: Boolean) {
    try {
        when {
            // resolve = false always calls starConversation. With resolve = true, only the exact
            // status "resolved" reopens, and every other status resolves.
            !resolve -> SupportApi.starConversation(item.id)
            item.status == "resolved" -> SupportApi.reopenConversation(item.id)
            else -> SupportApi.resolveConversation(item.id)
        }
        // The row itself is not changed locally; it shows the new state only after refreshAll
        // reloads the lists.
        InboxRepository.refreshAll()
    } catch (e: Exception) {
        // toErrorMessage turns the exception into the toast text.
        Toast.makeText(context, InboxRepository.toErrorMessage(e), Toast.LENGTH_SHORT).show()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RowScope.SwipeBackground(state: SwipeToDismissBoxState, item: ConversationListItem) {
    // Settled means no drag in progress, so nothing is drawn behind the row.
    val direction = state.dismissDirection
    if (direction == SwipeToDismissBoxValue.Settled) return
    val isStartToEnd = direction == SwipeToDismissBoxValue.StartToEnd
    // Resolve and reopen use the success colour; star and unstar use tertiary.
    val color = if (isStartToEnd) MaterialTheme.colorScheme.success else MaterialTheme.colorScheme.tertiary
    // The label and icon follow the same status test as swipeAction. For example, dragging a
    // resolved row towards the end shows the Replay icon with the reopen label.
    val label = stringResource(
        when {
            // Only an exact "resolved" status offers reopen.
            isStartToEnd -> if (item.status == "resolved") R.string.inbox_action_reopen else R.string.inbox_action_resolve
            item.isStarred -> R.string.inbox_action_unstar
            else -> R.string.inbox_action_star
        },
    )
    val icon = when {
        isStartToEnd -> if (item.status == "resolved") Icons.Outlined.Replay else Icons.Outlined.CheckCircle
        item.isStarred -> Icons.Outlined.StarOutline
        else -> Icons.Outlined.Star
    }
    // The content sits on the side the row is dragged away from: icon then label at the start, or
    // label then icon at the end.
    Row(
        modifier = Modifier.fillMaxSize().background(color.copy(alpha = 0.12f)).padding(horizontal = 24.dp),
        horizontalArrangement = if (isStartToEnd) Arrangement.Start else Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!isStartToEnd) Text(label, Modifier.padding(end = 10.dp), color = color, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Medium)
        Box(Modifier.size(40.dp).clip(CircleShape).background(color), contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(20.dp), tint = Color.White)
        }
        if (isStartToEnd) Text(label, Modifier.padding(start = 10.dp), color = color, style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Medium)
    }
}

/** One conversation: visitor, time, subject and last message, status, star and handlers. */
@Composable
fun ThreadRow(item: ConversationListItem, now: Long, modifier: Modifier = Modifier) {
    // A conversation id in either the muted or the new set bolds the visitor name.
    val unseen = item.id in ConversationStore.mutedIds.value || item.id in ConversationStore.newConversationIds.value
    Row(
        modifier = modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceContainerLowest)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        avatar(item.resolvedVisitorName, 40)
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The name is weighted with fill = false, so a long name ends in an ellipsis while
                // the attention and star icons stay beside it.
                Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        item.resolvedVisitorName,
                        Modifier.weight(1f, fill = false),
                        fontWeight = if (unseen) FontWeight.Bold else FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    if (item.needsAttention) {
                        Icon(Icons.Outlined.PriorityHigh, null, Modifier.size(14.dp), tint = MaterialTheme.colorScheme.error)
                    }
                    if (item.isStarred) {
                        Icon(Icons.Outlined.Star, stringResource(R.string.inbox_starred), Modifier.size(14.dp), tint = MaterialTheme.colorScheme.tertiary)
                    }
                }
                // lastMessageAt must parse as an ISO-8601 instant; a null or unparsable value
                // shows no time. The minimum resolution is one minute. For example, a gap of
                // 150,000 ms gives 2 minutes in the abbreviated form.
                item.lastMessageAt?.let { at ->
                    runCatching { Instant.parse(at).toEpochMilli() }.getOrNull()?.let { time ->
                        Text(
                            DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString(),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                }
                // Visitor messages that came in live and are not read yet.
                ConversationStore.unreadCounts.value[item.id]?.let { count -> Badge { Text(count.toString()) } }
            }
            // Subject takes one line and the preview two; each is left out when null.
            item.subject?.let { Text(it, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium) }
            item.lastMessagePreview?.let {
                Text(
                    it,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                StatusIcon(item.status)
                // parseColor throws on a malformed colour string; runCatching turns that into no
                // dot at all.
                item.groupColor?.let { hex -> runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrNull()?.let { ColorDot(it) } }
                // The website name comes first, then the domain, then an empty text, so the
                // weighted slot keeps the handlers at the row's end.
                Text(
                    item.websiteName ?: item.websiteDomain.orEmpty(),
                    Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
                // A null handler list draws no handlers.
                handlerList(item.handlers.orEmpty(), 18)
            }
        }
    }
}

/** The conversation's status as a small icon, named by its status label. */
@Composable
fun StatusIcon(status: String) {
    // An id matching no entry falls back to Open. Its icon and spoken label are then those of
    // Open; All also falls to the chat-bubble icon.
    val inboxStatus = InboxStatus.entries.firstOrNull { it.id == status } ?: InboxStatus.Open
    val icon: ImageVector = when (inboxStatus) {
        InboxStatus.Pending -> Icons.Outlined.Schedule
        InboxStatus.Snoozed -> Icons.Outlined.Snooze
        InboxStatus.Resolved -> Icons.Outlined.CheckCircle
        else -> Icons.Outlined.ChatBubbleOutline
    }
    Icon(icon, stringResource(inboxStatus.label), Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
fun ColorDot(color: Color, size: Dp = 8.dp) {
    // Clipping before the background makes the fill circular.
    Box(Modifier.size(size).clip(CircleShape).background(color))
}

@Composable
fun EmptyInboxState() {
    // Shown inside a scrollable list, so pull-to-refresh still works on an empty page.
    messageCard(
        title = stringResource(R.string.inbox_empty_title),
        body = stringResource(R.string.inbox_empty_body),
        icon = Icons.Outlined.Inbox,
    )
}

/** The status choices with their counts, the starred quick filter and the filter and sort menu. */
@Composable
private fun HeaderSection(counts: InboxCounts?) {
    // filters is read once per composition; each click builds its change as a copy of this
    // snapshot.
    val filters = InboxFilterStore.filters
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // One chip per status, in declaration order. The when below is exhaustive, so a new
            // InboxStatus entry also needs a count here.
            InboxStatus.entries.forEach { status ->
                val count = counts?.let {
                    when (status) {
                        InboxStatus.All -> it.all
                        InboxStatus.Open -> it.open
                        InboxStatus.Pending -> it.pending
                        InboxStatus.Snoozed -> it.snoozed
                        InboxStatus.Resolved -> it.resolved
                    }
                }
                // A tap sets only the status; tapping the selected chip sets it again rather than
                // clearing it.
                FilterChip(
                    selected = filters.status == status,
                    onClick = { InboxFilterStore.filters = filters.copy(status = status) },
                    label = { Text(if (count == null) stringResource(status.label) else "${stringResource(status.label)} $count") },
                )
            }
            // Starred is a toggle independent of the status chips and uses the starred count.
            FilterChip(
                selected = filters.starred,
                onClick = { InboxFilterStore.filters = filters.copy(starred = !filters.starred) },
                label = {
                    val title = stringResource(R.string.inbox_starred)
                    Text(if (counts == null) title else "$title ${counts.starred}")
                },
                leadingIcon = { Icon(Icons.Outlined.Star, null, Modifier.size(16.dp)) },
            )
        }
        FilterMenu()
    }
}

@Composable
private fun FilterMenu() {
    // Whether the menu is open lives only in this composition.
    var open by remember { mutableStateOf(false) }
    val filters = InboxFilterStore.filters
    Box {
        IconButton(onClick = { open = true }) {
            // The icon turns primary while any filter is active, as InboxFilterStore reports it.
            Icon(
                Icons.Outlined.FilterList,
                stringResource(R.string.inbox_filters),
                tint = if (filters.active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // Each option runs its action and then closes the menu.
            @Composable
            fun option(label: Int, checked: Boolean, onClick: () -> Unit) = DropdownMenuItem(
                text = { Text(stringResource(label)) },
                onClick = { onClick(); open = false },
                trailingIcon = { if (checked) Icon(Icons.Outlined.Check, null) },
            )
            // Choosing the value already set clears assigned to null. Choosing the other value
            // replaces it, so the menu only ever leaves null, "me" or "unassigned".
            option(R.string.inbox_filter_mine, filters.assigned == "me") {
                InboxFilterStore.filters = filters.copy(assigned = if (filters.assigned == "me") null else "me")
            }
            option(R.string.inbox_filter_unassigned, filters.assigned == "unassigned") {
                InboxFilterStore.filters = filters.copy(assigned = if (filters.assigned == "unassigned") null else "unassigned")
            }
            option(R.string.inbox_filter_needs_attention, filters.needsAttention) {
                InboxFilterStore.filters = filters.copy(needsAttention = !filters.needsAttention)
            }
            HorizontalDivider()
            // Sort is kept apart from filters and is set, not toggled; the check marks the current
            // value.
            option(R.string.inbox_sort_newest, InboxFilterStore.sort == InboxFilterStore.SORT_NEWEST) {
                InboxFilterStore.sort = InboxFilterStore.SORT_NEWEST
            }
            option(R.string.inbox_sort_oldest, InboxFilterStore.sort == InboxFilterStore.SORT_OLDEST) {
                InboxFilterStore.sort = InboxFilterStore.SORT_OLDEST
            }
            // Clear appears only while filters are active. It resets assigned, starred,
            // needsAttention, websiteId and category, but keeps status and sort.
            if (filters.active) {
                HorizontalDivider()
                option(R.string.inbox_filter_clear, false) { InboxFilterStore.filters = filters.copy(assigned = null, starred = false, needsAttention = false, websiteId = null, category = null) }
            }
        }
    }
}

@Composable
private fun SearchResults(results: List<SearchResult>, loading: Boolean) {
    when {
        // Skeletons appear only while loading with no results; results already shown stay visible
        // during a new search.
        results.isEmpty() && loading -> Column { repeat(3) { skeletonPlaceholder() } }
        results.isEmpty() -> messageCard(
            title = stringResource(R.string.inbox_search_empty_title),
            body = stringResource(R.string.inbox_search_empty_body),
            icon = Icons.Outlined.Search,
        )
        else -> LazyColumn(Modifier.fillMaxSize()) {
            // Results are keyed by message id, so the same conversation can appear once per
            // matching message.
            items(results, key = { it.messageId }) { result ->
                val name = result.visitorName ?: stringResource(R.string.inbox_visitor)
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { openConversation(result.conversationId) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    avatar(name, 36)
                    Column(Modifier.weight(1f)) {
                        Text(name, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                        Text(
                            result.contentSnippet,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
            }
        }
    }
}

/** The own availability: a dot, its label and a caret; a tap offers the three choices. */
@Composable
private fun AvailabilityChip() {
    var open by remember { mutableStateOf(false) }
    // Reading the state value means the chip recomposes when the start-up load or a menu choice
    // changes it.
    val current = PresenceStore.status.value
    Box {
        Row(
            modifier = Modifier.clip(CircleShape).clickable { open = true }.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ColorDot(availabilityColor(current), 10.dp)
            Text(
                availabilityLabel(current),
                Modifier.padding(start = 6.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Bold,
            )
            Icon(
                Icons.Outlined.ArrowDropDown,
                stringResource(R.string.inbox_change_availability),
                Modifier.padding(start = 2.dp).size(16.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // The store is set before either request. The choice goes over the realtime socket
            // and, in PresenceStore.scope rather than a composition scope, through SupportApi; a
            // failed request is swallowed and the chip keeps the chosen value.
            PresenceStatus.entries.forEach { status ->
                DropdownMenuItem(
                    text = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            ColorDot(availabilityColor(status), 10.dp)
                            Column(Modifier.padding(start = 10.dp)) {
                                Text(availabilityLabel(status), style = MaterialTheme.typography.labelMedium)
                                Text(
                                    stringResource(
                                        when (status) {
                                            // The when covers every PresenceStatus, so a new entry
                                            // needs its own description.
                                            PresenceStatus.Online -> R.string.inbox_availability_online_desc
                                            PresenceStatus.Away -> R.string.inbox_availability_away_desc
                                            PresenceStatus.Invisible -> R.string.inbox_availability_invisible_desc
                                        },
                                    ),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    },
                    onClick = {
                        // The menu closes and the chip changes before the server answers.
                        open = false
                        PresenceStore.status.value = status
                        RealtimeConnection.sendPayload(mapOf("type" to "set_availability", "status" to status.id))
                        PresenceStore.scope.launch { runCatching { SupportApi.setAvailability(status.id) } }
                    },
                    trailingIcon = { if (status == current) Icon(Icons.Outlined.Check, null) },
                )
            }
        }
    }
}

@Composable
fun availabilityColor(status: PresenceStatus): Color = when (status) {
    PresenceStatus.Online -> MaterialTheme.colorScheme.online
    // Away uses a fixed colour rather than a theme role, so it looks the same in every theme.
    PresenceStatus.Away -> Color(0xFFF59E0B)
    PresenceStatus.Invisible -> MaterialTheme.colorScheme.outline
}

@Composable
fun availabilityLabel(status: PresenceStatus): String = stringResource(
    when (status) {
        // The same labels serve the chip and the menu entries.
        PresenceStatus.Online -> R.string.inbox_availability_online
        PresenceStatus.Away -> R.string.inbox_availability_away
        PresenceStatus.Invisible -> R.string.inbox_availability_invisible
    },
)
