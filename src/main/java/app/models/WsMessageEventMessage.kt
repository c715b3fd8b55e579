package app.models

import kotlinx.serialization.Serializable

/**
 * Property names match the snake_case keys directly. id, sender_type, created_at and sequence are
 * required.
 */
@Serializable
data class WsMessageEventMessage(
    val id: String,
    val content: String? = null,
    val sender_type: String,
    val sender_id: String? = null,
    val sender_name: String? = null,
    val created_at: String,
    val sequence: Int,
    val content_type: String? = null,
    val attachments: List<MessageAttachment>? = null
)
