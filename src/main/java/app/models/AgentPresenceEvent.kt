package app.models

import kotlinx.serialization.Serializable

/**
 * Fields without defaults, including last_seen_at, must be present when decoding.
 */
@Serializable
data class AgentPresenceEvent(
    val type: String,
    val user_id: String,
    val status: String,
    val user_name: String? = null,
    val avatar_url: String? = null,
    val last_seen_at: String,
)
