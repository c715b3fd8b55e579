package app.http

import android.os.SystemClock
import app.models.ConnectionState
import app.models.ServerMessage
import app.models.WsTokenResponse
import app.realtime.ActiveConversationIntent
import app.realtime.AuthenticatedConnection
import app.realtime.RealtimeConnection
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Listens to one realtime socket ([kind] 12 in the app's numbering) opened with [token]. OkHttp
 * calls it on its own threads; each event is handed to [RealtimeConnection.scope], where the
 * connection's state lives.
 */
class DalreNiaApp(val kind: Int, private val token: WsTokenResponse) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        RealtimeConnection.scope.launch { authenticate(webSocket) }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val event = ServerMessage.decode(text) ?: ServerMessage.Unknown
        RealtimeConnection.scope.launch { receive(webSocket, event) }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Answering the server's close lets OkHttp finish the socket and report onClosed.
        webSocket.close(1000, null)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        RealtimeConnection.scope.launch { RealtimeConnection.handleClosed(webSocket) }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        RealtimeConnection.scope.launch { RealtimeConnection.handleClosed(webSocket) }
    }

    /** The socket is open: the ws token is the first frame; a send that fails counts as a close. */
    private fun authenticate(socket: WebSocket) {
        if (socket !== RealtimeConnection.webSocket) return
        RealtimeConnection.connected = true
        val auth = buildJsonObject {
            put("type", "auth")
            put("token", token.token)
        }.toString()
        if (!socket.send(auth)) {
            RealtimeConnection.handleClosed(socket)
        }
    }

    /**
     * A frame from [socket]. Frames from a socket already replaced are ignored. `connected` opens the
     * session once: state Connected, the heartbeat, and the remembered conversation subscribed,
     * viewed and (when known) read again. Other frames reach the callbacks once a session exists;
     * pong and unknown frames only count as activity.
     */
    private fun receive(socket: WebSocket, event: ServerMessage) {
        if (socket !== RealtimeConnection.webSocket) return
        RealtimeConnection.timestamp = SystemClock.elapsedRealtime()
        if (event is ServerMessage.Connected) {
            if (RealtimeConnection.session != null) return
            RealtimeConnection.session = AuthenticatedConnection(++RealtimeConnection.sessionCounter, event.sessionId)
            RealtimeConnection.reconnectAttempts = 0
            RealtimeConnection.updateConnectionState(ConnectionState.Connected)
            RealtimeConnection.heartbeatJob?.cancel()
            RealtimeConnection.heartbeatJob = RealtimeConnection.scope.launch { heartbeat(socket) }
            val active: ActiveConversationIntent = RealtimeConnection.account ?: return
            RealtimeConnection.sendPayload(mapOf("type" to "subscribe", "conversation_id" to active.conversationId))
            RealtimeConnection.sendPayload(mapOf("type" to "view_conversation", "conversation_id" to active.conversationId))
            active.lastReadMessageId?.let { lastReadId ->
                RealtimeConnection.sendPayload(
                    mapOf("type" to "read", "conversation_id" to active.conversationId, "last_read_id" to lastReadId),
                )
            }
        } else if (event != ServerMessage.Pong && event != ServerMessage.Unknown && RealtimeConnection.session != null) {
            // A copy, so that a callback may add or remove callbacks.
            RealtimeConnection.callbacks.values.toList().forEach { it(event) }
        }
    }

    /**
     * Pings the server every [PING_INTERVAL_MS]; a socket that has sent nothing, not even a pong, for
     * [STALE_AFTER_MS] is counted dead and dropped, which schedules a reconnect.
     */
    private suspend fun heartbeat(socket: WebSocket) {
        while (true) {
            delay(PING_INTERVAL_MS)
            if (SystemClock.elapsedRealtime() - RealtimeConnection.timestamp > STALE_AFTER_MS) {
                socket.cancel()
                RealtimeConnection.handleClosed(socket)
                return
            }
            RealtimeConnection.sendPayload(mapOf("type" to "ping"))
        }
    }

    companion object {
        const val PING_INTERVAL_MS = 25_000L
        const val STALE_AFTER_MS = 60_000L
    }
}
