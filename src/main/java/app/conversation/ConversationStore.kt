package app.conversation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.models.ConnectionState

/** What the AI is doing in a conversation, as the app knows it. */
sealed interface AiActivity

/** No stream and no take-over: the AI may answer. */
data object IdleActivity : AiActivity

/** An agent has taken the conversation over, so the AI stays quiet. */
data object PausedActivity : AiActivity

/** The AI is writing its answer; [text] is what has come so far. */
data class Composing(val text: String) : AiActivity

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
}
