package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * id, uuid, name and email have no default, so decoding fails when any of them is absent. The
 * other fields fall back to the defaults listed.
 */
@Serializable
data class AuthUser(
    val id: Int,
    val uuid: String,
    val name: String,
    val email: String,
    @SerialName("avatar_url") val avatar_url: String? = null,
    @SerialName("preferred_language") val preferred_language: String? = null,
    @SerialName("email_verified") val email_verified: Boolean = false,
    @SerialName("is_super_admin") val is_super_admin: Boolean? = null,
    @SerialName("current_workspace_id") val current_workspace_id: String? = null,
    @SerialName("two_factor_enabled") val two_factor_enabled: Boolean = false,
    val workspaces: List<Workspace>? = null,
    @SerialName("current_workspace") val current_workspace: Workspace? = null
)
