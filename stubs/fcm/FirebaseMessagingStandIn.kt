// Stand-in for Firebase Cloud Messaging: the device side that Play services would be (it issues this
// device's push token to the app's FirebaseMessaging through Firebase's instance-ID component, and
// forgets it when the app deletes it) and the sending side the backend calls (a data message sent to
// a live token reaches the app's FirebaseMessagingService as Play services' broadcast would). The
// host's manifest names its registrar and its start-up provider, which sets Firebase up in place of
// the google-services configuration.
package fcm

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import com.google.firebase.messaging.FirebaseMessagingService
import org.robolectric.Robolectric
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object FirebaseMessagingStandIn : FirebaseInstanceIdInternal {
    const val SENDER_ID = "100000000001"

    private lateinit var context: Context
    private val installationId = UUID.randomUUID().toString()
    private val listeners = CopyOnWriteArrayList<FirebaseInstanceIdInternal.NewTokenListener>()

    /** This device's current push token; null until the app asks for one or after it deleted it. */
    @Volatile
    var liveToken: String? = null
        private set

    /** Data messages delivered to the app, in order. */
    val delivered = CopyOnWriteArrayList<Map<String, String>>()

    /** A new device: no token yet, nothing delivered. */
    fun reset(context: Context) {
        this.context = context.applicationContext
        liveToken = null
        listeners.clear()
        delivered.clear()
    }

    override fun getId(): String = installationId

    @Synchronized
    override fun getToken(): String =
        liveToken ?: ("fcm-" + UUID.randomUUID().toString().replace("-", "")).also { liveToken = it }

    override fun getTokenTask(): Task<String> = Tasks.forResult(getToken())

    @Synchronized
    override fun deleteToken(senderId: String, scope: String) {
        liveToken = null
    }

    /** Firebase gives the running app a new token and tells the app's service, as Play services does. */
    fun refreshToken(): String {
        synchronized(this) { liveToken = null }
        val token = getToken()
        val intent = Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token)
        Handler(Looper.getMainLooper()).post { deliver(intent) }
        return token
    }

    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
        listeners += listener
    }

    /**
     * Sends a data message to [to], as the FCM send API does. A token that is not this device's live
     * token is unregistered: false, and nothing is delivered.
     */
    fun send(to: String, data: Map<String, String>): Boolean {
        if (to != liveToken) return false
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.packageName)
            .putExtra("from", SENDER_ID)
            .putExtra("google.message_id", "0:" + UUID.randomUUID())
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        Handler(Looper.getMainLooper()).post {
            delivered += data
            deliver(intent)
        }
        return true
    }

    // Play services hands the message to the app's service for MESSAGING_EVENT, as the manifest names it.
    private fun deliver(intent: Intent) {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
        val name = context.packageManager.queryIntentServices(event, 0).firstOrNull()?.serviceInfo?.name ?: return
        val service = Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService::class.java)).create()
        service.get().handleIntent(intent)
        service.destroy()
    }
}

/** Gives Firebase this device's instance ID: the stand-in above. */
class FirebaseMessagingStandInRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(
        Component.builder(FirebaseInstanceIdInternal::class.java).factory { FirebaseMessagingStandIn }.build(),
    )
}

/** Sets Firebase up at the app's start, as FirebaseInitProvider does with the app's Firebase config. */
class FirebaseStandInStart : ContentProvider() {
    override fun onCreate(): Boolean {
        val context = context!!
        FirebaseMessagingStandIn.reset(context)
        // Each test starts a new app in the same process: the previous app's Firebase goes first.
        FirebaseApp.getApps(context).forEach { it.delete() }
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder()
                .setApplicationId("1:${FirebaseMessagingStandIn.SENDER_ID}:android:0000000000000001")
                .setProjectId("dalrenia-stand-in")
                .setApiKey("stand-in-api-key")
                .setGcmSenderId(FirebaseMessagingStandIn.SENDER_ID)
                .build(),
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int = 0
}
