package app.models

import kotlinx.serialization.Serializable

/**
 * id, name, email and role have no defaults, so decoding fails if any is missing.
 */
@Serializable
data class TeamMember(
    val id: String,
    val name: String,
    val email: String,
    val avatar_url: String? = null,
    val role: String,
    val team_id: String? = null,
    val team_name: String? = null,
    val is_online: Boolean? = null,
    val last_seen_at: String? = null,
    val created_at: String? = null,
)
