package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/** Event telling that an agent has taken over a conversation. */
@Serializable
data class AgentTakeoverEvent(
    val type: String,
    val conversation_id: String,
    val agent_id: Int,
    val agent_name: String
)
