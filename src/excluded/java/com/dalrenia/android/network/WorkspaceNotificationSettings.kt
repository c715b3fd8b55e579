/*
 * Serializable workspace notification toggles with optional quiet-hour bounds; property names
 * serialize unchanged as JSON keys.
 */
package com.dalrenia.android.network

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceNotificationSettings(
    val enabled: Boolean,
    val assigned_only: Boolean,
    val human_handoff: Boolean,
    val non_ai_messages: Boolean,
    val ai_messages: Boolean,
    val quiet_hours_start: String? = null,
    val quiet_hours_end: String? = null,
)
