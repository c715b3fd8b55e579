/*
 * Serializable website record; decoding requires id, name and domain, and any other absent keys
 * fall back to the declared defaults.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class Website(
    val id: String,
    val name: String,
    val domain: String,
    val color: String? = null,
    val ai_enabled: Boolean = false,
    val is_active: Boolean = true,
    val group_id: String? = null,
    val group_name: String? = null,
    val created_at: String? = null,
    val conversation_count: Int? = null,
)
