/*
 * Describes a message removal within a conversation, and all three keys are required when
 * decoding.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageDeletedEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("message_id") val messageId: String,
)
