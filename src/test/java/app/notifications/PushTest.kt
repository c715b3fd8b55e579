/*
 * Checks how the push token follows the session and how the notification mode drives the digest
 * job. Signing in through the form registers the device's token with the server and stores it in
 * preferences under push_token; signing out removes both and deletes the token. A new token, at
 * the next start or while the app runs, takes the registered one's place. Choosing digest or
 * batched mode on the settings screen enqueues or cancels the periodic job.
 */
package app.notifications

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import core.AckReplyApp
import fcm.FirebaseMessagingStandIn
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer
import testing.AppHarness
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
class PushTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness(compose)
    }

    @After
    fun tearDown() = app.close()

    /**
     * Takes the first match, since onNodeWithText fails when several nodes share a text. It tries
     * a scroll first, which throws for a node outside any scrollable container and is then
     * ignored, and idles after the click.
     */
    private fun click(text: String) {
        runCatching { compose.onAllNodesWithText(text)[0].performScrollTo() }
        compose.onAllNodesWithText(text)[0].performClick()
        app.idle()
    }

    @Test
    fun signInRegistersTheDevicesTokenAndSignOutRemovesIt() {
        app.launch()
        compose.onNodeWithTag("email").performTextInput(StandInServer.DEMO_EMAIL)
        compose.onNodeWithTag("password").performTextInput(StandInServer.DEMO_PASSWORD)
        compose.onNodeWithTag("sign_in").performClick()
        app.idle()
        val token = FirebaseMessagingStandIn.liveToken!!
        assertEquals(StandInServer.DEMO_EMAIL, app.server.devices[token]?.email)
        assertEquals(token, AckReplyApp.instance.prefs.getString("push_token", null))

        click("Settings")
        // A lazy list may not have composed the Sign out row yet, so the first scrollable
        // container scrolls until it has.
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("Sign out"))
        click("Sign out")
        assertNull(app.server.devices[token])
        assertNull(AckReplyApp.instance.prefs.getString("push_token", null))
        assertNull(FirebaseMessagingStandIn.liveToken)
    }

    @Test
    fun aNewTokenIsRegisteredAtTheNextStartAndWhileTheAppRuns() {
        app.saveSession()
        app.launch()
        val first = FirebaseMessagingStandIn.liveToken!!
        assertEquals(StandInServer.DEMO_EMAIL, app.server.devices[first]?.email)

        // Firebase drops the device's token; the next start gets a new one.
        FirebaseMessagingStandIn.deleteToken(FirebaseMessagingStandIn.SENDER_ID, "FCM")
        app.restart()
        val second = FirebaseMessagingStandIn.liveToken!!
        // Only the new token is registered; the one deleted before the restart is gone from the
        // server.
        assertEquals(setOf(second), app.server.devices.keys)
        assertEquals(second, AckReplyApp.instance.prefs.getString("push_token", null))

        // A token refreshed while the app runs reaches its messaging service, which registers it.
        val third = FirebaseMessagingStandIn.refreshToken()
        // Idles so the new token reaches the app's messaging service and its registration call
        // finishes.
        app.idle()
        assertEquals(StandInServer.DEMO_EMAIL, app.server.devices[third]?.email)
        assertEquals(third, AckReplyApp.instance.prefs.getString("push_token", null))
    }

    @Test
    fun choosingDigestOnScreenKeepsThePeriodicDigestAndAnotherModeCancelsIt() {
        app.saveSession()
        app.launch()
        click("Settings")
        click("Notifications")
        val workManager = WorkManager.getInstance(app.activity)
        // single fails unless exactly one job carries the digest name.
        fun digest() = workManager.getWorkInfosForUniqueWork("dalrenia_digest_notifications").get().single()

        click("A digest every 15 minutes")
        // Periodic work with the test helper runs its first period at once.
        assertTrue(digest().state in setOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING))
        // 15 × 60 × 1000 = 900,000 ms, the fifteen minutes the option offers.
        assertEquals(15 * 60 * 1000L, digest().periodicityInfo?.repeatIntervalMillis)
        assertEquals(BatchMode.Digest, DalreNiaState.current().batchMode)

        click("Gathered every few minutes")
        // Switching to batched cancels the unique digest job, which stays listed as CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, digest().state)
        assertEquals(BatchMode.Batched, DalreNiaState.current().batchMode)
    }
}
