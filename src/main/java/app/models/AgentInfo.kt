package app.models

import kotlinx.serialization.Serializable

@Serializable
data class AgentInfo(val id: Int, val uuid: String, val name: String,
    val avatar_url: String? = null,
    val is_online: Boolean = false)
