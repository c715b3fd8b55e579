/*
 * Event payload naming a conversation and an AI request; all three fields are required on decode.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiComposingStartEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("ai_request_id") val aiRequestId: String,
)
