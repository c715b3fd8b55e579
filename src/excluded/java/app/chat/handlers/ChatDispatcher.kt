/*
 * Turns one untyped argument into a result, with the behaviour fixed by the integer kind given
 * when the dispatcher is built. Some kinds measure distances from a text cursor, build link
 * styling ranges or filter text-processing activities. Others apply realtime connection changes
 * and chat events to the shared ConversationStore, InboxRepository and ConversationSessionManager
 * state. That shared state links calls across kinds: the connection branch records the active
 * conversation's publicId in ConversationStore.lastError, and the event branch later compares
 * viewer and presence user ids against it. Reconnect resets happen only after a first Connected
 * state has set ConversationSessionManager.hasConnected.
 */
package app.chat.handlers

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import app.AppContextHolder
import app.conversation.ActiveConversation
import app.conversation.Composing
import app.conversation.ConversationStore
import app.conversation.IdleActivity
import app.conversation.InboxFilterStore
import app.conversation.InboxRepository
import app.conversation.NotificationEmitter
import app.conversation.NotificationKind
import app.conversation.PausedActivity
import app.conversation.PresenceStatus
import app.conversation.PresenceSync
import app.conversation.SuppressedActivity
import app.conversation.TypingIndicator
import app.coroutine.ReconnectPolicy
import ui.field.StateSuspendTask
import app.models.AgentInfo
import app.models.AgentPresence
import app.models.AgentTakeover
import app.models.AiComposingChunk
import app.models.AiComposingComplete
import app.models.AiComposingReset
import app.models.AiComposingStart
import app.models.AiEvent
import app.models.ChatEvent
import app.models.ConnectionState
import app.models.ConversationItem
import app.models.ConversationViewer
import app.models.ConversationViewers
import app.models.MessageDeleted
import app.models.MessageEdited
import app.models.MessageEvent
import app.models.MessageImageInsight
import app.models.NewConversation
import app.models.NewMessageEvent
import app.models.ResumeAi
import app.models.ResumeAiEvent
import app.models.SearchResult
import app.models.TagInfo
import app.models.VisitorDetail
import app.models.WorkspaceRealtimeSettingsEvent
import app.realtime.ConversationActivation
import app.realtime.ConversationActivationContinuation
import app.realtime.ConversationSessionManager
import app.session.SessionDisposer
import app.util.TimeUtils
import com.dalrenia.android.R
import java.time.Instant
import kotlinx.coroutines.launch

