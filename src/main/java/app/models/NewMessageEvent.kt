/*
 * A serializable message event in which type, conversation_id and message have no defaults, so
 * each must be present when decoding.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewMessageEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    val message: WsMessageEventMessage,
)
