package app.conversation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.AppContextHolder
import app.models.AgentInfo
import app.models.ConversationDetail
import app.models.Handler
import app.models.ImageInsight
import app.models.InboxCounts
import app.models.InboxResponse
import app.models.MessageAttachment
import app.models.MessagePayload
import app.models.SearchResult
import app.models.SendMessageResponse
import app.models.Snippet
import app.models.WebsiteGroup
import com.dalrenia.android.R
import network.body.ApiException
import network.body.SentAttachment
import network.body.SupportApi
import java.io.IOException
import java.util.TreeMap

/**
 * Process-wide holder of inbox, message, metadata and join state as Compose snapshot state. Each
 * write assigns a new map, list or set, so observers see the change. The suspend loaders record
 * `generation` before their network call and drop the result if it changed by the time the call
 * returns.
 */
object InboxRepository {

    /**
     * Incremented only by reset(). Loaders compare it with the value they captured to tell whether
     * their result is still wanted.
     */
    var generation = 0
        private set

    /**
     * Keyed by toQueryString() of the inbox query. Each value is the first page plus any pages
     * appended by loadOlderMessages.
     */
    var threadsState by mutableStateOf<Map<String, InboxResponse>>(emptyMap())

    /**
     * Not observable state. It holds, per query key, the time in milliseconds of the last
     * successful first-page load, which loadMessages uses for its one-minute freshness check.
     */
    private val lastFetchedAt = mutableMapOf<String, Long>()

    /**
     * Per query key, true while loadMessages is fetching page 1. loadOlderMessages refuses to
     * start while it is set.
     */
    var fetchingFlags by mutableStateOf<Map<String, Boolean>>(emptyMap())
        private set

    /**
     * Per query key, the last first-page error text. A null value means the error was cleared when
     * a new fetch started.
     */
    var fetchErrors by mutableStateOf<Map<String, String?>>(emptyMap())
        private set

    /**
     * Advanced by every loadAgents call and by reset(), so only the newest search may write
     * listState and loadingAgents.
     */
    private var requestSeq = 0

    /**
     * Per query key, true while loadOlderMessages is fetching the next page.
     */
    var loadingMoreFlags by mutableStateOf<Map<String, Boolean>>(emptyMap())
        private set

    var loadMoreErrors by mutableStateOf<Map<String, String?>>(emptyMap())
        private set

    var agentList by mutableStateOf<List<WebsiteGroup>?>(null)
        private set

    /**
     * Per conversation id. When an entry exists, handlers() and canReply() trust it over the rows
     * in threadsState.
     */
    var conversationMeta by mutableStateOf<Map<String, ConversationDetail?>>(emptyMap())
        private set

    /**
     * Per conversation id, ordered by ascending sequence after upsertMessage and refreshMessages.
     * editMessage keeps the existing order.
     */
    var messagesByConversation by mutableStateOf<Map<String, List<MessagePayload>>>(emptyMap())

    /**
     * Per conversation id, true while refreshMessages is fetching.
     */
    var refreshingFlags by mutableStateOf<Map<String, Boolean>>(emptyMap())
        private set

    /**
     * Replaced by the agents of whichever first-page inbox load finishes last, whatever its query.
     */
    var participants by mutableStateOf<List<AgentInfo>>(emptyList())

    /**
     * Counts from the most recent first page or appended page, across all queries.
     */
    var pagination by mutableStateOf<InboxCounts?>(null)
        private set

    /**
     * Results of the newest loadAgents search. A failed newest search sets it to an empty list.
     */
    var listState by mutableStateOf<List<SearchResult>>(emptyList())

    var loadingAgents by mutableStateOf(false)
        private set

    /**
     * Keyed by conversation id, or by "" when loadParticipants gets a blank or null id.
     */
    var inboxSummaries by mutableStateOf<Map<String, List<Snippet>>>(emptyMap())
        private set

    // Image insights keyed by message id; merged against server state by
    // updated_at so an older in-flight GET can't clobber a newer local save.
    var draftsByConversation by mutableStateOf<Map<String, Map<String, ImageInsight>>>(emptyMap())

    var mutedUsers by mutableStateOf<List<String>>(emptyList())

    /**
     * Conversation ids the current user joined through joinConversation. canReply treats them as
     * replyable while handlers are unknown. Leaving, or a 403 not_joined on send, removes the id.
     */
    var pendingJoins by mutableStateOf<Set<String>>(emptySet())
        private set

