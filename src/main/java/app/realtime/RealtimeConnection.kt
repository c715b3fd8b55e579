/*
 * Keeps one realtime WebSocket session alive. startConnect launches connect on the main-thread
 * scope, which fetches a token and opens the socket. A failed token fetch or handleClosed leads
 * into scheduleReconnect's backoff loop. The shared flags disconnecting and paused decide whether
 * a lost connection ends in Disconnected or in another attempt, while connected and session gate
 * outgoing sends. State changes go through updateConnectionState, which notifies stateListeners,
 * and disconnect and retry tear down the socket and the pending jobs.
 */
package app.realtime

import app.http.DalreNiaApp
import core.AckReplyApp
import app.models.ConnectionState
import app.models.ServerMessage
import app.models.WsTokenResponse
import network.body.ApiClient
import network.body.SupportApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.math.min
import kotlin.math.pow
import kotlin.random.Random
import okhttp3.Request
import okhttp3.WebSocket
import java.util.UUID

object RealtimeConnection {
    var webSocket: WebSocket? = null
    var reconnectAttempts = 0

    var disconnecting = false
    var paused = false
    var connected = false
    var session: AuthenticatedConnection? = null

    var timestamp = 0L
    /** Counts the sessions the server has opened; each new session takes the next number. */
    var sessionCounter = 0L
    var account: ActiveConversationIntent? = null

    var heartbeatJob: Job? = null
    var lastActivity = 0L
    var reconnectJob: Job? = null
    var connectJob: Job? = null

    /**
     * SupervisorJob keeps one failed child, such as a reconnect, from cancelling the scope's other
     * jobs.
     */
    val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Main.immediate
    )

    var connectionState: ConnectionState = ConnectionState.Disconnected

    val callbacks = mutableMapOf<UUID, (ServerMessage) -> Unit>()
    val stateListeners = mutableMapOf<UUID, (ConnectionState) -> Unit>()
    val lastTypingSent = mutableMapOf<String, Long>()

    suspend fun connect() {
        reconnectJob?.cancel()
        updateConnectionState(ConnectionState.Connecting)
        val tokenResponse: WsTokenResponse? = try {
            SupportApi.getWorkspaceToken()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            null
        }
        val token = tokenResponse ?: run {
            if (!disconnecting && !paused) {
                scheduleReconnect()
            } else {
                updateConnectionState(ConnectionState.Disconnected)
            }
            return
        }
        val app = AckReplyApp.instance
        if (app.currentSession() == null) {
            updateConnectionState(ConnectionState.Disconnected)
            return
        }
        val request = Request.Builder()
            .url(token.wsUrl)
            .build()
        val client = ApiClient.httpClient
        val listener = DalreNiaApp(12, token)
        // connect returns as soon as the socket object exists, which lets startConnect clear
        // connectJob; open and close results arrive on the listener.
        webSocket = client.newWebSocket(request, listener)
    }

    fun handleClosed(socket: WebSocket) {
        // A close from a socket that was already replaced, for example by retry, is ignored so it
        // cannot tear down the newer connection.
        if (socket != webSocket) return
        connected = false
        session = null
        heartbeatJob?.cancel()
        heartbeatJob = null
        webSocket = null
        when {
            paused -> updateConnectionState(ConnectionState.Disconnected)
            !disconnecting -> scheduleReconnect()
            else -> updateConnectionState(ConnectionState.Disconnected)
        }
    }

    fun startConnect() {
        // Any of these means a connection is live, pending or unwanted, so duplicate starts are
        // dropped.
        if (connected || webSocket != null || paused || connectJob != null) return
        disconnecting = false
        var job: Job? = null
        job = scope.launch {
            connect()
            // The identity check keeps an older job that finishes late from clearing a newer
            // connectJob.
            if (connectJob === job) {
                connectJob = null
            }
        }
        connectJob = job
    }

    fun disconnect(clearAccount: Boolean) {
        // Set first so a close callback that arrives afterwards ends in Disconnected rather than
        // scheduling a reconnect; startConnect clears it again.
        disconnecting = true
        reconnectJob?.cancel()
        connectJob?.cancel()
        connectJob = null
        heartbeatJob?.cancel()
        heartbeatJob = null
        webSocket?.close(1000, "Intentional disconnect")
        webSocket = null
        connected = false
        session = null
        if (clearAccount) {
            account = null
        }
        updateConnectionState(ConnectionState.Disconnected)
    }

    /** Retry from the connection banner: drops the socket and every pending job, then connects anew. */
    fun retry() {
        reconnectAttempts = 0
        connected = false
        webSocket?.close(1000, "Manual retry")
        webSocket = null
        session = null
        heartbeatJob?.cancel()
        heartbeatJob = null
        connectJob?.cancel()
        connectJob = null
        reconnectJob?.cancel()
        reconnectJob = null
        startConnect()
    }

    fun updateConnectionState(state: ConnectionState) {
        connectionState = state
        // Iterating a copy lets a listener add or remove listeners while it is being notified.
        stateListeners.values.toList().forEach { it(state) }
    }

    fun scheduleReconnect() {
        reconnectJob?.cancel()
        if (disconnecting || paused) {
            updateConnectionState(ConnectionState.Disconnected)
            return
        }
        // Exponential backoff (capped at 2^5 s) plus up to one second of jitter, at most 30 s
        val backoffMs = 2.0.pow(min(reconnectAttempts, 5)) * 1000.0 + Random.nextDouble() * 1000.0
        val delayMs = min(backoffMs, 30000.0)
        updateConnectionState(ConnectionState.Reconnecting)
        reconnectJob = scope.launch {
            delay(delayMs.toLong())
            reconnectAttempts++
            // A job of its own: connect() cancels this reconnect job as it starts.
            startConnect()
        }
    }

    fun sendPayload(event: Map<String, Any?>) {
        // Events are dropped silently while not connected.
        if (!connected || session == null) return
        val payload = buildJsonObject {
            event.forEach { (key, value) ->
                when (value) {
                    is Boolean -> put(key, value)
                    is Number -> put(key, value.toLong())
                    else -> put(key, value?.toString().orEmpty())
                }
            }
        }
        webSocket?.send(payload.toString())
    }

    fun sendTyping(conversationId: String, isTyping: Boolean) {
        // Stop events skip the throttle and leave the last-sent time untouched.
        if (!isTyping) {
            sendPayload(
                mapOf(
                    "type" to "typing",
                    "conversation_id" to conversationId,
                    "is_typing" to false,
                )
            )
            return
        }
        val now = System.currentTimeMillis()
        // Throttle "is typing" events to one per 500 ms per conversation
        if (now - (lastTypingSent[conversationId] ?: 0L) < 500) return
        sendPayload(
            mapOf(
                "type" to "typing",
                "conversation_id" to conversationId,
                "is_typing" to true,
            )
        )
        // This is recorded even if sendPayload dropped the event. Example: after a send at 1000
        // ms, a call at 1400 is skipped and one at 1500 goes out.
        lastTypingSent[conversationId] = now
    }
}
