/*
 * Renders the about part of settings on two levels: kind 0 draws a titled SettingsItem whose
 * content builds a kind-1 instance, and any kind other than 0 draws the version row inside it.
 */
package app.settings

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.dalrenia.android.R

/**
 * Composable content of the about section: the list item (kind 0) and the version row (kind 1).
 */
class SettingsAboutContent(
    private val context: Context,
    private val kind: Int,
) {

    @Composable
    operator fun invoke(receiver: Any) {
        // Only 0 selects the outer section; every other kind falls through to the row.
        when (kind) {
            0 -> SettingsAboutSection(context)
            else -> SettingsVersionRow(context)
        }
    }
}

@Composable
private fun SettingsAboutSection(context: Context) {
    SettingsItem(stringResource(R.string.settings_about)) { SettingsAboutContent(context, 1)(this) }
}

@Composable
private fun SettingsVersionRow(context: Context) {
    // The click action is remembered keyed on context, so it is rebuilt only when the context
    // changes.
    SettingsRow(
        stringResource(R.string.settings_version, "1.0.7"),
        Icons.Outlined.Info,
        stringResource(R.string.settings_privacy_terms),
        onClick = remember(context) { NotificationSettingsLauncher(context, 2) },
    )
}
