/*
 * Holds the open conversation and its last read message id, which may be null.
 */
package app.realtime

data class ActiveConversationIntent(
    val conversationId: String,
    val lastReadMessageId: String?,
)
