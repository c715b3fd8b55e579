package app.models

import kotlinx.serialization.Serializable

/**
 * ai_expected defaults to false; the other four fields are required.
 */
@Serializable
data class SendMessageResponse(
    val message_id: String,
    val conversation_id: String,
    val sequence: Int,
    val status: String,
    val ai_expected: Boolean = false,
)