    /**
     * A message with a known messageId is merged in place through mergedMessage and keeps its list
     * position even if its sequence differs. A new message is appended and the list re-sorted, so
     * sequences 1 and 3 plus an incoming 2 become 1, 2, 3.
     */
    fun upsertMessage(message: MessagePayload, conversationId: String) {
        val existing = messagesByConversation[conversationId] ?: emptyList()
        val index = existing.indexOfFirst { it.messageId == message.messageId }
        val updated = if (index >= 0) {
            existing.toMutableList().also {
                val prev = existing[index]
                it[index] = mergedMessage(prev, message)
            }
        } else {
            (existing + message).sortedBy { it.sequence }
        }
        // Assigning a new map, rather than mutating, is what lets Compose observe the update.
        messagesByConversation = messagesByConversation + (conversationId to updated)
    }

    /** Applies an edit in place; no-op for unloaded threads. */
    fun editMessage(
        conversationId: String,
        messageId: String,
        content: String,
        editedAt: String,
    ) {
        val existing = messagesByConversation[conversationId] ?: return
        // Only content and editedAt change. Position, sequence and every other field are kept, and
        // an unknown messageId changes nothing.
        messagesByConversation = messagesByConversation + (conversationId to
            existing.map { msg ->
                if (msg.messageId != messageId) msg else msg.copy(content = content, editedAt = editedAt)
            })
    }

    /**
     * Clears every cached value. Bumping requestSeq makes an in-flight loadAgents ignore its
     * result, and bumping generation does the same for the other loaders. This works because those
     * loaders never clear flags after a generation change; the maps reset here are already empty.
     */
    fun reset() {
        threadsState = emptyMap()
        lastFetchedAt.clear()
        fetchingFlags = emptyMap()
        fetchErrors = emptyMap()
        loadingMoreFlags = emptyMap()
        loadMoreErrors = emptyMap()
        agentList = null
        conversationMeta = emptyMap()
        messagesByConversation = emptyMap()
        refreshingFlags = emptyMap()
        participants = emptyList()
        pagination = null
        listState = emptyList()
        loadingAgents = false
        inboxSummaries = emptyMap()
        draftsByConversation = emptyMap()
        mutedUsers = emptyList()
        pendingJoins = emptySet()
        requestSeq += 1
        generation += 1
    }

    /** Handlers of a conversation. null = not yet loaded. */
    fun handlers(conversationId: String): List<Handler>? {
        val meta = conversationMeta[conversationId]
        // Once metadata is loaded, its handlers value is returned as is, even when null, and inbox
        // rows are not consulted.
        if (meta != null) return meta.handlers
        // Without metadata, the first cached inbox response containing the id supplies the
        // handlers.
        return threadsState.values
            .firstNotNullOfOrNull { resp -> resp.conversations.firstOrNull { it.id == conversationId } }
            ?.handlers
    }

    /** Whether the current user may reply in the conversation. */
    fun canReply(conversationId: String): Boolean {
        // The id and uuid of ActiveConversation.conversation identify the replier. With no value
        // there, replying is refused.
        val currentUser = ActiveConversation.conversation ?: return false
        val currentId = currentUser.id
        val list = handlers(conversationId)
        // A known handler list decides the answer alone: an empty list refuses, otherwise the user
        // must be in it by id.
        if (list != null) {
            if (list.isEmpty()) return false
            return list.any { it.id == currentId }
        }
        // When handlers are unknown, the fallbacks in order are: a pending join, being the
        // assigned user, or having sent an earlier agent message. A sender id matching either the
        // uuid or the id as text counts.
        if (conversationId in pendingJoins) return true
        if (conversationMeta[conversationId]?.assignedUserId == currentId) return true
        val msgs = messagesByConversation[conversationId].orEmpty()
        if (msgs.isEmpty()) return false
        return msgs.any {
            it.senderType == "agent" && (it.senderId == currentUser.uuid || it.senderId == currentId.toString())
        }
    }

    /** Maps a failure to a user-facing message. */
    fun toErrorMessage(error: Exception): String = when (error) {
        is IOException -> AppContextHolder.app.getString(R.string.inbox_error_unreachable)
        else -> error.message?.takeIf { it.isNotBlank() }
            ?: AppContextHolder.app.getString(R.string.inbox_error_load_conversations)
    }

    /** Cache key: entries sorted by key, joined with `&`. */
    fun Map<String, String>.toQueryString(): String =
        TreeMap(this).entries.joinToString("&") { "${it.key}=${it.value}" }

