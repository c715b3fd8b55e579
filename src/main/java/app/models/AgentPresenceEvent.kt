/*
 * Serializable presence update for a user that keeps type, status and last_seen_at as raw strings;
 * only user_name and avatar_url may be absent.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgentPresenceEvent(
    val type: String,
    @SerialName("user_id") val userId: String,
    val status: String,
    @SerialName("user_name") val userName: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("last_seen_at") val lastSeenAt: String,
)
