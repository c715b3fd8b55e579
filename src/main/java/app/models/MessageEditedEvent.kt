/*
 * Event carrying a message's new content and edit time; all five fields are required, with
 * snake_case names on the wire.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageEditedEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("message_id") val messageId: String,
    val content: String,
    @SerialName("edited_at") val editedAt: String,
)
