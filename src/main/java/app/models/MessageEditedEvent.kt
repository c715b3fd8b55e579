package app.models

import kotlinx.serialization.Serializable

/**
 * Every field is required, so a payload missing any one of them fails to decode.
 */
@Serializable
data class MessageEditedEvent(
    val type: String,
    val conversation_id: String,
    val message_id: String,
    val content: String,
    val edited_at: String,
)
