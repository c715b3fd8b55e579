/*
 * Checks the app's own realtime socket against the harness's server. It covers signing in, which
 * connects and authenticates the socket, and how visitor messages update the inbox and the open
 * conversation. It also covers recovery when the server drops or stalls the socket or the app goes
 * offline. client() and sent() read the server's record of the single app socket and the frames it
 * received, and waitFor idles the app until a condition holds. Robolectric's main looper is
 * advanced by hand to run the back-off, ping and silence timers.
 */
package app.realtime

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.conversation.ConversationStore
import app.models.ConnectionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.StandInServer
import server.dropSockets
import server.stallSockets
import server.visitorWrites
import testing.AppHarness
import testing.AppTestRunner
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RealtimeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness(compose)
    }

    @After
    fun tearDown() = app.close()

    /** Frames arrive on OkHttp's threads: idles until [done] holds (a few seconds at most). */
    private fun waitFor(done: () -> Boolean) {
        repeat(20) {
            app.idle()
            if (done()) return
        }
        throw AssertionError("timed out; on screen: ${app.texts()}")
    }

    /** A visitor writes; no device is registered, so no push goes out with it. */
    private fun visitorWrites(conversationId: String, content: String) {
        app.server.devices.clear()
        app.server.visitorWrites(conversationId, content)
    }

    /**
     * single fails unless the server lists exactly one socket, so a dropped socket must be gone
     * from the list before this is called again.
     */
    private fun client() = synchronized(app.server) { app.server.sockets.single() }

    /**
     * A JsonElement's toString keeps a string's quotes, so type ping is matched against "ping"
     * with its quotes. client() takes the same lock again, which the JVM allows.
     */
    private fun sent(type: String) = synchronized(app.server) { client().received.filter { it["type"].toString() == "\"$type\"" } }

    @Test
    fun signingInConnectsTheSocketWhichAuthenticatesWithTheWsToken() {
        app.launch()
        compose.onNodeWithTag("email").performTextInput(StandInServer.DEMO_EMAIL)
        compose.onNodeWithTag("password").performTextInput(StandInServer.DEMO_PASSWORD)
        compose.onNodeWithTag("sign_in").performClick()
        waitFor { ConversationStore.connectionState.value == ConnectionState.Connected }
        assertEquals(StandInServer.DEMO_EMAIL, client().user?.email)
        assertEquals("ws_acme", client().workspaceId)
        // The app keeps the session id the server assigned to this socket.
        assertEquals(client().sessionId, RealtimeConnection.session?.sessionId)
        // The ws token went as the first frame, and it is used up.
        assertEquals("\"auth\"", client().received.first()["type"].toString())
        assertTrue(app.server.wsTokens.isEmpty())
        assertFalse("no banner while connected", app.texts().any { it.startsWith("Connecting") || it.startsWith("Offline") })
    }

    @Test
    fun aVisitorsMessageMovesItsRowToTheTopWithAnUnreadCountAndANotice() {
        app.saveSession()
        app.launch()
        waitFor { ConversationStore.connectionState.value == ConnectionState.Connected }
        val before = app.texts()
        // Before the message Maria Lopez is listed above Jonas Berg; -1 for a missing name fails
        // the range check.
        assertTrue(before.toString(), before.indexOf("Maria Lopez") in 0 until before.indexOf("Jonas Berg"))

        visitorWrites("conv_2", "Is the refund on its way?")
        waitFor { "Jonas Berg: Is the refund on its way?" in app.texts() }
        val after = app.texts()
        assertTrue(after.toString(), after.indexOf("Jonas Berg") in 0 until after.indexOf("Maria Lopez"))
        assertTrue(after.toString(), "Is the refund on its way?" in after)
        assertEquals(1, ConversationStore.unreadCounts.value["conv_2"])
        // The unread badge shows as its own text, 1.
        assertTrue(after.toString(), "1" in after)
    }

    @Test
    fun aVisitorsMessageInTheOpenConversationShowsThereWithoutANotice() {
        app.saveSession()
        app.launch()
        waitFor { ConversationStore.connectionState.value == ConnectionState.Connected }
        compose.onNodeWithText("Maria Lopez").performClick()
        app.idle()
        // Opening the conversation subscribes the socket to it alone.
        assertEquals(setOf("conv_1"), client().subscriptions)

        visitorWrites("conv_1", "Any news on my parcel?")
        waitFor { "Any news on my parcel?" in app.texts() }
        assertNull(ConversationStore.unreadCounts.value["conv_1"])
        // No notice line, which would start with the visitor's name and a colon.
        assertFalse(app.texts().any { it.startsWith("Maria Lopez: ") })
    }

    @Test
    fun whenTheServerDropsTheSocketTheBannerShowsAndTheAppReconnectsAndResubscribes() {
        app.saveSession()
        app.launch()
        waitFor { ConversationStore.connectionState.value == ConnectionState.Connected }
        // The conversation open on screen, as its screen remembers it, with its newest message read.
        RealtimeConnection.account = ActiveConversationIntent("conv_1", null)
        ConversationSessionManager.markRead("conv_1", "msg_3")
        // Waited for so the read frame has left before the drop; the same frame must go out again
        // on the new socket.
        waitFor { sent("read").isNotEmpty() }
        val firstSession = RealtimeConnection.session!!

        app.server.dropSockets()
        waitFor { ConversationStore.connectionState.value == ConnectionState.Reconnecting }
        assertTrue(app.texts().toString(), "Connecting… catching up on what you missed." in app.texts())

        // The back-off waits one to two seconds before the first retry.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        waitFor { ConversationStore.connectionState.value == ConnectionState.Connected }
        // A new session with an epoch one higher restores the subscription, the viewed
        // conversation and the last read id on the new socket.
        assertEquals(firstSession.epoch + 1, RealtimeConnection.session!!.epoch)
        assertEquals(setOf("conv_1"), client().subscriptions)
        assertEquals("conv_1", client().viewing)
        // single: the new socket got exactly one read frame, with msg_3 as a JSON string.
        assertEquals("\"msg_3\"", sent("read").single()["last_read_id"].toString())
        assertFalse(app.texts().any { it.startsWith("Connecting") })
    }

    @Test
    fun aSocketThatFallsSilentIsPingedThenCountedDeadAndReplaced() {
        app.saveSession()
        app.launch()
        waitFor { ConversationStore.connectionState.value == ConnectionState.Connected }
        val firstSession = RealtimeConnection.session!!
        // While the server answers, the pings keep the socket alive.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS)
        waitFor { sent("ping").isNotEmpty() }
        ShadowLooper.idleMainLooper(50, TimeUnit.SECONDS)
        app.idle()
        assertEquals(firstSession, RealtimeConnection.session)

        app.server.stallSockets()
        // Pings go unanswered; once nothing has come for a minute the socket is dropped.
        repeat(14) { ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS) }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // The replacement is told apart by its epoch, one higher than the first session's.
        waitFor { RealtimeConnection.session.let { it != null && it.epoch == firstSession.epoch + 1 } }
        assertEquals(ConnectionState.Connected, ConversationStore.connectionState.value)
    }

    @Test
    fun offlineTheBannerOffersARetryThatConnectsAgain() {
        app.saveSession()
        app.launch()
        waitFor { ConversationStore.connectionState.value == ConnectionState.Connected }
        // The call passes clearAccount = false, and the retry below reconnects without a new
        // sign-in.
        RealtimeConnection.disconnect(clearAccount = false)
        app.idle()
        assertTrue(app.texts().toString(), "Offline. Live updates are paused." in app.texts())

        compose.onNodeWithText("Try again").performClick()
        waitFor { ConversationStore.connectionState.value == ConnectionState.Connected }
        assertFalse(app.texts().any { it.startsWith("Offline") })
    }
}
