/*
 * Serializable message record with snake_case wire keys. id, sender_type, created_at and sequence
 * must be present, while the other five fields decode to null when absent.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WsMessageEventMessage(
    val id: String,
    val content: String? = null,
    @SerialName("sender_type") val senderType: String,
    @SerialName("sender_id") val senderId: String? = null,
    @SerialName("sender_name") val senderName: String? = null,
    @SerialName("created_at") val createdAt: String,
    val sequence: Int,
    @SerialName("content_type") val contentType: String? = null,
    val attachments: List<MessageAttachment>? = null
)
