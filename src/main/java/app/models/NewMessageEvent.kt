package app.models

import kotlinx.serialization.Serializable

/**
 * None of the fields has a default, so all three must be present when decoding.
 */
@Serializable
data class NewMessageEvent(
    val type: String,
    val conversation_id: String,
    val message: WsMessageEventMessage,
)
