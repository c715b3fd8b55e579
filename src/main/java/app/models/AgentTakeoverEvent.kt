package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is required and agent_id decodes as an Int, so partial payloads fail.
 */
@Serializable
data class AgentTakeoverEvent(
    val type: String,
    @SerialName("conversation_id")
    val conversation_id: String,
    @SerialName("agent_id")
    val agent_id: Int,
    @SerialName("agent_name")
    val agent_name: String
)