    /**
     * The result is based on the incoming message. A null incoming field falls back to the
     * existing value, and isInternal stays true once either side set it.
     */
    private fun mergedMessage(
        existing: MessagePayload,
        incoming: MessagePayload,
    ): MessagePayload {
        // Attachments from both sides are unioned by url, with the incoming one winning on a
        // shared url. When both sides are null or empty, the result is null.
        val mergedAttachments = if (
            !existing.attachments.isNullOrEmpty() ||
            !incoming.attachments.isNullOrEmpty()
        ) {
            val byKey = linkedMapOf<String, MessageAttachment>()
            (existing.attachments.orEmpty()).forEach { byKey[it.url] = it }
            incoming.attachments.orEmpty().forEach { byKey[it.url] = it }
            // After the union, entries are ordered by attachment key rather than arrival order.
            byKey.values.sortedBy { it.key }
        } else null

        // A non-text incoming type wins. If both sides are text, the type becomes "image" when
        // attachments exist: a text message with no attachments merged with a text copy carrying
        // one attachment yields "image". If incoming is text but existing is not, the existing
        // type is kept.
        val type = if (incoming.contentType != "text") {
            incoming.contentType
        } else if (existing.contentType == "text") {
            if (mergedAttachments.isNullOrEmpty()) "text" else "image"
        } else existing.contentType

        return incoming.copy(
            senderId = incoming.senderId ?: existing.senderId,
            senderName = incoming.senderName ?: existing.senderName,
            content = incoming.content ?: existing.content,
            contentType = type,
            attachments = mergedAttachments,
            isInternal = incoming.isInternal || existing.isInternal,
            readAt = incoming.readAt ?: existing.readAt,
            createdAt = incoming.createdAt ?: existing.createdAt,
            editedAt = incoming.editedAt ?: existing.editedAt,
            aiModel = incoming.aiModel ?: existing.aiModel,
        )
    }

    /**
     * Sets aiPaused in the metadata and in every cached inbox row with this id. Maps are only
     * reassigned where the flag actually differs.
     */
    fun setArchived(conversationId: String, paused: Boolean) {
        val meta = conversationMeta[conversationId]
        if (meta != null && meta.aiPaused != paused) {
            conversationMeta = conversationMeta + (conversationId to meta.copy(aiPaused = paused))
        }
        threadsState = threadsState.mapValues { (_, resp) ->
            if (resp.conversations.isEmpty()) return@mapValues resp
            if (resp.conversations.any { it.id == conversationId && it.aiPaused != paused }) {
                resp.copy(conversations = resp.conversations.map {
                    if (it.id == conversationId) it.copy(aiPaused = paused) else it
                })
            } else resp
        }
    }

    /**
     * Only handler lists that are already non-null are replaced. A null list, meaning not yet
     * loaded, in metadata or an inbox row stays null.
     */
    fun setHandlers(conversationId: String, handlers: List<Handler>) {
        val meta = conversationMeta[conversationId]
        if (meta != null && meta.handlers != null && meta.handlers != handlers) {
            conversationMeta = conversationMeta + (conversationId to meta.copy(handlers = handlers))
        }
        threadsState = threadsState.mapValues { (_, resp) ->
            var changed = false
            // Scans first so a response is copied only when one of its rows needs a new list.
            for (c in resp.conversations) {
                if (c.id == conversationId && c.handlers != null && c.handlers != handlers) {
                    changed = true
                    break
                }
            }
            if (!changed) return@mapValues resp
            resp.copy(conversations = resp.conversations.map {
                if (it.id == conversationId && it.handlers != null) it.copy(handlers = handlers) else it
            })
        }
    }