/** Single-argument callback whose behaviour is selected by [kind]. */
class ChatDispatcher(val kind: Int) : Function1<Any?, Any?> {
    /**
     * The argument must have the type its kind expects, or the cast fails with a
     * ClassCastException. Every kind not matched explicitly, including negative values, goes to
     * the final else branch.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            // Finds how far back from the cursor the preceding character starts. A null result
            // means there is nothing before the cursor.
            0 -> {
                val selection = arg as s0.p1_2
                val text: String = selection.g.f
                // Only the low 32 bits of f are read as the cursor offset. The same masking is
                // repeated wherever the cursor is used in kinds 0 to 5.
                val cursor: Int = (selection.f and 0xffffffffL).toInt()
                // Start of the emoji or code point that precedes the cursor
                val start: Int = if (cursor > 0) {
                    val emoji = h0.v0_2.v()
                    if (emoji != null) {
                        // Asks h0.v0_2.v() for a boundary before cursor - 1. A negative answer
                        // falls back to stepping back one code point, so a surrogate pair counts
                        // as one step.
                        var offset: Int = emoji.b(text, cursor - 1)
                        if (offset < 0) offset =
                            if (cursor <= 0) -1 else Character.offsetByCodePoints(text, cursor, -1)
                        offset
                    } else if (cursor > 0) Character.offsetByCodePoints(text, cursor, -1) else -1
                } else -1
                // The distance is cursor minus start. For "ab" with the cursor at 2 and no
                // h0.v0_2.v() result, start is 1 and the distance is 1. For "a" followed by an
                // emoji stored as two UTF-16 units, the cursor is 3 and start is 1, giving 2. A
                // cursor of 0 gives start -1 and therefore null.
                if (start == -1) null else i3.e_2(
                    (selection.f and 0xffffffffL).toInt() - start,
                    0
                )
            }
            // This is the forward counterpart of kind 0. The end offset comes from h0.v0_2.r, -1
            // means no boundary and gives null, and the forward distance end - cursor is passed as
            // the second argument.
            1 -> {
                val selection = arg as s0.p1_2
                val text: String = selection.g.f
                val cursor: Int = (selection.f and 0xffffffffL).toInt()
                val end: Int = h0.v0_2.r(text, cursor)
                if (end == -1) null else i3.e_2(0, end - (selection.f and 0xffffffffL).toInt())
            }
            // Kinds 2 to 5 share one pattern. Offsets from selection.e() and selection.c() lie
            // behind the cursor, so cursor - offset goes in the first argument. Offsets from b()
            // and d() lie ahead of it, so offset - cursor goes in the second. A null offset gives
            // null.
            2 -> {
                val selection = arg as s0.p1_2
                val offset = selection.e()
                if (offset == null) null else i3.e_2(
                    (selection.f and 0xffffffffL).toInt() - offset.toInt(),
                    0
                )
            }
            3 -> {
                val selection = arg as s0.p1_2
                val offset = selection.d()
                if (offset == null) null else i3.e_2(
                    0,
                    offset.toInt() - (selection.f and 0xffffffffL).toInt()
                )
            }
            4 -> {
                val selection = arg as s0.p1_2
                val offset = selection.c()
                if (offset == null) null else i3.e_2(
                    (selection.f and 0xffffffffL).toInt() - offset.toInt(),
                    0
                )
            }
            5 -> {
                val selection = arg as s0.p1_2
                val offset = selection.b()
                if (offset == null) null else i3.e_2(
                    0,
                    offset.toInt() - (selection.f and 0xffffffffL).toInt()
                )
            }
            // The list must hold the position as a Float at index 0 and a Boolean at index 1,
            // where true selects the vertical orientation.
            6 -> {
                val values: List<*> = arg as List<*>
                val vertical: Boolean = values[1] as Boolean
                val orientation: Orientation =
                    if (vertical) Orientation.Vertical else Orientation.Horizontal
                val position: Float = values[0] as Float
                h0.y1_2(orientation, position)
            }
            // Returns the range unchanged unless it is a LinkAnnotation with at least one of its
            // four styles set. In that case a SpanStyle range with the same start and end is added
            // beside it.
            7 -> {
                val range = arg as AnnotatedString.Range<*>
                val item = range.item
                if (item is LinkAnnotation) {
                    val styles = item.styles
                    // Any one style counts, including one that only applies when focused, hovered
                    // or pressed.
                    if (styles != null && (styles.style != null || styles.focusedStyle != null || styles.hoveredStyle != null || styles.pressedStyle != null)) {
                        // When only focusedStyle, hoveredStyle or pressedStyle is set, the added
                        // range uses an empty SpanStyle. The span then covers the link's bounds
                        // but changes no visible attribute.
                        val style: SpanStyle = (range.item as LinkAnnotation).styles?.style ?: SpanStyle()
                        return listOf(range, AnnotatedString.Range(style, range.start, range.end))
                    }
                }
                listOf(range)
            }
            8 -> {
                (arg as a3.b0_2).a(a3.x_2.B, Unit)
                Unit
            }
            9 -> {
                val builder = arg as sc.h_2
                builder.c = true
                builder.a = true
                Unit
            }
            // Lists activities that accept the PROCESS_TEXT action for plain text, keeping the
            // order the package manager returns.
            10 -> {
                val context: Context = arg as Context
                val activities: List<ResolveInfo> = context.packageManager.queryIntentActivities(
                    Intent().setAction("android.intent.action.PROCESS_TEXT")
                        .setType("text/plain"),
                    0
                )
                val result = ArrayList<ResolveInfo>(activities.size)
                for (i in 0 until activities.size) {
                    val info: ResolveInfo = activities[i]
                    // Activities from the app's own package are always kept. Activities from other
                    // packages must be exported, and any permission they require must already be
                    // granted to this app, since a checkSelfPermission result other than 0
                    // (PERMISSION_GRANTED) skips the entry.
                    if (context.packageName != info.activityInfo.packageName) {
                        val activityInfo = info.activityInfo
                        if (!activityInfo.exported) {
                            continue
                        }
                        val permission: String? = activityInfo.permission
                        if (permission != null && context.checkSelfPermission(permission) != 0) {
                            continue
                        }
                    }
                    result.add(info)
                }
                result
            }
            // Publishes every new connection state to ConversationStore.connectionState before
            // acting on it. States other than Connected and Disconnected are only published.
            11 -> {
                val connectionState: ConnectionState = arg as ConnectionState
                ConversationStore.connectionState.value = connectionState
                if (connectionState == ConnectionState.Connected) {
                    val currentConversation = ActiveConversation.getConversation()
                    // The active conversation's publicId, or null when there is none, is kept
                    // here. Kind 12 compares viewer and presence user ids against this value.
                    ConversationStore.lastError.value = currentConversation?.publicId
                    PresenceSync.scope.launch(block = StateSuspendTask(PresenceSync.version, null))
                    // On the very first Connected state hasConnected is still false, so this reset
                    // block only runs on reconnects. On a reconnect, loading is raised again and
                    // typing indicators are dropped.
                    if (ConversationSessionManager.hasConnected) {
                        ConversationStore.isLoading.value = true
                        ConversationStore.typingIndicators.value = emptyMap()
                        // Streams interrupted by the reconnect go back to idle
                        ConversationStore.setConversationStates(
                            ConversationStore.getConversationStates().mapValues { (_, value) ->
                                if (value is Composing) IdleActivity else value
                            }
                        )
                        // draftMessages holds the per-conversation viewer lists written by the
                        // ConversationViewers event, so the viewer lists from before the reconnect
                        // are cleared here.
                        ConversationStore.draftMessages.value = emptyMap()
                        ConversationSessionManager.scope.launch(block = ReconnectPolicy(2, null, 5))
                    }
                    // Setting the flag after the check keeps the first connection from being
                    // treated as a reconnect.
                    ConversationSessionManager.hasConnected = true
                } else if (connectionState == ConnectionState.Disconnected) {
                    // A disconnect clears viewer lists and typing indicators but leaves the AI
                    // composing states untouched.
                    ConversationStore.draftMessages.value = emptyMap()
                    ConversationStore.typingIndicators.value = emptyMap()
                }
                Unit
            }
            // Applies one realtime event to the shared stores by checking its concrete type.
            // Unknown event types fall through and return Unit.
            12 -> {
                val event: AiEvent = arg as AiEvent
                val scope = ConversationSessionManager.scope
                // Used only by typing events. It becomes "agent" when the typing user appears in
                // InboxRepository.listState.
                var senderType = "visitor"

                if (event is MessageEvent) {
                    val payload = event.data
                    val message = payload.message
                    val conversationId = payload.conversationId
                    // A bot message ends any AI stream for that conversation. Passing a null
                    // request id to clearComposingState does not tie the clearing to one stream.
                    if (message.senderType == "bot") {
                        ConversationStore.clearComposingState(conversationId, null)
                    }
                    val messageSenderType = message.senderType
                    if (messageSenderType == "visitor") {
                        ConversationStore.clearTypingIndicators(conversationId)
                    }
                    // Messages for any conversation other than the one selected in the inbox
                    // filter mark that conversation in mutedIds. Visitor messages there also raise
                    // the unread count and a notification, with a fallback title when senderName
                    // is null.
                    if (conversationId != InboxFilterStore.selectedState.value) {
                        ConversationStore.mutedIds.value = ConversationStore.mutedIds.value + conversationId
                        if (messageSenderType == "visitor") {
                            ConversationStore.incrementUnread(conversationId)
                        }
                        if (messageSenderType == "visitor") {
                            val title: String = message.senderName
                                ?: AppContextHolder.app.getString(R.string.inbox_visitor)
                            NotificationEmitter.show(
                                conversationId,
                                title,
                                ConversationSessionManager.messagePreview(message),
                                NotificationKind.Message
                            )
                        }
                    }
                    val existing = InboxRepository.getMessages()[conversationId]
                    // The duplicate check must run before addMessage. Otherwise the message just
                    // added would always be found and the thread list would never move.
                    val alreadyKnown: Boolean = existing != null && existing.any { it.id == message.id }
                    InboxRepository.addMessage(
                        ConversationItem(
                            message.id,
                            payload.conversationId,
                            message.senderId,
                            message.senderType,
                            message.senderAvatar,
                            message.senderName,
                            message.content,
                            message.messageType ?: "text",
                            message.attachments,
                            false,
                            null,
                            message.createdAt
                        ), conversationId
                    )
                    // Only a message id not seen before updates the thread lists, so a repeated
                    // delivery does not raise unreadCount twice. This increment applies to any
                    // sender type.
                    if (!alreadyKnown) {
                        val createdAt = message.createdAt
                        val preview = ConversationSessionManager.messagePreview(message)
                        // Every cached inbox list is updated. A list that does not contain the
                        // conversation is returned unchanged.
                        InboxRepository.setThreads(InboxRepository.getThreads().mapValues { (key, value) ->
                            val threads = value.conversations
                            val index = threads.indexOfFirst { it.id == conversationId }
                            if (index >= 0) {
                                // The thread gets the message time, a preview cut to its first 100
                                // characters and one more unread, and it is then taken out of its
                                // current position.
                                val updated = threads[index].copy(
                                    lastMessageAt = createdAt,
                                    lastMessage = preview.take(100),
                                    unreadCount = threads[index].unreadCount + 1
                                )
                                val reordered = threads.toMutableList()
                                reordered.removeAt(index)
                                // The inbox key is a query string; it tells how the list is grouped
                                val filters = key.split("&")
                                val groupFilter = filters.firstOrNull { it.startsWith("group_ids=") }
                                // The group filter value counts its non-blank comma-separated
                                // entries. For "group_ids=a,b" that gives 2, while a key without a
                                // group_ids filter gives 0.
                                val groupCount: Int = if (groupFilter != null) {
                                    ac.m_2.D0(groupFilter, "group_ids=").split(",").count { !it.isBlank() }
                                } else {
                                    0
                                }
                                val noGroup = if (filters.contains("no_group=true")) 1 else 0
                                // The list counts as grouped when no_group=true plus the group
                                // count reaches 2. "group_ids=a,b" (2), and
                                // "group_ids=a&no_group=true" (1+1), keep the thread inside its
                                // group. "status=open" (0) or "group_ids=a" alone (1) move it to
                                // the top, index 0.
                                val insertAt: Int = if (noGroup + groupCount >= 2) {
                                    // The search runs after the thread was removed, so it finds
                                    // the first other thread with the same groupKey and inserts
                                    // ahead of it. With no such thread, the thread goes back to
                                    // its old index.
                                    reordered.indexOfFirst { it.groupKey == updated.groupKey }
                                        .takeIf { it >= 0 } ?: index
                                } else {
                                    0
                                }
                                reordered.add(insertAt, updated)
                                value.copy(conversations = reordered)
                            } else {
                                value
                            }
                        })
                    }
                    // Only visitor messages start this extra ReconnectPolicy task.
                    if (messageSenderType == "visitor") {
                        scope.launch(block = ReconnectPolicy(2, null, 3))
                    }
                } else if (event is NewConversation) {
                    // A new conversation is recorded in newConversationIds, counted as unread and
                    // always announced, whichever conversation is selected.
                    val payload = event.data
                    scope.launch(block = ReconnectPolicy(2, null, 4))
                    val newId = payload.conversation.id
                    ConversationStore.newConversationIds.value =
                        ConversationStore.newConversationIds.value + newId
                    val conversation = payload.conversation
                    ConversationStore.incrementUnread(conversation.id)
                    // The title falls back from name to email to phone to a fixed string. Only
                    // null triggers a fallback, so an empty name is shown as it is.
                    var visitorName: String? = conversation.visitorName
                    if (visitorName == null) {
                        visitorName = conversation.visitorEmail
                        if (visitorName == null) {
                            visitorName = conversation.visitorPhone
                            if (visitorName == null) {
                                visitorName =
                                    AppContextHolder.app.getString(R.string.inbox_new_visitor)
                            }
                        }
                    }
                    var lastMessage: String = conversation.lastMessage
                    // An empty last message is replaced by a fixed "started conversation" text so
                    // the notification body is never blank.
                    if (lastMessage.length == 0) {
                        lastMessage =
                            AppContextHolder.app.getString(R.string.inbox_started_conversation)
                    }
                    NotificationEmitter.show(
                        conversation.id,
                        visitorName,
                        lastMessage,
                        NotificationKind.NewConversation
                    )
                } else if (event is AgentPresence) {
                    val payload = event.data
                    val type = payload.type
                    val conversationId = payload.conversationId
                    // Every presence type except "agent_read" marks the conversation in mutedIds,
                    // and so does a null type.
                    if (type != "agent_read") {
                        ConversationStore.mutedIds.value = ConversationStore.mutedIds.value + conversationId
                    }
                    // A null type becomes an empty string, which matches neither check below, so
                    // the takeover flag is left alone.
                    val presenceType = (payload.type ?: "").lowercase()
                    if (presenceType == "resume_ai") {
                        InboxRepository.setTakeover(conversationId, false)
                    }
                    // Any type containing "takeover", in any letter case, sets the takeover flag.
                    // "resume_ai" clears it.
                    if (presenceType == "agent_takeover" || presenceType.contains("takeover")) {
                        InboxRepository.setTakeover(conversationId, true)
                    }
                    val labels = payload.labels
                    if (labels != null) {
                        InboxRepository.setLabels(conversationId, labels)
                    }
                    scope.launch(block = ConversationActivationContinuation(payload, null, 5))
                } else if (event is ResumeAi) {
                    val payload = event.data
                    // This event carries typing state: isTyping adds or refreshes an indicator,
                    // and false removes it.
                    val userId = payload.userId
                    val conversationId = payload.conversationId
                    // Own typing events are ignored
                    if (userId != null && userId.length != 0) {
                        // Typing by the user who matches the active conversation's publicId, or
                        // its numeric id as text, is dropped. A null or empty userId skips this
                        // check and is handled normally.
                        val currentConversation = ActiveConversation.getConversation()
                        if (currentConversation != null && (userId == currentConversation.publicId || userId == currentConversation.id.toString())) {
                            return Unit
                        }
                    }
                    if (InboxRepository.listState.value.any { it.userId == userId }) {
                        senderType = "agent"
                    }
                    if (payload.isTyping) {
                        val typingUserId = payload.userId
                        val typingIndicator = TypingIndicator(
                            conversationId,
                            typingUserId,
                            senderType,
                            Instant.now()
                        )
                        // The key "conversationId:userId" allows one indicator per user per
                        // conversation. A new typing event from the same user replaces the old
                        // indicator and its timestamp.
                        ConversationStore.typingIndicators.value =
                            ConversationStore.typingIndicators.value + ("$conversationId:$typingUserId" to typingIndicator)
                    } else {
                        ConversationStore.removeTypingIndicator(conversationId, userId)
                    }
                } else if (event is AiComposingStart) {
                    val payload = event.data
                    val conversationId = payload.conversationId
                    val requestId = payload.requestId
                    // A start replaces any running stream with an empty one for the new request
                    // id, even when a stream is already composing.
                    when (ConversationStore.getAiState(conversationId)) {
                        IdleActivity, is Composing -> {
                            val states = ConversationStore.getConversationStates()
                            val composing = Composing(requestId, "", Instant.now())
                            ConversationStore.setConversationStates(states + (conversationId to composing))
                        }
                        // Suppressed or paused conversations ignore the start, so no stream is
                        // created for them.
                        SuppressedActivity, is PausedActivity -> {}
                    }
                } else if (event is AiComposingChunk) {
                    val payload = event.data
                    val conversationId = payload.conversationId
                    val requestId = payload.requestId
                    val chunk = payload.chunk
                    val current = ConversationStore.getComposing(conversationId)
                    // A chunk is applied only when its request id matches the stream in progress.
                    // A chunk from a replaced or finished request is dropped. For example, "Hel"
                    // plus the chunk "lo" becomes "Hello", with a fresh timestamp.
                    if (current != null && current.requestId == requestId) {
                        val states = ConversationStore.getConversationStates()
                        val content = current.content + chunk
                        val composing = Composing(current.requestId, content, Instant.now())
                        ConversationStore.setConversationStates(states + (conversationId to composing))
                    }
                } else if (event is AiComposingComplete) {
                    val payload = event.data
                    // The request id is passed on with the completion, unlike the null used for
                    // bot messages.
                    ConversationStore.clearComposingState(payload.conversationId, payload.requestId)
                } else if (event is AiComposingReset) {
                    val payload = event.data
                    val conversationId = payload.conversationId
                    val requestId = payload.requestId
                    val state = ConversationStore.getAiState(conversationId)
                    // A reset empties the content under the event's request id. Suppressed and
                    // paused conversations keep their state.
                    if (state !is SuppressedActivity && state !is PausedActivity) {
                        val states = ConversationStore.getConversationStates()
                        val composing = Composing(requestId, "", Instant.now())
                        ConversationStore.setConversationStates(states + (conversationId to composing))
                    }
                } else if (event is AgentTakeover) {
                    // A takeover marks the conversation as taken over in both stores, drops its
                    // typing indicators and marks it in mutedIds.
                    val payload = event.data
                    ConversationStore.setAgentTakeover(payload.conversationId)
                    val conversationId = payload.conversationId
                    InboxRepository.setTakeover(conversationId, true)
                    ConversationStore.clearTypingIndicators(conversationId)
                    ConversationStore.mutedIds.value = ConversationStore.mutedIds.value + conversationId
                    scope.launch(block = ConversationActivation(conversationId, null, 0))
                    val currentConversation = ActiveConversation.getConversation()
                    // A notification is shown unless the agent id equals the active conversation's
                    // id. With no active conversation, it is always shown.
                    if (currentConversation == null || payload.agentId != currentConversation.id) {
                        val body = AppContextHolder.app.getString(R.string.inbox_took_over_conversation)
                        NotificationEmitter.show(
                            conversationId,
                            payload.agentName,
                            body,
                            NotificationKind.AgentJoined
                        )
                    }
                } else if (event is ResumeAiEvent) {
                    val payload = event.data
                    InboxRepository.setTakeover(payload.conversationId, false)
                    val conversationId = payload.conversationId
                    val detail = InboxRepository.getConversationDetails()[conversationId]
                    // When no conversation details are loaded, aiActive defaults to true.
                    ConversationStore.setOnlineState(
                        conversationId,
                        detail?.aiActive ?: true,
                        false,
                        true
                    )
                    scope.launch(block = ConversationActivation(conversationId, null, 0))
                } else if (event is ChatEvent) {
                    // Status, assignee and update time are written to the stored conversation
                    // before the follow-up task starts.
                    val payload = event.data
                    InboxRepository.updateConversation(
                        payload.conversationId,
                        payload.status,
                        payload.assignedTo,
                        payload.updatedAt
                    )
                    scope.launch(block = ReconnectPolicy(2, null, 2))
                } else if (event is MessageDeleted) {
                    val payload = event.data
                    val conversationId = payload.conversationId
                    val messageId = payload.messageId
                    val messages = InboxRepository.getMessages()[conversationId]
                    // The message is removed only when that conversation's messages are loaded,
                    // and every entry with the id is filtered out. The follow-up task is launched
                    // either way.
                    if (messages != null) {
                        val messagesByConversation = InboxRepository.getMessages()
                        val remaining = messages.filter { it.id != messageId }
                        InboxRepository.messagesState.value =
                            messagesByConversation + (conversationId to remaining)
                    }
                    scope.launch(block = ReconnectPolicy(2, null, 1))
                } else if (event is ConversationViewers) {
                    val payload = event.data
                    val viewers = payload.viewers
                    val conversationId = payload.conversationId
                    // The viewer whose userId equals the value kept in lastError is left out. The
                    // conversation's viewer list is replaced as a whole.
                    val otherViewers = viewers.filter { it.userId != ConversationStore.lastError.value }
                    ConversationStore.draftMessages.value =
                        ConversationStore.draftMessages.value + (conversationId to otherViewers)
                } else if (event is NewMessageEvent) {
                    val payload = event.data
                    val userId = payload.userId
                    val status = payload.status
                    // The presence sync task runs again when the update is about the user matching
                    // lastError or the active conversation's publicId.
                    if (userId == ConversationStore.lastError.value || payload.userId == ActiveConversation.getConversation()?.publicId) {
                        PresenceSync.scope.launch(block = StateSuspendTask(PresenceSync.version, null))
                    }
                    // Presence entries are stored only while isVisible is true. Updates that
                    // arrive otherwise are not kept.
                    if (ConversationStore.isVisible.value) {
                        val presenceUserId = payload.userId
                        // The online and away flags come from exact status strings. Any other
                        // status, or a null one, sets both to false.
                        val presence = PresenceStatus(
                            presenceUserId,
                            status == "online",
                            status == "away",
                            payload.name,
                            payload.avatarUrl,
                            TimeUtils.toInstant(payload.lastSeen)
                        )
                        ConversationStore.inboxSummaries.value =
                            ConversationStore.inboxSummaries.value + (presenceUserId to presence)
                    }
                } else if (event is WorkspaceRealtimeSettingsEvent) {
                    val payload = event.data
                    ConversationStore.applyRealtimeSettings(payload.workspaceId, payload.settings)
                } else if (event is MessageEdited) {
                    val payload = event.data
                    val conversationId = payload.conversationId
                    // Each event replaces the stored lastReadId for its conversation.
                    val lastReadId = payload.lastReadId
                    ConversationStore.lastReadIds.value =
                        ConversationStore.lastReadIds.value + (conversationId to lastReadId)
                } else if (event is MessageImageInsight) {
                    val payload = event.data
                    val conversationId = payload.conversationId
                    val insight = payload.insight
                    val insights = InboxRepository.imageInsights
                    val current = insights.value[conversationId] ?: emptyMap()
                    val allInsights = insights.value
                    // Insights are kept per conversation and then per message id. A second insight
                    // for the same message replaces the first.
                    val updated = current + (insight.messageId to insight)
                    insights.value = allInsights + (conversationId to updated)
                }
                Unit
            }
            13 -> {
                // Builds "key=value" from the entry. A null key or value appears as the text
                // "null".
                val entry: Map.Entry<*, *> = arg as Map.Entry<*, *>
                "${entry.key}=${entry.value}"
            }
            14 -> {
                // These branches only check the argument's type and return Unit.
                arg as Boolean
                Unit
            }
            15 -> {
                arg as DisposableEffectScope
                // Counts subscribers, and only the change from 0 to 1 opens the connection. Later
                // subscribers reuse it.
                if (++ConversationSessionManager.subscriberCount == 1) {
                    ConversationSessionManager.connect()
                }
                // A fresh SessionDisposer(0) is returned to the effect scope for every subscriber.
                SessionDisposer(0)
            }
            16 -> (arg as ConversationViewer).name
            17 -> (arg as ConversationItem).id
            18 -> {
                arg as Int
                Unit
            }
            19 -> (arg as AgentInfo).name
            20 -> (arg as TagInfo).name
            21 -> arg as o6.h_2
            22 -> ac.m_2.M0((arg as AgentInfo).name, ' ')
            23 -> (arg as SearchResult).title
            24 -> (arg as AgentInfo).name
            25 -> {
                val map: Map<*, *> = arg as Map<*, *>
                p1.e_2(map)
            }
            // Returns the argument itself, including null.
            26 -> arg
            27 -> (arg as VisitorDetail).id
            28 -> {
                arg as List<*>
                Unit
            }
            else -> {
                // Every kind without its own branch expects an i3.j_2 argument and returns Unit.
                arg as i3.j_2
                Unit
            }
        }
    }
}
