/*
 * Models one team member for kotlinx serialization.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Decoding fails without id, name, email or role; the other fields fall back to null.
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
    val created_at: String? = null
)
