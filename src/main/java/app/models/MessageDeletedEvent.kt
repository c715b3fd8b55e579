package app.models

import kotlinx.serialization.Serializable

/**
 * All three keys are required; a missing one fails decoding.
 */
@Serializable
data class MessageDeletedEvent(
    val type: String,
    val conversation_id: String,
    val message_id: String,
)
