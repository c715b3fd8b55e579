/*
 * Holds a user record for kotlinx.serialization, mapping snake_case element names onto properties
 * through SerialName and nesting Workspace values.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, uuid, name and email are required; the rest fall back to null or false when absent.
 */
@Serializable
data class AuthUser(
    val id: Int,
    val uuid: String,
    val name: String,
    val email: String,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("preferred_language") val preferredLanguage: String? = null,
    @SerialName("email_verified") val emailVerified: Boolean = false,
    @SerialName("is_super_admin") val isSuperAdmin: Boolean? = null,
    @SerialName("current_workspace_id") val currentWorkspaceId: String? = null,
    @SerialName("two_factor_enabled") val twoFactorEnabled: Boolean = false,
    val workspaces: List<Workspace>? = null,
    @SerialName("current_workspace") val currentWorkspace: Workspace? = null
)
