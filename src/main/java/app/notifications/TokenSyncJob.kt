package app.notifications

import android.os.Build
import core.AckReplyApp
import codec.JsonCodec
import app.settings.SettingsSync
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import network.body.ApiClient
import network.body.DeviceTokenBody
import network.body.SupportApi

// Fetches the current push token, drops the previously stored one on the server when it changed,
// registers the new one and only then stores it locally.
internal suspend fun syncToken() {
    // No token means nothing is sent or stored; a later call starts over.
    val token = runCatching { FirebaseMessaging.getInstance().token.await() }.getOrNull() ?: return
    val stored = AckReplyApp.instance.prefs.getString("push_token", null)
    // A failed delete is ignored and registration still goes ahead.
    if (stored != null && stored != token) {
        runCatching {
            val body = JsonCodec.encodeToString(DeviceTokenBody.serializer(), DeviceTokenBody(stored))
            ApiClient.request("/auth/devices", "DELETE", body = body)
        }
    }
    // On failure the old token stays stored, so the next run retries both the delete and the
    // registration.
    if (runCatching {
        SupportApi.registerDevice(token, Build.MODEL)
    }.isFailure) return
    runCatching {
        AckReplyApp.instance.prefs.edit().putString("push_token", token).apply()
    }
}

internal suspend fun deactivateWebsite(websiteId: String) {
    runCatching {
        // Only a delete that did not throw triggers the refresh.
        ApiClient.request("/settings/websites/$websiteId", "DELETE")
    }.onSuccess { SettingsSync.refresh() }
}
