/*
 * Checks how the app starts and routes. It covers cold starts with and without a saved token, role
 * limits on settings routes, deep links in both signed-out and signed-in states, back navigation,
 * and the Inbox tab's unread badge. Each test builds a fresh `AppHarness`, saves a session when it
 * needs one, and launches, restarts or opens links through it. Assertions read the shared
 * `Navigator`, `ApiClient` and `ConversationStore` objects directly, as well as the composed
 * texts.
 */
package com.dalrenia.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.conversation.ActiveConversation
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.conversation.ConversationStore
import app.models.ConnectionState
import app.navigation.AuthState
import app.navigation.ApiException
import app.navigation.WebsiteRoute
import app.navigation.ConversationRoute
import app.navigation.Navigator
import app.navigation.Route
import app.navigation.SettingsRoute
import app.navigation.Tab
import app.navigation.TeamRoute
import app.navigation.VisitorsRoute
import core.AckReplyApp
import network.body.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer
import server.visitorWrites
import testing.AppHarness
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness(compose)
    }

    @After
    fun tearDown() = app.close()

    @Test
    fun coldStartWithoutTokenEndsOnLoginWithoutCallingTheServer() {
        app.launch()
        assertEquals(AuthState.Login, Navigator.getAuthState())
        // With no saved token the app must decide on login without sending a single request to the
        // server.
        assertEquals(0, app.server.requestCount)
    }

    @Test
    fun savedTokenOpensTheAppWithTheUserApplied() {
        app.saveSession()
        app.launch()
        assertEquals(AuthState.App, Navigator.getAuthState())
        // The signed-in user's name and role are read back through `ActiveConversation`, and the
        // client's `workspaceId` is set to the user's current workspace.
        assertEquals("Olivia Owner", ActiveConversation.conversation?.name)
        assertEquals("owner", ActiveConversation.assigneeNameState.value)
        assertEquals("ws_acme", ApiClient.workspaceId)
        assertTrue(app.texts().containsAll(listOf("Inbox", "Pulse", "Analytics", "Settings")))
    }

    @Test
    fun settingsPagesBeyondTheHubNeedAnOwnerOrAdmin() {
        app.saveSession("adam@acme.test")
        app.launch()
        assertTrue(Navigator.canNavigate(SettingsRoute))
        // An agent may open the Settings hub but not the Team page. The later
        // `navigate(TeamRoute)` is ignored, so the Settings stack stays empty.
        assertTrue(!Navigator.canNavigate(TeamRoute))
        Navigator.navigate(TeamRoute)
        assertTrue(Navigator.getTabItems(Tab.Settings).isEmpty())

        // The first harness is closed before it is replaced, because `tearDown` only closes the
        // harness held in `app` at the end.
        app.close()
        app = AppHarness(compose)
        app.saveSession()
        app.launch()
        Navigator.navigate(TeamRoute)
        assertEquals(listOf(TeamRoute), Navigator.getTabItems(Tab.Settings))
    }

    @Test
    fun rejectedTokenClearsTheSavedSession() {
        // An invalid token is written straight into the preferences under `session_token` before
        // launch, so the server rejects it during the session check.
        AckReplyApp.instance.prefs.edit().putString("session_token", "expired").commit()
        app.launch()
        assertEquals(AuthState.Login, Navigator.getAuthState())
        assertNull(AckReplyApp.instance.savedToken())
    }

    @Test
    fun serverErrorKeepsTheSavedSession() {
        app.saveSession()
        // The base URL is changed before launch. The app still ends on login, but unlike the
        // rejected token case above, the saved token is kept.
        ApiClient.BASE_URL = "http://127.0.0.1:9/api"
        app.launch()
        assertEquals(AuthState.Login, Navigator.getAuthState())
        assertTrue(AckReplyApp.instance.savedToken() != null)
    }

    @Test
    fun eachDeepLinkOpensItsScreenFromAColdStartAndFromTheRunningApp() {
        // Signed out, the sign-in links: each from a cold start, then to the running app.
        val signIn = listOf(
            "forgot-password" to "Send reset link",
            "login" to "Sign in to your workspace",
            "register" to "Sign in to your workspace",
            "reset-password?token=abc&email=owner%40acme.test" to "Choose a new password",
        )
        for ((link, text) in signIn) {
            app.restart("exampleappmobile://$link")
            assertTrue("$link from a cold start", text in app.texts())
            // A different sign-in link is opened first, so that opening the same link again is a
            // real navigation and not a screen that is already showing. For `forgot-password` the
            // other link is `login`, and for every other link it is `forgot-password`.
            app.open(if (link == "forgot-password") "exampleappmobile://login" else "exampleappmobile://forgot-password")
            app.open("exampleappmobile://$link")
            assertTrue("$link in the running app", text in app.texts())
        }
        // The reset link's `token=abc` and its percent-encoded email come back in `Navigator`,
        // with the email decoded so that it equals `StandInServer.DEMO_EMAIL`.
        assertEquals("abc", Navigator.resetToken.value)
        assertEquals(StandInServer.DEMO_EMAIL, Navigator.resetEmail.value)

        // Signed in, the app's links: each screen from a cold start, then from another tab.
        app.saveSession()
        val screens = listOf(
            "dashboard" to "1 conversation needs attention",
            "inbox" to "Order not arrived",
            "notifications" to "Quiet hours",
            "settings" to "Current name",
            "visitors" to "2 online of 4 visitors",
            "conversation/conv_1?ws=ws_acme" to "Hi, my order #1042 has not arrived yet.",
        )
        for ((link, text) in screens) {
            app.restart("exampleappmobile://$link")
            assertTrue("$link from a cold start: ${app.texts()}", text in app.texts())
            // Switching to Analytics and checking that the text is gone proves that the later open
            // is what brings the screen back.
            Navigator.switchTab(Tab.Analytics)
            app.idle()
            assertTrue(text !in app.texts())
            app.open("exampleappmobile://$link")
            assertTrue("$link in the running app: ${app.texts()}", text in app.texts())
        }
        // After the conversation link has been opened twice, the Inbox stack still holds that
        // conversation only once.
        assertEquals(listOf(ConversationRoute("conv_1")), Navigator.getTabItems(Tab.Inbox))
    }

    @Test
    fun signedOutAppLinksAreDroppedButAConversationWaitsForSignIn() {
        // While signed out, the `visitors` link is dropped, and so are the conversation link
        // without an id and the link with another scheme. Only the conversation with an id is kept
        // for after sign-in, together with its workspace. The key is still `c42` after the later
        // links, so they did not overwrite it.
        app.launch("exampleappmobile://visitors")
        app.open("exampleappmobile://conversation/c42?ws=ws_acme")
        app.open("exampleappmobile://conversation")
        app.open("otherscheme://settings")
        assertEquals(AuthState.Login, Navigator.getAuthState())
        assertTrue(Navigator.getTabItems(Tab.Pulse).isEmpty())
        assertEquals("c42", Navigator.conversationKey.value)
        assertEquals("ws_acme", Navigator.workspaceId.value)
    }

    @Test
    fun backFromAPushedRouteReturnsToTheTabsRoot() {
        app.saveSession()
        app.launch("exampleappmobile://visitors")
        assertEquals(listOf(VisitorsRoute), Navigator.getTabItems(Tab.Pulse))
        // A system back from a pushed route pops it and leaves the activity running rather than
        // finishing it.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        assertTrue(Navigator.getTabItems(Tab.Pulse).isEmpty())
        assertTrue("1 conversation needs attention" in app.texts())
        assertTrue(!app.activity.isFinishing)

        // A page two deep in Settings: back twice, by the system and by the top bar's arrow.
        compose.onNodeWithText("Settings", useUnmergedTree = true).performClick()
        // The Websites row lies below the fold of the hub, so the scrollable list is asked to
        // bring it into view first.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Websites"))
        compose.onNodeWithText("Websites").performClick()
        app.idle()
        compose.onNodeWithText("Acme Docs").performClick()
        app.idle()
        // Opening a website leaves two entries on the Settings stack, the second being the docs
        // website's route. A system back removes only that second entry.
        assertEquals(listOf(ApiException, WebsiteRoute("web_docs")), Navigator.getTabItems(Tab.Settings))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        assertEquals(listOf<Route>(ApiException), Navigator.getTabItems(Tab.Settings))
        assertTrue("Acme Shop" in app.texts())
        // The top bar's Back arrow pops the last entry, which returns to the hub with the user's
        // name.
        compose.onNodeWithContentDescription("Back").performClick()
        app.idle()
        assertTrue(Navigator.getTabItems(Tab.Settings).isEmpty())
        assertTrue("Olivia Owner" in app.texts())
    }

    @Test
    fun theInboxTabsBadgeShowsTheUnreadCountTheInboxHolds() {
        app.saveSession()
        app.launch()
        Navigator.switchTab(Tab.Analytics)
        // The app is idled until the store reports it is connected, at most 20 times, so the test
        // does not hang if it never connects.
        repeat(20) { if (ConversationStore.connectionState.value != ConnectionState.Connected) app.idle() }
        app.server.devices.clear()
        app.server.visitorWrites("conv_1", "Any news?")
        app.server.visitorWrites("conv_2", "Hello?")
        app.server.visitorWrites("conv_2", "Still there?")
        // Three messages are written, one to `conv_1` and two to `conv_2`, so the loop waits until
        // the unread counts sum to 3, again bounded at 20 idles.
        repeat(20) { if (ConversationStore.unreadCounts.value.values.sum() < 3) app.idle() }
        // The Inbox tab's badge (the bar's icons are left out of the merged tree).
        compose.onNode(hasText("3") and hasAnyAncestor(hasClickAction() and hasAnyChild(hasText("Inbox"))), useUnmergedTree = true)
            .assertExists()
        assertEquals(mapOf("conv_1" to 1, "conv_2" to 2), ConversationStore.unreadCounts.value)
    }
}
