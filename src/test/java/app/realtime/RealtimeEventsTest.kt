/*
 * Exercises the realtime path from server actions to the app's stores and screen. A colleague's
 * actions go through HTTP calls and a WebSocket opened with OkHttp against the harness's server,
 * authenticated with tokens the server issues for that colleague's account. Meanwhile the app's
 * own socket stays connected from setUp. Each test waits, by idling the app, until
 * ConversationStore, InboxRepository or the visible texts reflect the event. The last test feeds
 * decoded frames straight into InboxRepository.applyRealtimeMessage to step through the AI
 * composing stream.
 */
package app.realtime

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.conversation.Composing
import app.conversation.ConversationStore
import app.conversation.IdleActivity
import app.conversation.InboxRepository
import app.conversation.applyRealtimeMessage
import app.models.ConnectionState
import app.models.ServerMessage
import app.navigation.ConversationRoute
import app.navigation.Navigator
import app.navigation.Tab
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import network.body.ApiClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import server.aiReplies
import server.visitorStarts
import testing.AppHarness
import testing.AppTestRunner

/** Events that the server's actions cause, as the inbox, the open conversation and the shell take them. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RealtimeEventsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: AppHarness
    private val http = OkHttpClient()
    /**
     * A getter, so every access finds the colleague again in the server's current user list; first
     * throws if the account is missing.
     */
    private val adam get() = app.server.users.first { it.email == "adam@acme.test" }

    @Before
    fun setUp() {
        app = AppHarness(compose)
        app.saveSession()
        app.launch()
        // Every test starts with the app's socket connected, so server events reach it right away.
        waitFor { ConversationStore.connectionState.value == ConnectionState.Connected }
    }

    @After
    fun tearDown() = app.close()

    /**
     * Idles the app up to 20 times, checking done after each pass, and fails with the visible
     * texts if it never holds.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(20) {
            app.idle()
            if (done()) return
        }
        throw AssertionError("timed out; on screen: ${app.texts()}")
    }

    /** A colleague's request to the server, as their app would send it. */
    private fun asAdam(method: String, path: String, body: String? = null): String {
        // A fresh bearer token is issued on every call. GET goes without a body; other methods
        // send the given body or an empty JSON object, as OkHttp rejects a body on GET and
        // requires one on POST and PUT.
        val request = Request.Builder().url(ApiClient.BASE_URL + path)
            .header("Authorization", "Bearer " + app.server.issueToken(adam.email))
            .method(method, (body ?: "{}".takeIf { method != "GET" })?.toRequestBody("application/json".toMediaType()))
            .build()
        // Any status other than 200 fails the test; use closes the response after its body is
        // read.
        return http.newCall(request).execute().use { assertEquals(200, it.code); it.body!!.string() }
    }

    /** A colleague's realtime socket, authenticated. */
    private fun adamsSocket(): WebSocket {
        // The colleague first asks the server over HTTP for a socket URL and a socket token.
        val grant = app.server.fields(asAdam("GET", "/workspaces/ws-token"))
        val socket = http.newWebSocket(Request.Builder().url(grant.getValue("ws_url")).build(), object : WebSocketListener() {})
        // Authenticates with the granted token; the listener ignores every reply, so success is
        // judged by the server listing a socket for this very user object.
        socket.send("""{"type":"auth","token":"${grant.getValue("token")}"}""")
        waitFor { synchronized(app.server) { app.server.sockets.any { it.user === adam } } }
        return socket
    }

    private fun StandInServer.fields(text: String) =
        StandInServer.json.parseToJsonElement(text).jsonObject.mapValues { it.value.jsonPrimitive.content }

    private fun messages(id: String) = InboxRepository.messagesByConversation[id].orEmpty()

    @Test
    fun aColleaguesReplyEditAndDeleteChangeTheOpenConversation() {
        compose.onNodeWithText("Maria Lopez").performClick()
        app.idle()
        asAdam("POST", "/conversations/conv_1/join")
        // The join shows once conv_1, in any loaded page of threads, lists Adam Agent among its
        // handlers.
        waitFor { InboxRepository.threadsState.values.any { page -> page.conversations.any { it.id == "conv_1" && it.handlers.orEmpty().any { h -> h.name == "Adam Agent" } } } }

        // The server answers the post with the new message's id, used for the edit and the delete.
        val id = app.server.fields(asAdam("POST", "/conversations/conv_1/messages", """{"content":"On it, checking with the courier."}""")).getValue("message_id")
        waitFor { "On it, checking with the courier." in app.texts() }
        asAdam("PUT", "/conversations/conv_1/messages/$id", """{"content":"Checking with the courier now."}""")
        // The edit replaces the text in place rather than adding a second message.
        waitFor { "Checking with the courier now." in app.texts() && "On it, checking with the courier." !in app.texts() }
        asAdam("DELETE", "/conversations/conv_1/messages/$id")
        waitFor { "Checking with the courier now." !in app.texts() }
        // An agent's message in the open conversation is neither unread nor a notice.
        assertNull(ConversationStore.unreadCounts.value["conv_1"])
        assertNull(app.texts().firstOrNull { it.startsWith("Adam Agent:") })
    }

    @Test
    fun aTakeOverByAColleaguePausesTheAiWithANoticeAndResumingLiftsIt() {
        // Searches every loaded page; first throws if conv_1 is in none.
        fun paused() = InboxRepository.threadsState.values.flatMap { it.conversations }.first { it.id == "conv_1" }.aiPaused
        asAdam("POST", "/conversations/conv_1/takeover")
        waitFor { "Adam Agent: took over the conversation" in app.texts() }
        assertTrue(paused())
        // The take-over also puts conv_1 among the muted ids.
        assertTrue("conv_1" in ConversationStore.mutedIds.value)

        asAdam("POST", "/conversations/conv_1/resume-ai")
        waitFor { !paused() }
        assertEquals(IdleActivity, ConversationStore.stateOf("conv_1"))

        // Once the notice is opened, its conversation is on screen.
        asAdam("POST", "/conversations/conv_1/takeover")
        waitFor { "Adam Agent: took over the conversation" in app.texts() }
        // Open is the notice's action; it pushes the conversation onto the inbox tab's stack.
        compose.onNodeWithText("Open").performClick()
        app.idle()
        assertEquals(ConversationRoute("conv_1"), Navigator.getTabItems(Tab.Inbox).last())
    }

    @Test
    fun aNewConversationAppearsInTheInboxWithANotice() {
        val conversation = app.server.visitorStarts("web_shop", "Lena Novak", "lena@example.test", "Do you ship to Portugal?")
        waitFor { "Lena Novak: Do you ship to Portugal?" in app.texts() }
        // The notice text differs from the bare name, so exactly one row carries it; a second
        // would mean the conversation was added twice.
        assertTrue(app.texts().toString(), app.texts().count { it == "Lena Novak" } == 1)
        assertTrue(conversation.id in ConversationStore.newConversationIds.value)
        assertEquals(1, ConversationStore.unreadCounts.value[conversation.id])
    }

    @Test
    fun aColleaguesViewingTypingAvailabilityAndReadingReachTheStores() {
        val socket = adamsSocket()
        socket.send("""{"type":"view_conversation","conversation_id":"conv_1"}""")
        // view_conversation puts the colleague among the viewers by display name.
        waitFor { ConversationStore.viewers.value["conv_1"].orEmpty().map { it.userName } == listOf("Adam Agent") }

        socket.send("""{"type":"typing","conversation_id":"conv_1","is_typing":true}""")
        // Typing indicators are keyed by the conversation id and the user's uuid joined by a
        // colon, and a stop removes the entry, leaving the map empty.
        waitFor { ConversationStore.typingIndicators.value["conv_1:${adam.uuid}"]?.senderType == "agent" }
        socket.send("""{"type":"typing","conversation_id":"conv_1","is_typing":false}""")
        waitFor { ConversationStore.typingIndicators.value.isEmpty() }

        socket.send("""{"type":"set_availability","status":"away"}""")
        waitFor { ConversationStore.presence.value[adam.uuid]?.away == true }
        // The status is also stored on the server's user record.
        assertEquals("away", adam.availability)

        socket.send("""{"type":"read","conversation_id":"conv_1","last_read_id":"msg_3"}""")
        waitFor { ConversationStore.lastReadIds.value["conv_1"] == "msg_3" }

        // Closing with the normal-closure code 1000 clears the colleague from the viewers.
        socket.close(1000, null)
        waitFor { ConversationStore.viewers.value["conv_1"].orEmpty().isEmpty() }
    }

    @Test
    fun theOwnAvailabilityChoiceGoesOutOnTheSocket() {
        compose.onNodeWithText("Online").performClick()
        app.idle()
        compose.onNodeWithText("Away").performClick()
        // single holds only while the app's socket is the only one the server has.
        waitFor { synchronized(app.server) { app.server.sockets.single().received.any { it["type"]?.jsonPrimitive?.content == "set_availability" } } }
        assertEquals("away", app.server.users.first { it.email == StandInServer.DEMO_EMAIL }.availability)
    }

    @Test
    fun theAisStreamGrowsChunkByChunkAndEndsWithItsAnswer() {
        compose.onNodeWithText("Maria Lopez").performClick()
        app.idle()
        app.server.aiReplies("conv_1", "Your parcel left the depot this morning.")
        waitFor { messages("conv_1").any { it.senderType == "bot" && it.content == "Your parcel left the depot this morning." } }
        assertEquals(IdleActivity, ConversationStore.stateOf("conv_1"))

        // Decoded frames go straight into the repository, so the stream's steps run in order
        // without the socket; the !! fails the test if a frame does not decode.
        fun frame(json: String) = InboxRepository.applyRealtimeMessage(ServerMessage.decode(json)!!)
        frame("""{"type":"ai_composing_start","conversation_id":"conv_1","ai_request_id":"r1"}""")
        frame("""{"type":"ai_composing_chunk","conversation_id":"conv_1","ai_request_id":"r1","chunk":"Hello","chunk_index":0}""")
        frame("""{"type":"ai_composing_chunk","conversation_id":"conv_1","ai_request_id":"r1","chunk":" there","chunk_index":1}""")
        // Chunks 0 and 1 join in order: Hello followed by a space and there gives Hello there.
        assertEquals("Hello there", (ConversationStore.stateOf("conv_1") as Composing).text)
        app.idle()
        assertTrue(app.texts().toString(), "Hello there" in app.texts())
        // A reset starts over under its own request; a late chunk of the old one is dropped.
        frame("""{"type":"ai_composing_reset","conversation_id":"conv_1","ai_request_id":"r2"}""")
        frame("""{"type":"ai_composing_chunk","conversation_id":"conv_1","ai_request_id":"r1","chunk":"!","chunk_index":2}""")
        // startedAt is copied from the current state, so only the request id r2 and the emptied
        // text are compared.
        assertEquals(Composing("r2", "", (ConversationStore.stateOf("conv_1") as Composing).startedAt), ConversationStore.stateOf("conv_1"))
        // Another request's completion leaves the stream; its own ends it.
        frame("""{"type":"ai_composing_complete","conversation_id":"conv_1","ai_request_id":"r1"}""")
        assertTrue(ConversationStore.stateOf("conv_1") is Composing)
        frame("""{"type":"ai_composing_complete","conversation_id":"conv_1","ai_request_id":"r2"}""")
        assertEquals(IdleActivity, ConversationStore.stateOf("conv_1"))
        // While an agent has taken over, the AI's stream is not shown.
        ConversationStore.setAgentTakeover("conv_1")
        frame("""{"type":"ai_composing_start","conversation_id":"conv_1","ai_request_id":"r3"}""")
        // The take-over is set in the store directly, and r3's start then leaves the state out of
        // Composing.
        assertTrue(ConversationStore.stateOf("conv_1") !is Composing)
        // An image's description replaces the one the conversation had for that message.
        frame("""{"type":"message_image_insight","conversation_id":"conv_1","insight":{"message_id":"msg_3","status":"complete","summary":"A label."}}""")
        // The insight lands in draftsByConversation under the message id, not in the message list.
        assertEquals("A label.", InboxRepository.draftsByConversation["conv_1"]?.get("msg_3")?.summary)
    }
}
