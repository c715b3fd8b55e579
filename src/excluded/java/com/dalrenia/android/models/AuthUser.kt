/*
 * Describes a user record that kotlinx.serialization decodes, with property names matching the
 * serialized keys as written, including snake_case ones.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Only id, uuid, name and email must be present; every other property has a default, so input that
 * omits them still decodes.
 */
@Serializable
data class AuthUser(
    val id: Int,
    val uuid: String,
    val name: String,
    val email: String,
    val avatar_url: String? = null,
    val preferred_language: String? = null,
    val email_verified: Boolean = false,
    val is_super_admin: Boolean? = null,
    val current_workspace_id: String? = null,
    val two_factor_enabled: Boolean = false,
    val workspaces: List<Workspace>? = null,
    val current_workspace: Workspace? = null,
)
