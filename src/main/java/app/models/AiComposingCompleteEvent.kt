/*
 * A serializable event in which type, conversation_id and ai_request_id are required. message_id,
 * confidence and was_cancelled default to null, 0.0 and false when absent from the input.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiComposingCompleteEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("ai_request_id") val aiRequestId: String,
    @SerialName("message_id") val messageId: String? = null,
    val confidence: Double = 0.0,
    @SerialName("was_cancelled") val wasCancelled: Boolean = false,
)
