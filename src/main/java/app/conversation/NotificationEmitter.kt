package app.conversation

import androidx.compose.runtime.mutableStateOf

/** What an in-app notice is about. */
enum class NotificationKind { Message, NewConversation, AgentJoined }

/** A notice shown over the app for activity in a conversation other than the open one. */
data class InAppNotification(
    val conversationId: String,
    val title: String,
    val body: String,
    val kind: NotificationKind,
)

/** The in-app notice waiting to be shown; the shell shows it and clears it. */
object NotificationEmitter {
    val notificationState = mutableStateOf<InAppNotification?>(null)

    fun show(conversationId: String, title: String, body: String, kind: NotificationKind) {
        notificationState.value = InAppNotification(conversationId, title, body, kind)
    }
}
