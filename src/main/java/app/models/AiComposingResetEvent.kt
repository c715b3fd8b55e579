/*
 * Holds the payload of an AI composing-reset message: a type tag and the conversation and AI
 * request it refers to, all required.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiComposingResetEvent(
    val type: String,
    @SerialName("conversation_id")
    val conversationId: String,
    @SerialName("ai_request_id")
    val aiRequestId: String
) {
    /**
     * The output shows the JSON key names rather than the property names.
     */
    override fun toString(): String =
        "AiComposingResetEvent(type=$type, conversation_id=$conversationId, ai_request_id=$aiRequestId)"

    companion object
}
