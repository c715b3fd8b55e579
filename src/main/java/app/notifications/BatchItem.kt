package app.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Individual notification item waiting to be batched.
 */
@Serializable
@SerialName("com.dalrenia.android.notifications.NotificationThrottle.BatchItem")
data class BatchItem(
    val conversationId: String,
    val senderName: String,
    val preview: String,
    val type: BatchType,
    val timestamp: Long = System.currentTimeMillis()
)
