/*
 * Models a user account record that kotlinx.serialization encodes and decodes.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Decoding requires id, uuid, name and email; other absent fields take their defaults.
 */
@Serializable
data class User(
    val id: Int,
    val uuid: String,
    val name: String,
    val email: String,
    val avatar_url: String? = null,
    val email_verified: Boolean = false,
    val current_workspace_id: String? = null,
    val two_factor_enabled: Boolean = false,
    val is_super_admin: Boolean? = null,
)
