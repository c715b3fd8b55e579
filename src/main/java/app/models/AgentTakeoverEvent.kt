/*
 * Serializable event linking a conversation to an agent's numeric id and name. No field has a
 * default, so every key must be present when decoding.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgentTakeoverEvent(
    val type: String,
    @SerialName("conversation_id")
    val conversationId: String,
    @SerialName("agent_id")
    val agentId: Int,
    @SerialName("agent_name")
    val agentName: String
)
