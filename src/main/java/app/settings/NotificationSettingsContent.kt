/*
 * Draws the workspace notification settings card in one of three states: the loaded settings as
 * four switches, the load error with a retry button, or a small spinner. Each switch copies the
 * loaded settings with one field changed and passes that copy to submitRequest, together with the
 * shared settingsState, saving and saveError holders and the given coroutine scope. The save
 * itself happens in submitRequest. Retry only increments reloadKey, and reloading is left to
 * whatever reads that counter.
 */
package app.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalrenia.android.R
import kotlinx.coroutines.CoroutineScope
import network.body.WorkspaceNotificationSettings

/**
 * Card content for the workspace notification settings: the toggles once the settings are loaded,
 * otherwise the load error with a retry button, otherwise a loading indicator.
 */
@Composable
internal fun ColumnScope.NotificationSettingsContent(
    settingsState: MutableState<WorkspaceNotificationSettings?>,
    saving: MutableState<Boolean>,
    saveError: MutableState<String?>,
    scope: CoroutineScope,
    saveFailedMessage: String,
    loadError: MutableState<String?>,
    reloadKey: MutableIntState
) {
    val settings = settingsState.value
    if (settings != null) {
        // The switch lambdas capture this snapshot, so each change starts from the values shown in
        // this composition. For example, the human handoff change copies assigned_only as
        // currently displayed.
        val currentSettings = settings

        Column {
            // Push is the only switch that stays enabled. The other three take enabled from it, so
            // turning push off greys them out. Their stored values still travel unchanged in each
            // copied object.
            SwitchRow(
                title = stringResource(R.string.notif_ws_push),
                checked = currentSettings.enabled,
                enabled = true,
                subtitle = stringResource(R.string.notif_ws_push_hint),
                onCheckedChange = { value: Boolean ->
                    submitRequest(
                        scope,
                        settingsState,
                        saving,
                        saveError,
                        saveFailedMessage,
                        currentSettings.copy(enabled = value)
                    )
                }
            )

            // Like the two switches below, this one is greyed out and not clickable while push is
            // off. It then shows its stored value rather than false.
            SwitchRow(
                title = stringResource(R.string.notif_ws_assigned_only),
                checked = currentSettings.assigned_only,
                enabled = currentSettings.enabled,
                onCheckedChange = { value: Boolean ->
                    submitRequest(
                        scope,
                        settingsState,
                        saving,
                        saveError,
                        saveFailedMessage,
                        currentSettings.copy(assigned_only = value)
                    )
                }
            )

            SwitchRow(
                title = stringResource(R.string.notif_ws_human_handoff),
                checked = currentSettings.human_handoff,
                enabled = currentSettings.enabled,
                onCheckedChange = { value: Boolean ->
                    submitRequest(
                        scope,
                        settingsState,
                        saving,
                        saveError,
                        saveFailedMessage,
                        currentSettings.copy(human_handoff = value)
                    )
                }
            )

            // The "mute AI" switch is the inverse of the aiMessages setting
            SwitchRow(
                title = stringResource(R.string.notif_ws_mute_ai),
                checked = currentSettings.ai_messages.not(),
                enabled = currentSettings.enabled,
                subtitle = stringResource(R.string.notif_ws_mute_ai_hint),
                onCheckedChange = { value: Boolean ->
                    submitRequest(
                        scope,
                        settingsState,
                        saving,
                        saveError,
                        saveFailedMessage,
                        currentSettings.copy(ai_messages = !value)
                    )
                }
            )
        }
    } else {
        // An error is shown only while no settings are loaded; once settings arrive they replace
        // it, even if loadError is still set.
        val err = loadError.value
        // Reaching this branch means settingsState is null. A non-null loadError therefore takes
        // priority over the spinner until settings load.
        if (err != null) {
            Column(Modifier.padding(16.dp)) {
                Text(
                    text = loadError.value ?: "",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
                // Bumping the counter, for example from 0 to 1, gives observers of reloadKey a new
                // value. Nothing in this function clears loadError, so the error text stays
                // visible until other code resets it.
                TextButton(onClick = { reloadKey.intValue++ }) {
                    Text(stringResource(R.string.notif_retry))
                }
            }
        } else {
            // Shown while settingsState and loadError are both null, such as before the first load
            // finishes.
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The spinner uses a 20dp size and 2dp stroke so it stays compact inside the
                // padded card row.
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp
                )
            }
        }
    }
}
