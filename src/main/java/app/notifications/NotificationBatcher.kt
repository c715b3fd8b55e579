/*
 * Stores pending notification items per conversation as JSON in private shared preferences and
 * turns them into one summary notification. showDigest takes and empties the stored map under the
 * lock, then builds a title, an inbox list of up to five conversations and a tap intent, and posts
 * them under a fixed id. appContext must be assigned before any load, save or digest call.
 * clearAll wipes the per-conversation timestamps and the stored map, and cancels the unique work
 * named by WorkTag.
 */
package app.notifications

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import codec.JsonCodec
import com.dalrenia.android.MainActivity
import com.dalrenia.android.R
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.builtins.ListSerializer

/**
 * Batches notifications and shows them as a single digest notification.
 */
object NotificationBatcher {
    /**
     * Both loadPending and savePending open this one preferences file.
     */
    private const val PreferencesName = "dalrenia_notification_batch"
    private const val KeyPending = "pending"
    private const val WorkTag = "dalrenia_batch_flush"
    /**
     * A fixed id means each new digest replaces the one already shown instead of adding another.
     */
    private const val DigestNotificationId = 9999
    private const val DigestChannelId = "dalrenia_digest"

    /**
     * A constant request code with FLAG_UPDATE_CURRENT reuses and updates one PendingIntent for
     * every digest.
     */
    private const val DigestPlaceholderRequestCode = 9999

    /**
     * Reading an unassigned lateinit throws UninitializedPropertyAccessException; only clearAll
     * checks isInitialized first.
     */
    lateinit var appContext: Context

    // When each conversation last had a notification posted at once
    val lastNotifiedAt = ConcurrentHashMap<String, Long>()
    /**
     * Holders of this lock serialize their read-modify-write of the stored pending map.
     */
    val lock = Any()

    /**
     * Shows the digest notification for all pending batches.
     *
     * @param context Application context
     */
    fun showDigest(context: Context) {
        val pendingBatches: Map<String, List<BatchItem>>

        // Loading and clearing under one lock hold means an item saved by another holder can't
        // land between the read and the clear and then be wiped without being shown.
        synchronized(lock) {
            // Load and clear pending batches atomically
            pendingBatches = loadPending()
            savePending(emptyMap())
        }

        if (pendingBatches.isEmpty()) {
            return
        }

        // Calculate total messages
        val totalMessages = pendingBatches.values.sumOf { it.size }
        val conversationCount = pendingBatches.size

        // A map whose lists are all empty, such as two keys with no items, also ends here. From
        // this point on, the stored map has already been cleared, so an early return drops these
        // items.
        if (totalMessages == 0) {
            return
        }

        // Check notification permission (required on Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat
                .checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED) {
            // Cannot send digest notification without permission
            return
        }

        // Create digest notification intent (opens MainActivity)
        val intent = Intent(context, MainActivity::class.java).apply {
            // If MainActivity is already running, it is brought to the front and reused rather
            // than started again on top.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        val pendingIntent = PendingIntent.getActivity(
            context, DigestPlaceholderRequestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Build digest notification using Android resources
        val contentTitle = if (conversationCount == 1) {
            // A single conversation uses the plural total, for example "3 new messages". Several
            // use both counts, such as 7 messages in 2 conversations.
            context.resources.getQuantityString(
                R.plurals.notif_digest_new_messages,
                totalMessages,
                totalMessages
            )
        } else {
            context.getString(
                R.string.notif_digest_messages_in_conversations,
                totalMessages,
                conversationCount
            )
        }

        // Build expanded digest with individual conversations (show top 5)
        val inboxStyle = NotificationCompat.InboxStyle()
            .setBigContentTitle(contentTitle)
            .also { style ->
                pendingBatches.entries.filter { it.value.isNotEmpty() }.take(5).forEach { (_, items) ->
                    val sender = items.first().senderName
                    // Only each conversation's first item is shown, with its preview cut to 50
                    // characters.
                    val preview = items.first().preview
                    style.addLine(
                        "$sender: ${
                            preview.take(50)
                        }"
                    )
                }
                // For example, 8 conversations give lines for the first five non-empty ones and a
                // summary for the remaining 3. Conversations with empty lists still count toward
                // that number.
                if (pendingBatches.size > 5) {
                    val remaining = pendingBatches.size - 5
                    style.setSummaryText(
                        context.resources.getQuantityString(
                            R.plurals.notif_digest_more_conversations,
                            remaining,
                            remaining
                        )
                    )
                }
            }

        // Build collapsed preview text (simple message)
        val collapsedText = context.getString(R.string.notif_digest_tap_to_view)

        val notification = NotificationCompat.Builder(context, DigestChannelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(contentTitle)
                .setContentText(collapsedText)
                .setStyle(inboxStyle)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setNumber(totalMessages) // Badge shows total message count
                .build()

        NotificationManagerCompat.from(context).notify(DigestNotificationId, notification)
    }

    /**
     * Clears all pending batches without showing digest.
     */
    fun clearAll() {
        // This is cleared even when appContext is unset, because it needs no context.
        lastNotifiedAt.clear()
        if (!::appContext.isInitialized) {
            return
        }
        synchronized(lock) {
            savePending(emptyMap())
        }
        // Cancelling this unique work stops a scheduled flush from running after the clear.
        WorkManager.getInstance(appContext).cancelUniqueWork(WorkTag)
    }

    // Pending batches, also read and written by the messaging service under the lock

    fun loadPending(): Map<String, List<BatchItem>> {
        val prefs = appContext.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE)
        // A missing key means nothing is pending.
        val jsonString = prefs.getString(KeyPending, null) ?: return emptyMap()

        // Undecodable JSON yields an empty map rather than an exception, and the next save
        // overwrites it.
        return runCatching {
            JsonCodec.json.decodeFromString(
                kotlinx.serialization.builtins.MapSerializer(
                    kotlinx.serialization.serializer<String>(),
                    ListSerializer(BatchItem.serializer())
                ),
                jsonString
            )
        }.getOrDefault(emptyMap())
    }

    /**
     * The whole stored map is replaced, so callers pass every conversation they want to keep.
     */
    fun savePending(batches: Map<String, List<BatchItem>>) {
        val prefs = appContext.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE)
        val jsonString = JsonCodec.json.encodeToString(
            kotlinx.serialization.builtins.MapSerializer(
                kotlinx.serialization.serializer<String>(),
                ListSerializer(BatchItem.serializer())
            ),
            batches
        )

        // commit writes synchronously, so the data is stored before the caller's lock is released.
        prefs.edit().putString(KeyPending, jsonString).commit()
    }
}
