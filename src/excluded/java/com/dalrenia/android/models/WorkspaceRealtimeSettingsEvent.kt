/*
 * Serializable event carrying a type and two staff realtime flags, all required.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceRealtimeSettingsEvent(
    val type: String,
    val staff_presence_enabled: Boolean,
    val staff_cursor_enabled: Boolean,
)
