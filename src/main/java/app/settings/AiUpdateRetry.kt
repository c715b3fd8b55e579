package app.settings

import network.body.SupportApi

import androidx.compose.runtime.MutableState as c1_2

import com.dalrenia.android.R

import app.AppContextHolder as AppContext

import app.models.Website

import util.ErrorMessages

class AiUpdateRetry(private val website: Website, private val enabled: Boolean, private val list: c1_2<List<Website>>, private val newValue: Boolean, private val error: c1_2<String?>, private val pending: c1_2<Set<String>>) {
    suspend fun run() {
        val exception: Throwable? = try { SupportApi.toggleWebsiteAi(website.id, enabled); null } catch(t: Throwable) { t }
        if (exception != null) {
            // On failure, the optimistic change is reverted by writing newValue back into the
            // list. Here newValue is the caller's old setting.
            val updated = list.value.map { if (it.id == website.id) it.withAiEnabled(newValue) else it }
            list.value = updated
            error.value = ErrorMessages.describe(exception, AppContext.app.getString(R.string.settings_ai_update_failed, website.name))
        }
        // Cleared on both success and failure, so the item never stays pending.
        pending.value = pending.value - website.id
    }
}
