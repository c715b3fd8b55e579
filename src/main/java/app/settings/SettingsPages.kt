/*
 * Holds three settings sections, each loading its data once in an effect and showing red error
 * text if the load fails. Websites come from SettingsSync's shared state, refreshed on entry, and
 * each row's switch goes to AiToggleHandler with the shared pending set and error holder. Snippets
 * and workspace settings are fetched from SupportApi into local state and show a loading indicator
 * until they arrive.
 */
package app.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.models.SnippetDetail
import app.models.WorkspaceSettingsResponse
import app.navigation.Navigator
import app.navigation.WebsiteRoute
import com.dalrenia.android.R
import components.LoadingIndicator
import network.body.SupportApi
import util.ErrorMessages

/** The workspace's websites, each with its AI switch; a tap opens the website. */
@Composable
internal fun WebsitesSection() = Column {
    // The scope is tied to this composition and handed to each toggle handler, so their coroutines
    // end when the section leaves.
    val scope = rememberCoroutineScope()
    // Rows are drawn from whatever this shared state holds, even before the refresh below
    // finishes.
    val websites = SettingsSync.websites
    // Ids whose AI change is on its way; their switch waits for the answer.
    val pending = remember { mutableStateOf<Set<String>>(emptySet()) }
    // Shared with every toggle handler, so a failed switch change and a failed refresh report
    // through the same text.
    val error = remember { mutableStateOf<String?>(null) }
    // Resolved during composition because stringResource cannot be called inside the coroutine.
    val failed = stringResource(R.string.settings_load_failed)
    // The Unit key runs the refresh once each time the section enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // A failed refresh is caught and turned into a message, with the resource text as
        // fallback.
        runCatching { SettingsSync.refresh() }.onFailure { error.value = ErrorMessages.describe(it, failed) }
    }
    val errorText = error.value
    // Unlike the other sections, the error shows above the list rather than replacing it, so
    // websites already held stay listed.
    if (errorText != null) {
        Text(errorText, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
    }
    LazyColumn {
        // Keyed by id so each row's remembered handler and pending state stay with their website
        // when the list reorders.
        items(websites.value, key = { it.id }) { website ->
            val onToggle = remember(website, scope) { AiToggleHandler(website, scope, websites, pending, error) }
            // The switch reflects aiEnabled from the shared list and is disabled while the id is
            // in pending, so a second tap cannot start while one change is on its way.
            ListItem(
                headlineContent = { Text(website.name) },
                modifier = Modifier.clickable { Navigator.removeFromTab(WebsiteRoute(website.id)) },
                supportingContent = { Text(website.domain) },
                trailingContent = {
                    Switch(checked = website.aiEnabled, onCheckedChange = onToggle, enabled = website.id !in pending.value)
                },
            )
        }
    }
}

/** The workspace's snippets: title and the start of the text. */
@Composable
internal fun SnippetsSection() {
    // Null means still loading, which differs from an empty list; an empty list renders an empty
    // column.
    val snippets = remember { mutableStateOf<List<SnippetDetail>?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val failed = stringResource(R.string.settings_load_failed)
    LaunchedEffect(Unit) {
        // Fetched once on entry into local state; leaving and returning fetches again.
        runCatching { SupportApi.getSnippets() }
            .onSuccess { snippets.value = it }
            .onFailure { error.value = ErrorMessages.describe(it, failed) }
    }
    val errorText = error.value
    // An error replaces the whole section; returning the Text call ends the composable here.
    if (errorText != null) return Text(errorText, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
    // Until snippets arrive, only the loading indicator is shown.
    val list = snippets.value ?: return LoadingIndicator()
    LazyColumn {
        // Each row shows at most the first 120 characters of the content, so a 300-character
        // snippet shows 120 and a shorter one shows whole.
        items(list, key = { it.id }) { snippet ->
            ListItem(
                headlineContent = { Text(snippet.title) },
                supportingContent = { Text(snippet.content.take(120)) },
            )
        }
    }
}

/** The workspace's name and plan. */
@Composable
internal fun GeneralSection() {
    // Null until the settings load, which shows the loading indicator below.
    val workspace = remember { mutableStateOf<WorkspaceSettingsResponse?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val failed = stringResource(R.string.settings_load_failed)
    // Loaded once per entry into composition, like the snippets.
    LaunchedEffect(Unit) {
        runCatching { SupportApi.getWorkspaceSettings() }
            .onSuccess { workspace.value = it }
            .onFailure { error.value = ErrorMessages.describe(it, failed) }
    }
    val errorText = error.value
    // An error replaces the section, as in the snippets section.
    if (errorText != null) return Text(errorText, Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
    val value = workspace.value ?: return LoadingIndicator()
    LazyColumn {
        // Both rows share one item, so they always scroll together as a single block.
        item {
            ListItem(
                overlineContent = { Text(stringResource(R.string.settings_workspace_name)) },
                headlineContent = { Text(value.name) },
            )
            // A null plan name shows a dash instead of an empty line.
            ListItem(
                overlineContent = { Text(stringResource(R.string.settings_plan)) },
                headlineContent = { Text(value.planName ?: "—") },
            )
        }
    }
}
