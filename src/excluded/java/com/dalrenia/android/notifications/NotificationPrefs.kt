package com.dalrenia.android.notifications

import kotlinx.serialization.Serializable

/**
 * User notification preferences.
 */
@Serializable
data class NotificationPrefs(
    val mode: NotificationMode = NotificationMode.AllMessages,
    val batchMode: BatchMode = BatchMode.Instant,
    val quietHoursEnabled: Boolean = false,
    val quietHoursStart: Int = 22, // 10 PM (hour in 24h format)
    val quietHoursEnd: Int = 8,   // 8 AM
    val soundEnabled: Boolean = true,
    val vibrationEnabled: Boolean = true,
    val showPreview: Boolean = true,
    val mutedConversations: Set<String> = emptySet(),
    val priorityConversations: Set<String> = emptySet(),
)