    /**
     * POSTs the message. Internal notes skip the reply check; a 403 not_joined
     * drops the join state, removes the current user from the handlers and
     * fails with a join-first error.
     */
    suspend fun sendReply(
        conversationId: String,
        content: String,
        isInternal: Boolean,
        attachments: ArrayList<SentAttachment>,
    ): SendMessageResponse {
        // The local permission check fails with a 409 before any network call. Internal notes
        // bypass it.
        if (!isInternal && !canReply(conversationId)) {
            throw ApiException(409, mapOf("message" to AppContextHolder.app.getString(R.string.inbox_error_join_before_reply)), null)
        }
        val response = try {
            SupportApi.sendMessage(conversationId, content, isInternal, attachments)
        } catch (e: ApiException) {
            // Only a 403 whose error body has some value equal to "not_joined" is handled here.
            // Every other failure is rethrown unchanged.
            if (e.status != 403) throw e
            val err = e.errorBody.orEmpty()
            if (!err.values.contains("not_joined")) throw e
            pendingJoins = pendingJoins - conversationId
            val currentId = ActiveConversation.conversation?.id
            // Removes the user from the cached handlers, then reloads metadata. refreshMeta
            // swallows its own errors, so the join-first 403 below is still thrown.
            handlers(conversationId)?.let { setHandlers(conversationId, it.filterNot { h -> h.id == currentId }) }
            refreshMeta(conversationId, force = true)
            throw ApiException(403, mapOf("message" to AppContextHolder.app.getString(R.string.inbox_error_join_before_reply)), null)
        }

        // Only a public reply triggers the takeover call. Internal notes leave it untouched.
        if (!isInternal) ConversationStore.setAgentTakeover(conversationId)

        // Attachments without a url are dropped, so an unuploaded file never appears in the local
        // copy.
        val sentAttachments = attachments.mapNotNull { sent ->
            val url = sent.url ?: return@mapNotNull null
            MessageAttachment(url, sent.key, sent.filename, sent.content_type, sent.size)
        }
        // Inserts a local copy built from the server's id and sequence. If a message with that id
        // is already present, it is merged instead of duplicated.
        upsertMessage(
            MessagePayload(
                messageId = response.messageId,
                conversationId = conversationId,
                sequence = response.sequence,
                senderType = "agent",
                senderId = ActiveConversation.conversation?.uuid,
                senderName = ActiveConversation.conversation?.name,
                content = content,
                contentType = if (sentAttachments.isEmpty()) "text" else "image",
                attachments = sentAttachments.ifEmpty { null },
                isInternal = isInternal,
                status = response.status,
            ),
            conversationId,
        )
        // Both reloads finish before the response is returned. Their errors are caught inside
        // loadMessages and refreshMeta.
        refreshMeta(conversationId, force = true)
        refreshAll()
        return response
    }

    /** Clears the fetch cache and reloads the current inbox query. */
    suspend fun refreshAll() {
        // Clearing every timestamp makes all cached queries stale on their next non-forced load,
        // not only the current one.
        lastFetchedAt.clear()
        loadMessages(InboxFilterStore.buildQueryParams(), force = true)
    }

    /**
     * Joins the conversation via the API. On success it is marked joined and the
     * current user is added to its handlers; failures are returned, not thrown.
     */
    suspend fun joinConversation(conversationId: String): Result<Unit> {
        // Failures are captured in the Result, so nothing below runs unless the call succeeded.
        val result = runCatching { SupportApi.joinConversation(conversationId) }
        if (result.isSuccess) {
            // Marked even when handlers are unknown, so canReply's fallback allows replies right
            // after joining.
            pendingJoins = pendingJoins + conversationId
            val joined = ActiveConversation.conversation?.let {
                Handler(id = it.id, uuid = it.uuid, name = it.name, avatarUrl = it.avatarUrl)
            }
            val existingList = handlers(conversationId)
            // Handlers are only extended when a current user exists and the list is already
            // loaded. An existing entry with the same id ends the call, so the user is never added
            // twice.
            if (joined != null && existingList != null) {
                if (existingList.any { it.id == joined.id }) return result
                setHandlers(conversationId, existingList + joined)
            }
        }
        return result
    }

    /**
     * Leaves the conversation via the API. On success the join state is dropped and
     * the current user is removed from its handlers; failures are returned, not thrown.
     */
    suspend fun leaveConversation(conversationId: String): Result<Unit> {
        val result = runCatching { SupportApi.leaveConversation(conversationId) }
        if (result.isSuccess) {
            pendingJoins = pendingJoins - conversationId
            val currentId = ActiveConversation.conversation?.id
            // With handlers unknown, only the pending-join mark is dropped.
            handlers(conversationId)?.let {
                setHandlers(conversationId, it.filterNot { h -> h.id == currentId })
            }
        }
        return result
    }

    /** Loads conversation metadata unless it is cached and not forced. */
    suspend fun refreshMeta(conversationId: String, force: Boolean) {
        // A cached entry is enough unless forced. A null detail is treated as missing.
        if (!force && conversationMeta[conversationId] != null) return
        val gen = generation
        try {
            val detail = SupportApi.getConversation(conversationId)
            // A reset during the call discards the detail. The catch below keeps whatever metadata
            // was there.
            if (gen != generation) return
            conversationMeta = conversationMeta + (conversationId to detail)
        } catch (error: Exception) {
            // keep stale meta
        }
    }

