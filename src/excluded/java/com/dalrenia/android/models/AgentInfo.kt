/*
 * Holds one agent's identity and online state as a serializable record; missing avatar_url or
 * is_online keys fall back to defaults.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AgentInfo(
    val id: Int,
    val uuid: String,
    val name: String,
    val avatar_url: String? = null,
    val is_online: Boolean = false
)
