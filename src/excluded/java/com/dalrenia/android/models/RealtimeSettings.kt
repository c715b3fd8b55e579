/*
 * Serializable flags for staff presence and cursor; presence defaults on, cursor off.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class RealtimeSettings(
    val staff_presence_enabled: Boolean = true,
    val staff_cursor_enabled: Boolean = false,
)
