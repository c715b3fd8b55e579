/*
 * Sends one AI toggle to the server and settles the optimistic state: on failure the list entry is
 * reverted and a message set, and the id leaves the pending set either way.
 */
package app.settings

import network.body.SupportApi

import androidx.compose.runtime.MutableState

import com.dalrenia.android.R

import app.AppContextHolder as AppContext

import app.models.Website

import util.ErrorMessages

class AiUpdateRetry(private val website: Website, private val enabled: Boolean, private val list: MutableState<List<Website>>, private val previousValue: Boolean, private val error: MutableState<String?>, private val pending: MutableState<Set<String>>) {
    suspend fun run() {
        // Any Throwable is captured as a value, so the pending cleanup below still runs after a
        // failed call.
        val exception: Throwable? = try { SupportApi.toggleWebsiteAi(website.id, enabled); null } catch(t: Throwable) { t }
        if (exception != null) {
            // On failure, the optimistic change is reverted by writing the caller's old setting
            // back into the list.
            list.value = list.value.map { if (it.id == website.id) it.withAiEnabled(previousValue) else it }
            error.value = ErrorMessages.describe(exception, AppContext.app.getString(R.string.settings_ai_update_failed, website.name))
        }
        pending.value = pending.value - website.id
    }
}