    /** Loads image insights, keeping local drafts that are newer. */
    suspend fun loadDrafts(conversationId: String) {
        val gen = generation
        // A failed fetch returns without touching existing drafts.
        val images = runCatching { SupportApi.getImageInsights(conversationId) }.getOrNull() ?: return
        if (gen != generation) return
        val current = draftsByConversation[conversationId].orEmpty()
        val merged = images.associateBy { it.messageId }.toMutableMap()
        current.forEach { (messageId, draft) ->
            val saved = merged[messageId]
            // Server entries form the base. A local draft replaces one only when the server lacks
            // that message or the draft's updatedAt sorts later as a string, with null counted as
            // "". Local drafts the server doesn't have are kept.
            if (saved == null || draft.updatedAt.orEmpty() > saved.updatedAt.orEmpty()) {
                merged[messageId] = draft
            }
        }
        draftsByConversation = draftsByConversation + (conversationId to merged)
    }

    /** Loads the first inbox page for a query; cached results stay fresh for a minute. */
    suspend fun loadMessages(query: Map<String, String>, force: Boolean) {
        val key = query.toQueryString()
        val cached = lastFetchedAt[key]
        // A cached page is reused only if the response and its timestamp exist and are under
        // 60,000 ms old.
        if (!force && threadsState[key] != null && cached != null &&
            System.currentTimeMillis() - cached < 60_000L
        ) return

        fetchingFlags = fetchingFlags + (key to true)
        fetchErrors = fetchErrors + (key to null)
        val gen = generation
        // Reloads as many rows as were shown, clamped to 20..100: 0 rows asks for 20, 45 asks for
        // 45, 250 asks for 100. Page 1 replaces any appended pages.
        val currentCount = threadsState[key]?.conversations?.size ?: 0
        val targetPerPage = currentCount.coerceIn(20, 100)
        try {
            val response = SupportApi.getInbox(
                query + mapOf("page" to "1", "per_page" to targetPerPage.toString())
            )
            // After a reset, nothing is written. The flags were already emptied by reset().
            if (gen != generation) return
            threadsState = threadsState + (key to response)
            loadMoreErrors = loadMoreErrors + (key to null)
            lastFetchedAt[key] = System.currentTimeMillis()
            // participants and pagination are global, so whichever query finishes last overwrites
            // them.
            participants = response.agents
            pagination = response.counts
            // Realtime flags carried by the inbox response.
            ConversationStore.setOnlineState(
                response.realtime.staffPresenceEnabled,
                response.realtime.staffCursorEnabled
            )
        } catch (error: Exception) {
            if (gen != generation) return
            fetchErrors = fetchErrors + (key to toErrorMessage(error))
        }
        // Reached after success or a same-generation error, turning the spinner off.
        fetchingFlags = fetchingFlags + (key to false)
    }

    /** Reloads a conversation's messages and merges them with the local ones. */
    suspend fun refreshMessages(conversationId: String, force: Boolean) {
        // A loaded thread is kept unless forced.
        if (!force && messagesByConversation[conversationId] != null) return
        refreshingFlags = refreshingFlags + (conversationId to true)
        val gen = generation
        // Snapshot of the ids present before the call, used to tell messages that arrived during
        // the request from ones the server no longer returns.
        val optimisticIds = (messagesByConversation[conversationId].orEmpty())
            .map { it.messageId }
            .toSet()
        try {
            val fetched = SupportApi.getMessages(conversationId)
            if (gen != generation) return
            val newest = messagesByConversation[conversationId].orEmpty()
            val lookup = newest.associateBy { it.messageId }
            val merged = fetched.map { incoming ->
                lookup[incoming.messageId]?.let { existing -> mergedMessage(existing, incoming) } ?: incoming
            }
            val fetchedIds = fetched.map { it.messageId }.toSet()
            // Keeps only messages added while the request ran. If {A,B} was loaded, C was upserted
            // meanwhile, and the server returns {A,D}, the result holds merged A, D and C, and B
            // is dropped.
            val keep = newest.filter { it.messageId !in fetchedIds && it.messageId !in optimisticIds }
            // Ordered by sequence, oldest first, as upsertMessage keeps them.
            val next = (merged + keep).sortedBy { it.sequence }
            messagesByConversation = messagesByConversation + (conversationId to next)
        } catch (error: Exception) {
            if (gen != generation) return // keep stale content
        }
        refreshingFlags = refreshingFlags + (conversationId to false)
    }

