/*
 * Holds a workspace's settings decoded with kotlinx.serialization; only id, name and slug are
 * required, and the others default to null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * The snake_case property names are used directly as the JSON keys.
 */
@Serializable
data class WorkspaceSettingsResponse(
    val id: String,
    val name: String,
    val slug: String,
    val ai_name: String? = null,
    val ai_avatar_url: String? = null,
    val plan_name: String? = null,
    val status: String? = null,
    val max_agents: Int? = null,
    val max_team_members: Int? = null,
    val created_at: String? = null,
)
