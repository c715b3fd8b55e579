/*
 * Applies realtime connection changes and server events to shared state: ConversationStore,
 * PresenceStore, NotificationEmitter and the InboxRepository's cached pages, messages and
 * metadata. Both public functions extend InboxRepository, so they read and replace its properties
 * directly. Work that needs the server (refreshAll, refreshMessages, refreshMeta,
 * PresenceStore.sync) is launched on a scope and does not hold up the rest of the handler. The
 * maps written here are replaced with new ones, never changed in place. reloadConversation is the
 * follow-up to conversation updates: it fetches the details before deriving the AI state from
 * them.
 */
package app.conversation

import app.AppContextHolder
import app.models.ConnectionState
import app.models.ConversationUpdateEvent
import app.models.MessagePayload
import app.models.ServerMessage
import app.realtime.ConversationSessionManager
import com.dalrenia.android.R
import kotlinx.coroutines.launch
import java.time.Instant

/**
 * The realtime connection's state, as the inbox and the open conversation see it. On a reconnect
 * typing, streams and viewers from before the gap are dropped and the lists catch up.
 */
fun InboxRepository.applyConnectionState(state: ConnectionState) {
    // Stored first, for whatever state arrives, so screens always show the latest one.
    ConversationStore.connectionState.value = state
    if (state == ConnectionState.Connected) {
        // The own availability is fetched again on every successful connect.
        PresenceStore.scope.launch { PresenceStore.sync() }
        // hasConnected is false on the first connect and is set only afterwards, so the cleanup
        // and catch-up below run on reconnects only.
        if (ConversationSessionManager.hasConnected) {
            ConversationStore.typingIndicators.value = emptyMap()
            // Only streams are dropped; paused and suppressed states survive the gap.
            ConversationStore.conversationStates = ConversationStore.conversationStates.mapValues { (_, activity) ->
                if (activity is Composing) IdleActivity else activity
            }
            ConversationStore.viewers.value = emptyMap()
            ConversationSessionManager.scope.launch {
                refreshAll()
                // Read inside the coroutine after refreshAll, so this is the conversation open at
                // that moment.
                ActiveConversation.conversationId.value?.let { open ->
                    refreshMessages(open, force = true)
                    refreshMeta(open, force = true)
                }
            }
        }
        ConversationSessionManager.hasConnected = true
    } else if (state == ConnectionState.Disconnected) {
        // A disconnect drops viewers and typing but keeps AI streams. Any other state only updates
        // connectionState.
        ConversationStore.viewers.value = emptyMap()
        ConversationStore.typingIndicators.value = emptyMap()
    }
}

