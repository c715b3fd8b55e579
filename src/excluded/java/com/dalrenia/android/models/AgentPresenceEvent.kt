/*
 * Serializable presence record for one user, where only user_name and avatar_url may be absent
 * when decoding.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AgentPresenceEvent(
    val type: String,
    val user_id: String,
    val status: String,
    val user_name: String? = null,
    val avatar_url: String? = null,
    val last_seen_at: String
)
