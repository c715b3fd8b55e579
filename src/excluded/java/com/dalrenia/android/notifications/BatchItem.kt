/*
 * Describes one serializable notification entry: conversation, sender, preview text and type,
 * stamped with the creation time in milliseconds unless a timestamp is given.
 */
package com.dalrenia.android.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import model.NotificationType

/**
 * The explicit SerialName keeps the serialized type name fixed even if this class's name or
 * package changes.
 */
@Serializable
@SerialName("com.dalrenia.android.notifications.NotificationThrottle.BatchItem")
data class BatchItem(
    val conversationId: String,
    val senderName: String,
    val preview: String,
    val type: NotificationType,
    val timestamp: Long = System.currentTimeMillis()
)