/** One realtime event applied to the inbox lists, the open conversation and the shell's notice. */
fun InboxRepository.applyRealtimeMessage(event: ServerMessage) {
    val scope = ConversationSessionManager.scope
    val me = ActiveConversation.conversation
    // Accepts either the uuid or the numeric id as a string: id 42 matches "42". False when no one
    // is signed in.
    fun isMe(userId: String) = me != null && (userId == me.uuid || userId == me.id.toString())
    when (event) {
        is ServerMessage.Message -> {
            val conversationId = event.event.conversationId
            val message = event.event.message
            // A bot message ends the AI's stream; a visitor's ends the visitor's typing.
            if (message.senderType == "bot") ConversationStore.clearComposingState(conversationId, null)
            if (message.senderType == "visitor") ConversationStore.clearTypingIndicators(conversationId)
            // Activity in another conversation marks it; a visitor's message there also counts as
            // unread and shows the in-app notice.
            if (conversationId != InboxFilterStore.selectedConversationId.value) {
                // A set, so repeated activity marks a conversation only once.
                ConversationStore.mutedIds.value = ConversationStore.mutedIds.value + conversationId
                if (message.senderType == "visitor") {
                    // A first unread message sets the count to 1, and each later one adds 1.
                    ConversationStore.incrementUnread(conversationId)
                    NotificationEmitter.show(
                        conversationId,
                        message.senderName ?: AppContextHolder.app.getString(R.string.inbox_visitor),
                        ConversationSessionManager.buildPreviewText(message),
                        NotificationKind.Message,
                    )
                }
            }
            // Checked first, so that a message delivered twice moves its row only once.
            val alreadyKnown = messagesByConversation[conversationId].orEmpty().any { it.messageId == message.id }
            // Only conversations whose messages are loaded get the message; nothing is cached for
            // the others.
            if (messagesByConversation[conversationId] != null) {
                upsertMessage(
                    MessagePayload(
                        messageId = message.id,
                        conversationId = conversationId,
                        sequence = message.sequence,
                        senderType = message.senderType,
                        senderId = message.senderId,
                        senderName = message.senderName,
                        content = message.content,
                        contentType = message.contentType ?: "text",
                        attachments = message.attachments,
                        createdAt = message.createdAt,
                    ),
                    conversationId,
                )
            }
            if (!alreadyKnown) {
                // A 250-character preview keeps its first 100 characters.
                val preview = ConversationSessionManager.buildPreviewText(message).take(100)
                // Every cached list holding the conversation gets the new time and preview, and
                // the row moves to the top.
                threadsState = threadsState.mapValues { (_, page) ->
                    val index = page.conversations.indexOfFirst { it.id == conversationId }
                    // Pages that lack the conversation stay as they are; no row is added to them.
                    if (index < 0) return@mapValues page
                    val updated = page.conversations[index].copy(lastMessageAt = message.createdAt, lastMessagePreview = preview)
                    // The minus removes the first element equal to the old row, which is the row
                    // at index. With rows [A, B, C] and C updated, the page becomes [C', A, B].
                    page.copy(conversations = listOf(updated) + (page.conversations - page.conversations[index]))
                }
            }
            if (message.senderType == "visitor") scope.launch { refreshAll() }
        }
        is ServerMessage.NewConversation -> {
            val conversation = event.event.conversation
            // Launched, so the marks and the notice below are set without waiting for the refresh.
            scope.launch { refreshAll() }
            ConversationStore.newConversationIds.value = ConversationStore.newConversationIds.value + conversation.id
            // A new conversation counts as one unread message right away.
            ConversationStore.incrementUnread(conversation.id)
            val title = conversation.visitorName ?: conversation.visitorEmail
                ?: AppContextHolder.app.getString(R.string.inbox_new_visitor)
            // An empty preview falls back to the started-a-conversation text.
            val body = conversation.lastMessagePreview.ifEmpty {
                AppContextHolder.app.getString(R.string.inbox_started_conversation)
            }
            NotificationEmitter.show(conversation.id, title, body, NotificationKind.NewConversation)
        }
        is ServerMessage.ConversationUpdate -> {
            val update = event.event
            val conversationId = update.conversationId
            // Compared as sent, so only the exact "agent_read" skips the mark. The open
            // conversation is not marked.
            if (update.trigger != "agent_read" && conversationId != InboxFilterStore.selectedConversationId.value) {
                ConversationStore.mutedIds.value = ConversationStore.mutedIds.value + conversationId
            }
            // Lowercased, with null turned into "", for the checks below. A trigger such as
            // "Agent_Takeover" contains "takeover" and archives the conversation.
            val trigger = update.trigger.orEmpty().lowercase()
            if (trigger == "resume_ai") setArchived(conversationId, false)
            if (trigger.contains("takeover")) setArchived(conversationId, true)
            // Handlers are set only when the update carries them.
            update.handlers?.let { setHandlers(conversationId, it) }
            scope.launch { reloadConversation(update) }
        }
        is ServerMessage.Typing -> {
            val typing = event.event
            // The own typing is ignored; an empty userId is never matched against the signed-in
            // user.
            if (typing.userId.isNotEmpty() && isMe(typing.userId)) return
            // Anyone not found among the participants counts as a visitor.
            val senderType = if (participants.any { it.uuid == typing.userId || it.id.toString() == typing.userId }) "agent" else "visitor"
            if (typing.isTyping) {
                // One indicator per person and conversation; a repeat refreshes its time.
                ConversationStore.typingIndicators.value = ConversationStore.typingIndicators.value +
                    ("${typing.conversationId}:${typing.userId}" to TypingIndicator(typing.conversationId, typing.userId, senderType, Instant.now()))
            } else {
                // A stop removes that person's indicator for the conversation.
                ConversationStore.removeTypingIndicator(typing.conversationId, typing.userId)
            }
        }
        is ServerMessage.AiComposingStart -> {
            val start = event.event
            // A start opens a fresh stream and drops one in progress; a paused or AI-less
            // conversation ignores it.
            when (ConversationStore.stateOf(start.conversationId)) {
                // The text starts empty under the new request id.
                IdleActivity, is Composing -> ConversationStore.conversationStates = ConversationStore.conversationStates +
                    (start.conversationId to Composing(start.aiRequestId, "", Instant.now()))
                else -> Unit
            }
        }
        is ServerMessage.AiComposingChunk -> {
            val chunk = event.event
            // Late chunks of a replaced stream are dropped.
            val current = ConversationStore.getComposing(chunk.conversationId)
            // Each chunk is appended: "Hel" plus "lo" gives "Hello". startedAt is reset to the
            // time of the latest chunk.
            if (current != null && current.requestId == chunk.aiRequestId) {
                ConversationStore.conversationStates = ConversationStore.conversationStates +
                    (chunk.conversationId to Composing(current.requestId, current.text + chunk.chunk, Instant.now()))
            }
        }
        is ServerMessage.AiComposingComplete ->
            ConversationStore.clearComposingState(event.event.conversationId, event.event.aiRequestId)
        is ServerMessage.AiComposingReset -> {
            val reset = event.event
            val state = ConversationStore.stateOf(reset.conversationId)
            // Idle and Composing are the only other activities, so a reset starts an empty stream
            // under its request id, just as a start does.
            if (state !is SuppressedActivity && state !is PausedActivity) {
                ConversationStore.conversationStates = ConversationStore.conversationStates +
                    (reset.conversationId to Composing(reset.aiRequestId, "", Instant.now()))
            }
        }
        is ServerMessage.AgentTakeover -> {
            val takeover = event.event
            val conversationId = takeover.conversationId
            // The AI is paused first, then the conversation is archived and its typing dropped;
            // the forced refreshMeta below brings the details in line.
            ConversationStore.setAgentTakeover(conversationId)
            setArchived(conversationId, true)
            ConversationStore.clearTypingIndicators(conversationId)
            if (conversationId != InboxFilterStore.selectedConversationId.value) {
                ConversationStore.mutedIds.value = ConversationStore.mutedIds.value + conversationId
            }
            scope.launch { refreshMeta(conversationId, force = true) }
            // Unlike message notices, this one is shown even for the open conversation; only a
            // takeover by the signed-in user is silent.
            if (me == null || takeover.agentId != me.id) {
                NotificationEmitter.show(
                    conversationId,
                    takeover.agentName,
                    AppContextHolder.app.getString(R.string.inbox_took_over_conversation),
                    NotificationKind.AgentJoined,
                )
            }
        }
        is ServerMessage.ResumeAi -> {
            val conversationId = event.event.conversationId
            setArchived(conversationId, false)
            // AI enabled comes from the cached details, true when none are cached; force lets the
            // result replace a stream. If the cached aiEnabled is false, the state becomes
            // Suppressed.
            ConversationStore.updateConversationActivity(conversationId, conversationMeta[conversationId]?.aiEnabled ?: true, false, true)
            scope.launch { refreshMeta(conversationId, force = true) }
        }
        is ServerMessage.MessageDeleted -> {
            val deleted = event.event
            // Messages are removed only when the conversation's messages are loaded; refreshAll
            // runs in every case.
            messagesByConversation[deleted.conversationId]?.let { messages ->
                messagesByConversation = messagesByConversation +
                    (deleted.conversationId to messages.filter { it.messageId != deleted.messageId })
            }
            scope.launch { refreshAll() }
        }
        is ServerMessage.MessageEdited -> {
            val edited = event.event
            // Applies the new content and edit time through editMessage.
            editMessage(edited.conversationId, edited.messageId, edited.content, edited.editedAt)
        }
        is ServerMessage.ConversationViewers -> {
            val viewers = event.event
            // The list for the conversation is replaced whole, with the signed-in user's own entry
            // removed.
            ConversationStore.viewers.value = ConversationStore.viewers.value +
                (viewers.conversationId to viewers.viewers.filterNot { isMe(it.userId) })
        }
        is ServerMessage.AgentPresence -> {
            val presence = event.event
            // For the own user, the status is fetched from the server rather than taken from the
            // event.
            if (isMe(presence.userId)) PresenceStore.scope.launch { PresenceStore.sync() }
            // Kept only while the workspace shares staff presence.
            if (ConversationStore.isVisible.value) {
                // The status string sets the flags: "online" or "away"; any other value leaves
                // both false.
                ConversationStore.presence.value = ConversationStore.presence.value + (presence.userId to AgentPresenceState(
                    presence.userId,
                    presence.status == "online",
                    presence.status == "away",
                    presence.userName,
                    presence.avatarUrl,
                    presence.lastSeenAt,
                ))
            }
        }
        is ServerMessage.WorkspaceRealtimeSettings ->
            ConversationStore.setOnlineState(event.event.staffPresenceEnabled, event.event.staffCursorEnabled)
        is ServerMessage.Read -> {
            val read = event.event
            // The latest read event for a conversation wins.
            ConversationStore.lastReadIds.value = ConversationStore.lastReadIds.value + (read.conversationId to read.lastReadId)
        }
        is ServerMessage.MessageImageInsight -> {
            val insight = event.event
            // A newer insight replaces the one for the same message.
            val current = draftsByConversation[insight.conversationId].orEmpty()
            // The map is nested, conversation id to message id to insight, so `current + pair`
            // replaces only that message's entry.
            draftsByConversation = draftsByConversation +
                (insight.conversationId to current + (insight.insight.messageId to insight.insight))
        }
        else -> Unit
    }
}

/**
 * A conversation changed elsewhere: its details (and messages, when loaded) are fetched again, the
 * AI's state follows them, and the inbox reloads.
 */
private suspend fun InboxRepository.reloadConversation(update: ConversationUpdateEvent) {
    // The steps run in order: fresh details, messages if loaded, the AI state from the refreshed
    // details, then the inbox. force is set only when the trigger is exactly "resume_ai", so other
    // updates leave a running stream alone.
    val conversationId = update.conversationId
    refreshMeta(conversationId, force = true)
    if (messagesByConversation[conversationId] != null) refreshMessages(conversationId, force = true)
    conversationMeta[conversationId]?.let { meta ->
        ConversationStore.updateConversationActivity(conversationId, meta.aiEnabled, meta.aiPaused, update.trigger == "resume_ai")
    }
    // An internal note archives the conversation after the AI state has been set.
    if (update.trigger == "internal_note_added") setArchived(conversationId, true)
    refreshAll()
}
