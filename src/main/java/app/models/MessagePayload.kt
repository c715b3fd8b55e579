package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, conversation_id, sequence and sender_type are required.
 */
@Serializable
data class MessagePayload(
    @SerialName("id") val messageId: String,
    @SerialName("conversation_id") val conversationId: String,
    val sequence: Int,
    @SerialName("sender_type") val senderType: String,
    @SerialName("sender_id") val senderId: String? = null,
    @SerialName("sender_name") val senderName: String? = null,
    val content: String? = null,
    @SerialName("content_type") val contentType: String = "text",
    val attachments: List<MessageAttachment>? = null,
    @SerialName("is_internal") val isInternal: Boolean = false,
    val status: String = "delivered",
    @SerialName("read_at") val readAt: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("edited_at") val editedAt: String? = null,
    @SerialName("ai_model") val aiModel: String? = null,
)
