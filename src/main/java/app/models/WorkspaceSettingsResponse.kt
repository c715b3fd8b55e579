/*
 * Holds workspace settings decoded from snake_case keys. id, name and slug are required, while
 * every other property is nullable and becomes null when its key is missing.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceSettingsResponse(
    val id: String,
    val name: String,
    val slug: String,
    @SerialName("ai_name") val aiName: String? = null,
    @SerialName("ai_avatar_url") val aiAvatarUrl: String? = null,
    @SerialName("plan_name") val planName: String? = null,
    val status: String? = null,
    @SerialName("max_agents") val maxAgents: Int? = null,
    @SerialName("max_team_members") val maxTeamMembers: Int? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
