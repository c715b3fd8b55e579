/*
 * Flips a website's AI flag optimistically: invoking rewrites the matching list entry, marks the
 * id pending, clears the last error, then launches AiUpdateRetry to call the server and settle
 * that state.
 */
package app.settings

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.models.Website

class AiToggleHandler(private val website: Website, private val scope: CoroutineScope, private val settingsState: MutableState<List<Website>>, private val pendingState: MutableState<Set<String>>, private val errorState: MutableState<String?>) : (Boolean) -> Unit {
    override operator fun invoke(enabled: Boolean) {
        // Read from the website captured at construction, so a rollback restores that value.
        val oldValue = website.aiEnabled
        settingsState.value = settingsState.value.map { if (it.id == website.id) it.withAiEnabled(enabled) else it }
        pendingState.value = pendingState.value + website.id
        errorState.value = null

        scope.launch { AiUpdateRetry(website, enabled, settingsState, oldValue, errorState, pendingState).run() }
    }
}
