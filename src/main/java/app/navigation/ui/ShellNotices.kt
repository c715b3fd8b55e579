/*
 * Renders two shell notices from shared state: a banner for ConversationStore's connection state
 * and a snackbar for NotificationEmitter's waiting notification. The banner is re-read on each
 * recomposition and offers RealtimeConnection.retry only when disconnected. The snackbar runs in
 * an effect keyed on the notification. It navigates to the notification's conversation if the
 * action is tapped, then clears the shared value so the next one can be shown.
 */
package app.navigation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.Wifi
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.conversation.ConversationStore
import app.conversation.NotificationEmitter
import app.models.ConnectionState
import app.navigation.ConversationRoute
import app.navigation.Navigator
import app.realtime.RealtimeConnection
import com.dalrenia.android.R

/**
 * Shown while the realtime connection is not up: offline with a retry, or catching up while it
 * connects again.
 */
@Composable
fun ConnectionBanner() {
    // Reading value here subscribes the banner, so it appears and disappears as the state changes.
    val state = ConversationStore.connectionState.value
    // Once connected the banner draws nothing at all.
    if (state == ConnectionState.Connected) return
    // Disconnected picks the offline text; any other state that is not connected picks the
    // catching-up text.
    val text = stringResource(
        if (state == ConnectionState.Disconnected) R.string.common_offline_banner else R.string.common_catching_up,
    )
    Surface(color = MaterialTheme.colorScheme.secondaryContainer) {
        // The row carries the text as its semantics description for screen readers, and the text
        // takes the leftover width so the retry button is never pushed off.
        Row(
            modifier = Modifier.fillMaxWidth().semantics { contentDescription = text }.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // CloudOff when disconnected, Sync for any other state that reaches this point.
            val icon = when (state) {
                ConnectionState.Disconnected -> Icons.Outlined.CloudOff
                ConnectionState.Connected -> Icons.Outlined.Wifi
                else -> Icons.Outlined.Sync
            }
            // No description, because the row's semantics already speak the text.
            Icon(icon, null, Modifier.size(16.dp))
            // Capped at two lines so a long translation cannot grow the banner without limit.
            Text(
                text,
                Modifier.weight(1f),
                maxLines = 2,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
            )
            // The retry button appears only when disconnected; the catching-up state shows none.
            if (state == ConnectionState.Disconnected) {
                TextButton(onClick = { RealtimeConnection.retry() }) { Text(stringResource(R.string.common_retry)) }
            }
        }
    }
}

/**
 * Shows the waiting in-app notice as a snackbar, "title: body" with an Open action that opens its
 * conversation; the notice is cleared once the snackbar goes.
 */
@Composable
fun InAppNotice(hostState: SnackbarHostState) {
    // Reading value subscribes this composable, so a new notification recomposes it and changes
    // the effect key.
    val notification = NotificationEmitter.notificationState.value
    // Resolved outside the effect because stringResource can only be called during composition.
    val open = stringResource(R.string.nav_alert_open)
    // A new key cancels the running coroutine, ending any snackbar still waiting, and starts again
    // for the new notification.
    LaunchedEffect(notification) {
        // Null means nothing is waiting; this is also reached right after the clear below restarts
        // the effect.
        if (notification == null) return@LaunchedEffect
        // Suspends until the snackbar is dismissed or its action is tapped; a title "New" and body
        // "Hi" show as "New: Hi".
        val result = hostState.showSnackbar(notification.title + ": " + notification.body, open)
        if (result == SnackbarResult.ActionPerformed) {
            // Navigation happens only when the Open action was tapped, not on a timeout or swipe.
            Navigator.navigate(ConversationRoute(notification.conversationId))
        }
        // Cleared after either outcome, so the same notification is not shown again; the effect
        // then reruns with null and returns at once.
        NotificationEmitter.notificationState.value = null
    }
}