    /** Appends the next inbox page for a query. */
    suspend fun loadOlderMessages(query: Map<String, String>) {
        val key = query.toQueryString()
        // Paging needs a first page already loaded for this key. Overlapping page loads or a
        // running first-page load also end the call.
        val current = threadsState[key] ?: return
        if (loadingMoreFlags[key] == true || fetchingFlags[key] == true) return
        // Stops when the loaded pages cover the total: page 2 with perPage 20 and total 40 means
        // no further page. The coercion keeps a zero perPage from producing 0 forever.
        if (current.page * current.perPage.coerceAtLeast(1) >= current.total) return
        loadingMoreFlags = loadingMoreFlags + (key to true)
        loadMoreErrors = loadMoreErrors + (key to null)
        val gen = generation
        try {
            val response = SupportApi.getInbox(
                query + mapOf(
                    "page" to (current.page + 1).toString(),
                    "per_page" to current.perPage.coerceAtLeast(1).toString(),
                )
            )
            if (gen != generation) return
            val latest = threadsState[key]
            if (latest == null || latest.page != current.page ||
                latest.perPage != current.perPage
            ) {
                // The list was dropped or reloaded meanwhile; discard this page.
                return
            }
            // Rows are deduplicated by id, since new conversations can shift items across page
            // boundaries.
            val seenIds = latest.conversations.map { it.id }.toHashSet()
            val newItems = response.conversations.filter { it.id !in seenIds }
            // Keeps the local perPage and takes page, total and counts from the server reply.
            val merged = latest.copy(
                conversations = latest.conversations + newItems,
                total = response.total,
                page = response.page,
                counts = response.counts,
            )
            threadsState = threadsState + (key to merged)
            pagination = response.counts
        } catch (error: Exception) {
            if (gen != generation) return
            loadMoreErrors = loadMoreErrors + (key to toErrorMessage(error))
        } finally {
            // The finally block also runs on the discard return above, so the flag is cleared
            // there too. After a reset it is left to reset's empty map.
            if (gen == generation) {
                loadingMoreFlags = loadingMoreFlags + (key to false)
            }
        }
    }

    /** Loads resolved snippets; a blank or missing id is stored under "". */
    suspend fun loadParticipants(conversationId: String?) {
        // The API still receives the original, possibly null, id. Only the storage key is
        // normalised.
        val key = conversationId?.takeIf { it.isNotBlank() } ?: ""
        val gen = generation
        // Failures are swallowed, leaving the previous snippets in place.
        val resolved = runCatching { SupportApi.getResolvedSnippets(conversationId) }.getOrNull()
        if (resolved != null && gen == generation) {
            inboxSummaries = inboxSummaries + (key to resolved)
        }
    }

    /** Loads the website groups; failures keep the previous list. */
    suspend fun loadHandlers() {
        val gen = generation
        // Only a successful fetch with an unchanged generation replaces agentList.
        val resolved = runCatching { SupportApi.getWebsiteGroups() }.getOrNull()
        if (resolved != null && gen == generation) {
            agentList = resolved
        }
    }

    /**
     * Latest-wins search. Each call takes a new request number, and an older call finishing later
     * changes neither results nor the loading flag.
     */
    suspend fun loadAgents(query: String) {
        val requestId = ++requestSeq
        loadingAgents = true
        try {
            val searched = SupportApi.searchInbox(query)
            if (requestId == requestSeq) listState = searched
        } catch (_: Exception) {
            if (requestId == requestSeq) listState = emptyList()
        }
        // Only the newest call clears the spinner. An overtaken call leaves that to the call that
        // replaced it.
        if (requestId == requestSeq) loadingAgents = false
    }

    /** POSTs the note, then refreshes messages, metadata and the inbox. */
    suspend fun addNote(conversationId: String, note: String): SendMessageResponse {
        // Unlike sendReply, there is no canReply check. A failure throws here, before any refresh
        // runs.
        val response = SupportApi.addNote(conversationId, note)
        // The forced reload brings in the server's copy of the note, since no local copy is
        // inserted.
        refreshMessages(conversationId, force = true)
        refreshMeta(conversationId, force = true)
        refreshAll()
        return response
    }
}
