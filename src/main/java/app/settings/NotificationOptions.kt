/*
 * Maps each notification message mode and delivery mode to a string resource and an icon for the
 * settings screen. Every mapping is an exhaustive when, so a new enum constant will not compile
 * until it has a case in both its label and its icon.
 */
package app.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AlternateEmail
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.NotificationsOff
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.SmartToy
import androidx.compose.material.icons.outlined.Summarize
import androidx.compose.ui.graphics.vector.ImageVector
import app.notifications.BatchMode
import app.notifications.MessageMode
import com.dalrenia.android.R

/** The label of a message mode on the notification settings screen. */
val MessageMode.labelRes: Int
    get() = when (this) {
        // Each mode has its own label resource; reordering the enum does not change these.
        MessageMode.EscalationOnly -> R.string.notif_mode_escalation_only
        MessageMode.AllMessages -> R.string.notif_mode_all_messages
        MessageMode.AssignedOrMentioned -> R.string.notif_mode_assigned_or_mentioned
        MessageMode.None -> R.string.notif_mode_none
    }

/**
 * The icon drawn beside a message mode's label; None uses the crossed-out bell so the off state
 * stands apart.
 */
val MessageMode.icon: ImageVector
    get() = when (this) {
        // Escalation-only is marked with the robot icon.
        MessageMode.EscalationOnly -> Icons.Outlined.SmartToy
        MessageMode.AllMessages -> Icons.Outlined.Notifications
        MessageMode.AssignedOrMentioned -> Icons.Outlined.AlternateEmail
        MessageMode.None -> Icons.Outlined.NotificationsOff
    }

/** The label of a delivery mode. */
val BatchMode.labelRes: Int
    get() = when (this) {
        // One label resource per delivery mode, exhaustive like the message modes.
        BatchMode.Instant -> R.string.notif_batch_instant
        BatchMode.Batched -> R.string.notif_batch_batched
        BatchMode.Digest -> R.string.notif_batch_digest
    }

/**
 * The icon drawn beside a delivery mode; Instant shares the plain bell with AllMessages.
 */
val BatchMode.icon: ImageVector
    get() = when (this) {
        BatchMode.Instant -> Icons.Outlined.Notifications
        // Batched shows a clock and Digest a summary icon.
        BatchMode.Batched -> Icons.Outlined.Schedule
        BatchMode.Digest -> Icons.Outlined.Summarize
    }
