/*
 * Toggles a website's active state on the server, then reloads its settings into target.
 */
package app.settings

import network.body.SupportApi
import androidx.compose.runtime.MutableState
import app.models.Website

class SettingUpdater(private val website: Website, private val websiteId: String, private val target: MutableState<Website?>) {
    suspend fun update() {
        // Failures are ignored; the target keeps its previous value
        runCatching {
            // The snapshot's flag picks the call: active true deactivates, false activates.
            if (website.active) SupportApi.deactivateWebsite(websiteId) else SupportApi.activateWebsite(websiteId)
            target.value = SupportApi.getWebsiteSettings(websiteId)
        }
    }
}
