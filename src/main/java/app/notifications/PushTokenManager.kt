package app.notifications

import core.AckReplyApp
import codec.JsonCodec
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import network.body.ApiClient
import network.body.DeviceTokenBody

/**
 * Registers this device for push messages and removes the registration again.
 */
object PushTokenManager {
    /**
     * SupervisorJob keeps one failed sync from cancelling the scope, so later launches still run.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Does nothing when Firebase is not available; otherwise enables messaging and syncs the token in the background.
    @JvmStatic
    fun enableMessaging() {
        if (runCatching { FirebaseApp.getInstance() }.isFailure) return
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        scope.launch {
            syncToken()
        }
    }

    suspend fun unregisterDevice() {
        if (runCatching { FirebaseApp.getInstance() }.isFailure) return
        // Without a stored token this returns before messaging is switched off or the push token
        // is deleted.
        val token = AckReplyApp.instance.prefs.getString("push_token", null) ?: return
        runCatching {
            val body = JsonCodec.encodeToString(DeviceTokenBody.serializer(), DeviceTokenBody(token))
            ApiClient.request("/auth/devices", "DELETE", body = body)
        }
        // The local token is forgotten even when the server call failed.
        AckReplyApp.instance.prefs.edit().remove("push_token").apply()
        FirebaseMessaging.getInstance().isAutoInitEnabled = false
        // A failed token deletion is ignored; the stored copy is already gone by then.
        runCatching { FirebaseMessaging.getInstance().deleteToken().await() }
    }
}
