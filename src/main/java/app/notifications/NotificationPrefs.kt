package app.notifications

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * User's notification preferences.
 *
 * @property mode What type of messages trigger notifications
 * @property batchMode How notifications are delivered
 * @property quietHoursEnabled Whether quiet hours are active
 * @property quietHoursStart Hour (0-23) when quiet hours start
 * @property quietHoursEnd Hour (0-23) when quiet hours end
 * @property soundEnabled Whether notification sounds are enabled
 * @property vibrationEnabled Whether vibration is enabled
 * @property showPreview Whether to show message preview in notification
 * @property mutedConversations Set of conversation IDs with notifications muted/silenced
 * @property priorityConversations Set of priority conversation IDs
 */
@Serializable
@SerialName("com.dalrenia.android.notifications.NotificationPrefs")
data class NotificationPrefs(
    val mode: MessageMode = MessageMode.AllMessages,
    val batchMode: BatchMode = BatchMode.Instant,
    val quietHoursEnabled: Boolean = false,
    @Suppress("MagicNumber") // Default quiet hours: 10 PM - 8 AM
    val quietHoursStart: Int = 22,
    @Suppress("MagicNumber")
    val quietHoursEnd: Int = 8,
    val soundEnabled: Boolean = true,
    val vibrationEnabled: Boolean = true,
    val showPreview: Boolean = true,
    val mutedConversations: Set<String> = emptySet(),
    val priorityConversations: Set<String> = emptySet()
)
