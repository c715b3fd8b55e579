package com.dalrenia.android

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.conversation.ActiveConversation
import app.navigation.AuthState
import app.navigation.ConversationRoute
import app.navigation.Navigator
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
        assertEquals(0, app.server.requestCount)
    }

    @Test
    fun savedTokenOpensTheAppWithTheUserApplied() {
        app.saveSession()
        app.launch()
        assertEquals(AuthState.App, Navigator.getAuthState())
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
        assertTrue(!Navigator.canNavigate(TeamRoute))
        Navigator.navigate(TeamRoute)
        assertTrue(Navigator.getTabItems(Tab.Settings).isEmpty())

        app.close()
        app = AppHarness(compose)
        app.saveSession()
        app.launch()
        Navigator.navigate(TeamRoute)
        assertEquals(listOf(TeamRoute), Navigator.getTabItems(Tab.Settings))
    }

    @Test
    fun rejectedTokenClearsTheSavedSession() {
        AckReplyApp.instance.prefs.edit().putString("session_token", "expired").commit()
        app.launch()
        assertEquals(AuthState.Login, Navigator.getAuthState())
        assertNull(AckReplyApp.instance.savedToken())
    }

    @Test
    fun serverErrorKeepsTheSavedSession() {
        app.saveSession()
        ApiClient.BASE_URL = "http://127.0.0.1:9/api"
        app.launch()
        assertEquals(AuthState.Login, Navigator.getAuthState())
        assertTrue(AckReplyApp.instance.savedToken() != null)
    }

    @Test
    fun deepLinksRouteAsHandleDeepLinkSays() {
        app.launch("exampleappmobile://reset-password?token=abc&email=owner%40acme.test")
        assertEquals(AuthState.ResetPassword, Navigator.getAuthState())
        assertEquals("abc", Navigator.resetToken.value)
        assertEquals(StandInServer.DEMO_EMAIL, Navigator.resetEmail.value)

        app.open("exampleappmobile://forgot-password")
        assertEquals(AuthState.ForgotPassword, Navigator.getAuthState())

        // Signed out, app routes are dropped but a conversation link keeps its key for later.
        app.open("exampleappmobile://visitors")
        app.open("exampleappmobile://conversation/c42?ws=ws_acme")
        app.open("otherscheme://settings")
        assertTrue(Navigator.getTabItems(Tab.Pulse).isEmpty())
        assertEquals("c42", Navigator.conversationKey.value)
        assertEquals("ws_acme", Navigator.workspaceId.value)
    }

    @Test
    fun deepLinksOpenRoutesOnceSignedIn() {
        app.saveSession()
        app.launch()
        app.open("exampleappmobile://visitors")
        assertEquals(Tab.Pulse, Navigator.getTab())
        assertEquals(listOf(VisitorsRoute), Navigator.getTabItems(Tab.Pulse))
        assertTrue(app.texts().containsAll(listOf("Visitors", "2 online of 4 visitors", "Maria Lopez", "On /checkout", "Jonas Berg")))
        // Back pops the tab's route before it would leave the app.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        assertTrue(Navigator.getTabItems(Tab.Pulse).isEmpty())
        assertTrue(!app.activity.isFinishing)

        app.open("exampleappmobile://conversation/c7")
        assertEquals(Tab.Inbox, Navigator.getTab())
        // The link is taken once and opens the conversation on the Inbox tab.
        assertEquals(null, Navigator.conversationKey.value)
        assertEquals(listOf(ConversationRoute("c7")), Navigator.getTabItems(Tab.Inbox))
    }

}
