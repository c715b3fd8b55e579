/*
 * Turns incoming push data messages into either an immediate notification or an entry in a saved
 * batch that a delayed worker shows later. onMessageReceived drops messages with no data or no
 * session, and messages for an already open conversation. It then applies per-conversation
 * priority or mute, quiet hours and the settings mode, and picks post-now or batch from the
 * message type and batch mode. Immediate posts go through postNotification, followed by a group
 * summary; batched items are appended under NotificationBatcher.lock and one uniquely named
 * BatchFlushWorker is enqueued. NotificationBatcher.lastNotifiedAt is the shared state that limits
 * how often one conversation is posted.
 */
package com.dalrenia.android.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import core.AckReplyApp
import com.dalrenia.android.MainActivity
import com.dalrenia.android.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.conversation.ActiveConversation
import app.conversation.WorkspaceSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.models.ConnectionState
import app.notifications.BatchItem
import app.notifications.BatchType
import app.notifications.NotificationBatcher
import app.notifications.DalreNiaState as NotificationSettingsStore
import app.realtime.RealtimeConnection
import java.util.concurrent.TimeUnit

class DalreNiaMessagingService : FirebaseMessagingService() {

    /**
     * A SupervisorJob means one failed token registration does not cancel other launches on this
     * scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onMessageReceived(message: RemoteMessage) {
        val payload = message.data
        // Pushes that carry no data map have nothing to route and are ignored.
        if (payload.isEmpty()) {
            return
        }
        // With no current session the message is dropped before any parsing.
        if (AckReplyApp.instance.currentSession() == null) {
            return
        }
        val type = payload["type"]
        // Several server type strings map to one BatchType, and a missing or unknown type falls
        // back to Message, e.g. "reply" or an absent key both become Message.
        val notificationType = when (type) {
            "new_message" -> BatchType.Message
            "message" -> BatchType.Message
            "new_conversation" -> BatchType.NewConversation
            "staff_action_required" -> BatchType.Escalation
            "escalation" -> BatchType.Escalation
            "assigned" -> BatchType.Assignment
            "assignment" -> BatchType.Assignment
            "digest" -> BatchType.Digest
            "system" -> BatchType.System
            else -> BatchType.Message
        }
        // Missing IDs become empty strings, so all such messages share one key in lastNotifiedAt
        // and in the pending batch map.
        val conversationId = payload["conversation_id"] ?: ""
        val workspaceId = payload["workspace_id"] ?: ""
        // Without a sender name, a localized fallback string is used as the title and in
        // escalation bodies.
        val senderName = payload["sender_name"] ?: getString(R.string.notif_sender_visitor)
        val preview = payload["preview"] ?: ""
        // Only the exact string "true" counts; flagged escalations start as notify-worthy and
        // everything else starts false until a rule below sets it.
        var shouldNotify = payload["is_escalation"] == "true"
        val isAssignedToMe = payload["is_assigned_to_me"] == "true"
        val isMentioned = payload["is_mentioned"] == "true"
        // Nothing to show when this conversation is already open and the live connection is up.
        if (conversationId.length > 0 && conversationId == ActiveConversation.conversationId.value && workspaceId == WorkspaceSession.currentWorkspaceId() && RealtimeConnection.connectionState === ConnectionState.Connected) {
            return
        }
        // Order matters: priority beats mute and quiet hours, and both of those beat the mode.
        val prefs = NotificationSettingsStore.current()
        if (prefs.priorityConversations.contains(conversationId)) {
            shouldNotify = true
        } else if (prefs.mutedConversations.contains(conversationId) || NotificationSettingsStore.isQuietHours()) {
            shouldNotify = false
        } else {
            // The mode is matched by ordinal: 0 keeps the escalation flag, 1 notifies every
            // message, 2 only when assigned or mentioned, 3 suppresses all. Reordering the enum
            // constants changes this mapping.
            when (prefs.mode.ordinal) {
                0 -> {}
                1 -> shouldNotify = true
                2 -> shouldNotify = isAssignedToMe || isMentioned
                3 -> shouldNotify = false
                else -> throw NoWhenBranchMatchedException()
            }
        }
        // From here on shouldNotify decides whether the message is shown or batched at all.
        if (!shouldNotify) {
            return
        }
        // Only escalations post at once regardless of batch mode; every other type goes through
        // the batch-mode check below.
        var postNow = true and (notificationType == BatchType.Escalation)
        // Batch delay kept when batch mode ordinal 0 sends a message to the batch.
        var initialDelayMs = 30000L
        if (postNow == false) {
            // In the first batch mode a conversation is posted at most once per 30 s; the rest goes to the batch.
            when (NotificationSettingsStore.current().batchMode.ordinal) {
                0 -> {
                    val currentTimeMillis = System.currentTimeMillis()
                    val lastPostedAt = NotificationBatcher.lastNotifiedAt[conversationId]
                    // Example: a message at 100000 ms after a post at 80000 ms gives 20000, below
                    // 30000, so it is batched; a conversation with no entry is compared against 0
                    // and posts.
                    postNow = currentTimeMillis - (lastPostedAt ?: 0L) >= 30000L
                    if (postNow) {
                        // The timestamp moves only on a post, so batched messages do not extend
                        // the 30 s window; escalations skip this block and leave it unchanged.
                        NotificationBatcher.lastNotifiedAt[conversationId] = currentTimeMillis
                    }
                }
                // Ordinals 1 and 2 send every non-escalation message to the batch.
                1 -> {
                    postNow = false
                }
                2 -> {
                    postNow = false
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }
        if (postNow) {
            // showPreview, soundEnabled and vibrationEnabled from this snapshot shape the
            // notification below.
            val settings = NotificationSettingsStore.current()
            // The when has no else, so it must cover every BatchType; a new type needs a branch
            // here and in title.
            val channelId = when (notificationType) {
                BatchType.Escalation -> "dalrenia_escalation"
                BatchType.NewConversation -> "dalrenia_new_conversation"
                BatchType.Message -> "dalrenia_message"
                BatchType.Assignment -> "dalrenia_assignment"
                BatchType.Digest -> "dalrenia_digest"
                BatchType.System -> "dalrenia_system"
            }
            val title = when (notificationType) {
                BatchType.Escalation -> getString(R.string.notif_title_escalation)
                BatchType.NewConversation -> getString(R.string.notif_title_new_conversation)
                BatchType.Message -> senderName
                BatchType.Assignment -> getString(R.string.notif_title_assignment)
                BatchType.Digest -> getString(R.string.notif_title_digest)
                BatchType.System -> "DalreNia"
            }
            // With previews off the body hides the content; escalations use a formatted string
            // with the sender and the first 80 characters, other types the first 120 characters.
            val body = when {
                !settings.showPreview -> getString(R.string.notif_tap_to_view)
                notificationType == BatchType.Escalation -> getString(R.string.notif_escalation_body, senderName, preview.take(80))
                else -> preview.take(120)
            }
            val intent = Intent(this, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                // The deep link carries the conversation ID and, when known, the workspace as a ws
                // query parameter, e.g. conversation/42?ws=7.
                data = Uri.parse("exampleappmobile://conversation/$conversationId${if (workspaceId.length > 0) "?ws=$workspaceId" else ""}")
                // Together these flags reuse a MainActivity already on top of the task instead of
                // stacking a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            // The request code and the notification ID both come from conversationId.hashCode(),
            // so a newer message replaces that conversation's earlier notification and
            // UPDATE_CURRENT refreshes the matching intent's extras.
            val pendingIntent = PendingIntent.getActivity(this, conversationId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            val notificationBuilder = NotificationCompat.Builder(this, channelId).apply {
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(title)
                setContentText(body)
                setAutoCancel(true)
                setContentIntent(pendingIntent)
                setCategory(NotificationCompat.CATEGORY_MESSAGE)
                setGroup("com.dalrenia.android.MESSAGES")
                // When sound or vibration is enabled nothing is overridden here, so the channel's
                // own settings apply.
                if (settings.soundEnabled == false) {
                    setSilent(true)
                }
                if (settings.vibrationEnabled == false) {
                    setVibrate(null)
                }
                // Escalations get high priority, and their category is overwritten from MESSAGE to
                // ALARM.
                if (notificationType == BatchType.Escalation) {
                    setPriority(NotificationCompat.PRIORITY_HIGH)
                    setCategory(NotificationCompat.CATEGORY_ALARM)
                }
            }
            val notification = notificationBuilder.build()
            val posted = postNotification(conversationId.hashCode(), notification)
            // The summary is posted only after the conversation notification went through, under
            // one fixed ID so each new summary replaces the last.
            if (posted) {
                val summary = NotificationCompat.Builder(this, "dalrenia_message").apply {
                    setSmallIcon(R.drawable.ic_notification)
                    setContentTitle("DalreNia")
                    setContentText(getString(R.string.notif_group_summary_text))
                    setGroup("com.dalrenia.android.MESSAGES")
                    setGroupSummary(true)
                    setAutoCancel(true)
                }
                val summaryNotification = summary.build()
                postNotification("com.dalrenia.android.MESSAGES".hashCode(), summaryNotification)
            }
            // Returning here keeps a posted message out of the batch.
            return
        }
        // Load, append and save run under the shared lock so concurrent pushes do not overwrite
        // each other's additions; repeated messages stay as separate items, in arrival order.
        synchronized(NotificationBatcher.lock) {
            val pending = NotificationBatcher.loadPending().toMutableMap()
            val existing = pending[conversationId]
            val updated = (existing ?: emptyList()) + BatchItem(conversationId, senderName, preview, notificationType)
            pending[conversationId] = updated
            NotificationBatcher.savePending(pending)
        }
        // Delay by batch mode ordinal: 0 keeps 30 s, 1 waits 2 minutes, 2 waits 15 minutes.
        when (NotificationSettingsStore.current().batchMode.ordinal) {
            0 -> {}
            1 -> initialDelayMs = 120000L
            2 -> initialDelayMs = 900000L
            else -> throw NoWhenBranchMatchedException()
        }
        val builder = OneTimeWorkRequestBuilder<BatchFlushWorker>()
        builder.setInitialDelay(initialDelayMs, TimeUnit.MILLISECONDS)
        val request = builder.build()
        // With KEEP, a flush already queued keeps its original delay, and later messages join that
        // flush instead of pushing it back.
        WorkManager.getInstance(NotificationBatcher.appContext).enqueueUniqueWork("dalrenia_batch_flush", ExistingWorkPolicy.KEEP, listOf(request))
    }

    /**
     * Refreshed tokens are registered only while a session exists.
     */
    override fun onNewToken(token: String) {
        if (AckReplyApp.instance.currentSession() == null) {
            return
        }
        // Registration runs on the IO scope, so this callback returns without waiting for it.
        scope.launch {
            AckReplyApp.instance.registerPushToken(token)
        }
    }

    /**
     * Used for both the conversation notification and the group summary; only the first result is
     * checked by the caller.
     */
    fun postNotification(id: Int, notification: Notification): Boolean {
        // Below API 33 no runtime permission is needed. A refused or failed post returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            try {
                NotificationManagerCompat.from(this).notify(id, notification)
                return true
            } catch (e: SecurityException) {
                return false
            }
        }
        return false
    }
}
