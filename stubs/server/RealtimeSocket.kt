// Stand-in for the app's backend: the realtime WebSocket that GET /workspaces/ws-token points at. A
// socket must authenticate with a ws token first; then it gets the workspace's events, keeps its
// subscriptions and the conversation it views, and its typing, read and availability frames reach the
// workspace's other sockets.
package server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

/** One client socket: who it is once authenticated, and what it follows. */
class RealtimeClient(val socket: WebSocket) {
    var user: User? = null
    var workspaceId: String? = null
    val sessionId = UUID.randomUUID().toString()
    val subscriptions = mutableSetOf<String>()
    var viewing: String? = null
    /** The path to the client is cut without a close: nothing goes either way any more. */
    var stalled = false
    /** Frames the client sent, by type, for tests that check what the app said. */
    val received = mutableListOf<JsonObject>()
}

/** The upgrade answer for a request to the socket URL. */
internal fun StandInServer.socketUpgrade(): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
    private lateinit var client: RealtimeClient

    override fun onOpen(webSocket: WebSocket, response: Response) {
        client = RealtimeClient(webSocket)
        synchronized(this@socketUpgrade) { sockets += client }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val frame = runCatching { StandInServer.json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
        synchronized(this@socketUpgrade) { receive(client, frame) }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(1000, null)
        gone(client)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone(client)
})

private fun StandInServer.gone(client: RealtimeClient) {
    synchronized(this) {
        if (sockets.remove(client)) client.viewing?.let { viewersChanged(client.workspaceId, it) }
    }
}

private fun StandInServer.receive(client: RealtimeClient, frame: JsonObject) {
    fun text(name: String) = (frame[name] as? JsonPrimitive)?.contentOrNull
    if (client.stalled) return
    client.received += frame
    val user = client.user
    if (user == null) {
        // The first frame must be the ws token from GET /workspaces/ws-token; it is used once.
        val grant = text("token")?.takeIf { text("type") == "auth" }?.let { wsTokens.remove(it) }
        if (grant == null) {
            client.socket.close(4001, "Unauthorized")
            return
        }
        client.user = grant.first
        client.workspaceId = grant.second
        client.socket.send(buildJsonObject {
            put("type", "connected")
            put("session_id", client.sessionId)
        }.toString())
        return
    }
    val conversationId = text("conversation_id")
    val conversation = conversationId?.let { id -> data.conversations.firstOrNull { it.id == id && it.workspaceId == client.workspaceId } }
    when (text("type")) {
        "ping" -> client.socket.send(buildJsonObject { put("type", "pong") }.toString())
        "subscribe" -> if (conversation != null) client.subscriptions += conversation.id
        "view_conversation" -> if (conversation != null) {
            val before = client.viewing
            client.viewing = conversation.id
            before?.takeIf { it != conversation.id }?.let { viewersChanged(client.workspaceId, it) }
            viewersChanged(client.workspaceId, conversation.id)
        }
        "leave_conversation" -> if (conversationId != null) {
            client.subscriptions -= conversationId
            if (client.viewing == conversationId) {
                client.viewing = null
                viewersChanged(client.workspaceId, conversationId)
            }
        }
        "read" -> if (conversation != null) {
            val lastRead = text("last_read_id") ?: return
            broadcast(client.workspaceId!!, buildJsonObject {
                put("type", "read")
                put("conversation_id", conversation.id)
                put("user_id", user.uuid)
                put("last_read_id", lastRead)
            }, except = client)
        }
        "typing" -> if (conversation != null) {
            broadcast(client.workspaceId!!, buildJsonObject {
                put("type", "typing")
                put("conversation_id", conversation.id)
                put("user_id", user.uuid)
                put("user_name", user.name)
                put("is_typing", (frame["is_typing"] as? JsonPrimitive)?.booleanOrNull ?: false)
            }, except = client)
        }
        "set_availability" -> {
            val status = text("status")?.takeIf { it in setOf("online", "away", "offline") } ?: return
            user.availability = status
            presenceChanged(user)
        }
    }
}

/** Everyone who has the conversation open, to the workspace's sockets. */
private fun StandInServer.viewersChanged(workspaceId: String?, conversationId: String) {
    workspaceId ?: return
    val viewers = sockets.filter { it.viewing == conversationId && it.workspaceId == workspaceId }.mapNotNull { it.user }.distinct()
    broadcast(workspaceId, buildJsonObject {
        put("type", "conversation_viewers")
        put("conversation_id", conversationId)
        put("viewers", JsonArray(viewers.map { u ->
            buildJsonObject {
                put("user_id", u.uuid)
                put("user_name", u.name)
            }
        }))
    })
}

/** A member's availability changed: every workspace the member is in hears of it. */
internal fun StandInServer.presenceChanged(user: User) {
    user.roles.keys.forEach { workspaceId ->
        broadcast(workspaceId, buildJsonObject {
            put("type", "agent_presence")
            put("user_id", user.uuid)
            put("status", user.availability)
            put("user_name", user.name)
            put("last_seen_at", Clock.now())
        })
    }
}

/** Sends [event] to every authenticated socket of the workspace (but [except]). */
internal fun StandInServer.broadcast(workspaceId: String, event: JsonObject, except: RealtimeClient? = null) = synchronized(this) {
    sockets.filter { it !== except && it.user != null && it.workspaceId == workspaceId && !it.stalled }.forEach { it.socket.send(event.toString()) }
}

/** The network between the server and its sockets fails silently: no close, no more frames. */
fun StandInServer.stallSockets() = synchronized(this) { sockets.forEach { it.stalled = true } }

/** The server goes away for a moment: every socket is closed, as a restart or a network cut would. */
fun StandInServer.dropSockets() = synchronized(this) {
    sockets.toList().forEach {
        it.socket.close(1001, "Going away")
        sockets.remove(it)
    }
}
