/*
 * Does two start-up steps: it sets ApiClient's base URL from a string resource and registers the
 * app's notification channels.
 */
package startup

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import com.dalrenia.android.R
import network.body.ApiClient

/** Start-up work that has to be done before any screen or push arrives. */
object AppInitializer {

    fun initialize(app: Application) {
        // This must run before any request, since ApiClient builds every URL from BASE_URL.
        ApiClient.BASE_URL = app.getString(R.string.api_base_url)
        createNotificationChannels(app)
    }

    // One channel for each kind of push the app posts.
    private fun createNotificationChannels(app: Application) {
        // With no NotificationManager, no channels are created and start-up goes on.
        val manager = app.getSystemService(NotificationManager::class.java) ?: return
        // Six channels: escalation is high importance, digest and system are low, and the rest are
        // default. Creating a channel that already exists does not reset the user's settings for
        // it.
        listOf(
            Triple("dalrenia_escalation", R.string.notif_channel_escalation, NotificationManager.IMPORTANCE_HIGH),
            Triple("dalrenia_new_conversation", R.string.notif_channel_new_conversation, NotificationManager.IMPORTANCE_DEFAULT),
            Triple("dalrenia_message", R.string.notif_channel_message, NotificationManager.IMPORTANCE_DEFAULT),
            Triple("dalrenia_assignment", R.string.notif_channel_assignment, NotificationManager.IMPORTANCE_DEFAULT),
            Triple("dalrenia_digest", R.string.notif_channel_digest, NotificationManager.IMPORTANCE_LOW),
            Triple("dalrenia_system", R.string.notif_channel_system, NotificationManager.IMPORTANCE_LOW),
        ).forEach { (id, name, importance) ->
            manager.createNotificationChannel(NotificationChannel(id, app.getString(name), importance))
        }
    }
}
