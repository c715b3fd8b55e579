package app.conversation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.models.ConnectionState
import app.models.ConversationViewer
import java.time.Instant

/** What the AI is doing in a conversation, as the app knows it. */
sealed interface AiActivity

/** No stream and no take-over: the AI may answer. */
data object IdleActivity : AiActivity

/** An agent has taken the conversation over, so the AI stays quiet. */
data object PausedActivity : AiActivity

/** The AI is off for the conversation's website. */
data object SuppressedActivity : AiActivity

/** The AI is writing an answer: [text] is what has streamed in so far for [requestId]. */
data class Composing(val requestId: String, val text: String, val startedAt: Instant) : AiActivity

/** [userId] is typing in [conversationId]; [senderType] is "agent" for a colleague, else "visitor". */
data class TypingIndicator(val conversationId: String, val userId: String, val senderType: String, val since: Instant)

/** A colleague's presence as the realtime events report it. */
data class AgentPresenceState(
    val userId: String,
    val online: Boolean,
    val away: Boolean,
    val name: String?,
    val avatarUrl: String?,
    val lastSeen: String?,
)

/** Per-conversation state that the inbox, the open conversation and the realtime events share. */
object ConversationStore {

    /** The AI's activity per conversation; a conversation with no entry is idle. */
    var conversationStates by mutableStateOf<Map<String, AiActivity>>(emptyMap())

    /** Conversations with activity the user has not looked at yet. */
    val mutedIds = mutableStateOf<Set<String>>(emptySet())

    /** Conversations that arrived while the app was open and have not been opened. */
    val newConversationIds = mutableStateOf<Set<String>>(emptySet())

    /** The realtime connection's state, for the screens that show it. */
    val connectionState = mutableStateOf(ConnectionState.Disconnected)

    /** The workspace's realtime settings: whether staff presence is shared. */
    val isVisible = mutableStateOf(true)

    /** The workspace's realtime settings: whether staff typing is shown as it is typed. */
    val cursorEnabled = mutableStateOf(false)

    /** Visitor messages not yet read, per conversation. */
    val unreadCounts = mutableStateOf<Map<String, Int>>(emptyMap())

    /** Who is typing, keyed "conversationId:userId". */
    val typingIndicators = mutableStateOf<Map<String, TypingIndicator>>(emptyMap())

    /** The colleagues who have each conversation open, the signed-in user left out. */
    val viewers = mutableStateOf<Map<String, List<ConversationViewer>>>(emptyMap())

    /** Colleagues' presence by user id. */
    val presence = mutableStateOf<Map<String, AgentPresenceState>>(emptyMap())

    /** The newest message each conversation's visitor side has read, from `read` events. */
    val lastReadIds = mutableStateOf<Map<String, String>>(emptyMap())

    fun setOnlineState(presenceEnabled: Boolean, cursorEnabled: Boolean) {
        isVisible.value = presenceEnabled
        this.cursorEnabled.value = cursorEnabled
    }

    /** An agent took the conversation over (or replied in it): the AI is paused there. */
    fun setAgentTakeover(conversationId: String) {
        conversationStates = conversationStates + (conversationId to PausedActivity)
    }

    /** The conversation is opened: its activity marks are seen. */
    fun select(conversationId: String) {
        mutedIds.value = mutedIds.value - conversationId
        newConversationIds.value = newConversationIds.value - conversationId
    }

    /** The conversation is open or read: its marks and unread count go. */
    fun forgetConversation(conversationId: String) {
        select(conversationId)
        unreadCounts.value = unreadCounts.value - conversationId
    }

    fun incrementUnread(conversationId: String) {
        unreadCounts.value = unreadCounts.value + (conversationId to (unreadCounts.value[conversationId] ?: 0) + 1)
    }

    fun stateOf(conversationId: String): AiActivity = conversationStates[conversationId] ?: IdleActivity

    fun getComposing(conversationId: String): Composing? = conversationStates[conversationId] as? Composing

    /** Ends the AI's stream in the conversation; with a [requestId], only that stream. */
    fun clearComposingState(conversationId: String, requestId: String?) {
        val current = getComposing(conversationId) ?: return
        if (requestId == null || current.requestId == requestId) {
            conversationStates = conversationStates + (conversationId to IdleActivity)
        }
    }

    /**
     * The AI's state from the conversation's flags: off, paused by a take-over, or idle. A stream in
     * progress stays unless [force] is set.
     */
    fun updateConversationActivity(conversationId: String, aiEnabled: Boolean, aiPaused: Boolean, force: Boolean) {
        val next = when {
            !aiEnabled -> SuppressedActivity
            aiPaused -> PausedActivity
            else -> IdleActivity
        }
        if (!force && next == IdleActivity && stateOf(conversationId) is Composing) return
        conversationStates = conversationStates + (conversationId to next)
    }

    /** Drops the conversation's typing indicators, which would otherwise wait for their time-out. */
    fun clearTimeouts(conversationId: String) = clearTypingIndicators(conversationId)

    fun clearTypingIndicators(conversationId: String) {
        typingIndicators.value = typingIndicators.value.filterValues { it.conversationId != conversationId }
    }

    fun removeTypingIndicator(conversationId: String, userId: String) {
        typingIndicators.value = typingIndicators.value - "$conversationId:$userId"
    }

    /** A new session: nothing of the last one's realtime state stays. */
    fun reset() {
        conversationStates = emptyMap()
        mutedIds.value = emptySet()
        newConversationIds.value = emptySet()
        unreadCounts.value = emptyMap()
        typingIndicators.value = emptyMap()
        viewers.value = emptyMap()
        presence.value = emptyMap()
        lastReadIds.value = emptyMap()
    }
}
