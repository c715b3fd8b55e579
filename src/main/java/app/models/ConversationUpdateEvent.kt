/*
 * Carries a conversation update notice: type and conversation_id are required, while trigger,
 * updated_at and the handlers list may be absent and then decode as null.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConversationUpdateEvent(
    val type: String,
    @SerialName("conversation_id")
    val conversationId: String,
    val trigger: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
    val handlers: List<Handler>? = null
) {
    override fun toString(): String =
        "ConversationUpdateEvent(type=$type, conversation_id=$conversationId, trigger=$trigger, updated_at=$updatedAt, handlers=$handlers)"
}
