package app.settings

import androidx.compose.runtime.mutableStateOf
import app.models.Website
import network.body.SupportApi

/** The workspace's websites as last loaded; [refresh] loads them again after a change. */
object SettingsSync {
    val websites = mutableStateOf<List<Website>>(emptyList())

    suspend fun refresh() {
        websites.value = SupportApi.getWebsites()
    }
}
