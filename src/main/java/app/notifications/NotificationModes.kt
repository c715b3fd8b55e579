package app.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Which messages raise a notification, in the order the push filter reads by ordinal. */
@Serializable
@SerialName("com.dalrenia.android.notifications.NotificationMode")
enum class MessageMode {
    EscalationOnly,
    AllMessages,
    AssignedOrMentioned,
    None,
}

/** How notifications are delivered: each at once, gathered for a few minutes, or in a digest. */
@Serializable
@SerialName("com.dalrenia.android.notifications.BatchMode")
enum class BatchMode {
    Instant,
    Batched,
    Digest,
}

/** The kind of a push, which picks its channel and title. */
@Serializable
enum class BatchType {
    Message,
    NewConversation,
    Escalation,
    Assignment,
    Digest,
    System,
}
