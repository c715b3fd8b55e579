/*
 * Event listing who views a conversation; viewers defaults to an empty list when omitted.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConversationViewersEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    val viewers: List<ConversationViewer> = emptyList(),
)
