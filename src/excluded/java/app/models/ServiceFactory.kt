/*
 * A single invokable class stands in for many zero-argument lambdas. The constructor id picks
 * which body invoke runs and what it returns. Ids 0 to 13 mostly build serializers or plain
 * values, 14 to 23 and 28 change the shared Navigator tab or auth state, and 24 tears down and
 * restarts the RealtimeConnection singleton. Callers get Any?, so each call site must cast the
 * result to the type its id produces. Any id outside 0..28 does nothing and returns Unit.
 */
package app.models

import androidx.compose.runtime.mutableStateOf
import app.navigation.AuthState
import app.navigation.Navigator
import app.navigation.Tab
import app.notifications.BatchMode
import app.notifications.NotificationMode
import app.notifications.PushEventType
import app.realtime.RealtimeConnection
import kotlin.random.Random
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import network.body.SentAttachmentSerializer

/** Shared callback body; [id] selects which callback runs. */
@OptIn(InternalSerializationApi::class)
class ServiceFactory(
    val id: Int,
) : () -> Any? {
    /**
     * Side-effect branches end in Unit so that every branch gives the when expression a value; id
     * 6 is the only one that returns null.
     */
    override fun invoke(): Any? {
        return when (id) {
            0 -> ListSerializer(ConversationItemSerializer)
            1 -> ListSerializer(WebsiteItemSerializer)
            2 -> ListSerializer(MessageItemSerializer)
            // nextInt(2147418112) yields 0..2147418111, so adding 65536 gives a value from 65536
            // up to 2147483647 (Int.MAX_VALUE), never below 65536 and never overflowing.
            3 -> Random.nextInt(2147418112) + 65536
            4 -> ListSerializer(SentAttachmentSerializer)
            5 -> z1.p0_2(z1.c0_2.c(1308617531))
            6 -> null
            7 -> p3.j_2(0L)
            8 -> p3.j_2(0L)
            // The strings given to these enum serializers are serial names, so renaming one
            // changes the enum descriptor's identity, not the Kotlin class.
            9 -> createSimpleEnumSerializer("com.dalrenia.android.notifications.NotificationMode", NotificationMode.values())
            10 -> createSimpleEnumSerializer("com.dalrenia.android.notifications.BatchMode", BatchMode.values())
            11 -> ListSerializer(String.serializer())
            12 -> ListSerializer(String.serializer())
            13 -> createSimpleEnumSerializer("com.dalrenia.android.notifications.PushEventType", PushEventType.values())
            14 -> {
                Navigator.selectTab(Tab.Inbox)
                Unit
            }
            15 -> {
                Navigator.selectTab(Tab.Pulse)
                Unit
            }
            16 -> {
                Navigator.selectTab(Tab.Analytics)
                Unit
            }
            17 -> {
                Navigator.selectTab(Tab.Settings)
                Unit
            }
            // A new state holder, starting at false, is created on every invocation.
            18 -> mutableStateOf(false)
            // Ids 19, 20 and 28 share the same back navigation, and ids 21 and 23 both set Login,
            // so each id can be repointed without touching the others.
            19 -> {
                Navigator.navigateBack()
                Unit
            }
            20 -> {
                Navigator.navigateBack()
                Unit
            }
            21 -> {
                Navigator.authState.value = AuthState.Login
                Unit
            }
            22 -> {
                Navigator.authState.value = AuthState.ForgotPassword
                Unit
            }
            23 -> {
                Navigator.authState.value = AuthState.Login
                Unit
            }
            24 -> {
                // Reset the realtime connection state and reconnect.
                RealtimeConnection.reconnectAttempts = 0
                RealtimeConnection.isConnecting = false
                RealtimeConnection.isConnected = false
                // The old socket reference, the ping, listen and reconnect jobs and every flag are
                // all handled before connect() runs. As a result, the new attempt starts with zero
                // retries, no connection id and no pending ping or reconnect job.
                RealtimeConnection.webSocket?.b("Manual retry", 1000)
                RealtimeConnection.webSocket = null
                RealtimeConnection.isAuthenticated = false
                RealtimeConnection.connectionId = null
                RealtimeConnection.pingJob?.cancel(null)
                RealtimeConnection.pingJob = null
                RealtimeConnection.listenJob?.cancel(null)
                RealtimeConnection.reconnectJob?.cancel(null)
                RealtimeConnection.reconnectJob = null
                RealtimeConnection.connect()
                Unit
            }
            25 -> n1.a_2.e
            // This id always throws instead of returning a value.
            26 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
            27 -> vc.s_2(vc.r_2())
            28 -> {
                Navigator.navigateBack()
                Unit
            }
            else -> Unit
        }
    }
}
