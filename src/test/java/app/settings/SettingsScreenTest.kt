/*
 * Drives the settings screens through the Compose test rule against the harness's in-process
 * server, checking both what the screen shows and what changed in the server's users and data
 * afterwards. Each test starts from a fresh `AppHarness` built in `setUp` and closed in
 * `tearDown`. Most tests first call `openSettings`, which saves a session, launches the app and
 * opens the Settings tab. The private helpers then click, scroll and type, and call `app.idle()`
 * after each action so that assertions see the settled UI and server state.
 */
package app.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.conversation.InboxRepository
import app.navigation.AuthState
import app.notifications.DalreNiaState
import app.notifications.MessageMode
import app.notifications.NotificationPrefs
import app.navigation.ConversationRoute
import app.navigation.Tab
import app.navigation.Navigator
import network.body.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.AppHarness
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScreenTest {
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
     * Always clicks the first node whose text matches, so a label that appears twice hits the
     * upper one. The idle call afterwards lets navigation and server calls finish before the
     * caller asserts.
     */
    private fun click(text: String, scroll: Boolean = true) {
        // A row near or below the fold of a list is scrolled into view first.
        if (scroll) scrollTo(text)
        compose.onAllNodesWithText(text)[0].performClick()
        app.idle()
    }

    /**
     * Both attempts run inside `runCatching`, so a screen with no scrollable list, or a text that
     * is not present, does not fail here. The first asks the first scrollable container to bring
     * the text into view; the second scrolls the node itself. A missing text then shows up as a
     * failure in the click or the assertion that follows.
     */
    private fun scrollTo(text: String) {
        runCatching { compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }
        runCatching { compose.onAllNodesWithText(text)[0].performScrollTo() }
    }

    // The switches of the notification settings, top to bottom: the workspace's push, assigned
    // only, hand-over and mute-AI, then quiet hours, sound, vibration and preview.
    private fun switch(index: Int) = compose.onAllNodes(isToggleable(), useUnmergedTree = true)[index]

    /**
     * The switch is scrolled into view before the click because rows low in the list may not be
     * laid out on screen yet.
     */
    private fun toggle(index: Int) {
        switch(index).performScrollTo().performClick()
        app.idle()
    }

    /**
     * `onNode` expects exactly one node that accepts text input, so this helper only works on
     * screens with a single text field. It replaces that field's whole content rather than
     * appending to it.
     */
    private fun type(text: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
        app.idle()
    }

    /**
     * The harness saves a token for the given user before launching, so the app starts signed in
     * and the Settings tab can be clicked at once.
     */
    private fun openSettings(email: String = "owner@acme.test") {
        app.saveSession(email)
        app.launch()
        click("Settings")
    }

    /**
     * Returns null once the server has removed the user, which the account deletion test relies
     * on.
     */
    private fun member(email: String) = app.server.users.firstOrNull { it.email == email }

    @Test
    fun theHubShowsTheAccountAndTheAdminRowsOnlyToOwnersAndAdmins() {
        // The first half checks the owner's view and the second half checks an agent's view. The
        // agent's view comes from saving a second session and restarting the same harness.
        openSettings()
        app.screenshot("settings")
        val owner = app.texts()
        assertTrue(owner.toString(), owner.containsAll(listOf("Olivia Owner", "owner@acme.test", "Acme Support", "Workspace settings", "General", "Team", "Websites", "Snippets", "Billing")))
        scrollTo("Version 1.0.7")
        assertTrue(app.texts().containsAll(listOf("Danger zone", "Delete account", "Version 1.0.7", "Privacy policy and terms")))
        click("Privacy policy and terms")
        // Robolectric's shadow records the intent the activity started, so the privacy row is
        // checked by the URI it opened and not by any screen change.
        assertEquals("https://app.example/privacy", shadowOf(app.activity).nextStartedActivity.dataString)

        app.saveSession("adam@acme.test")
        app.restart()
        click("Settings")
        val agent = app.texts()
        assertTrue(agent.toString(), "Adam Agent" in agent && "Sign out" in agent)
        // An agent still sees the account and sign out rows, but none of the workspace admin rows.
        assertFalse(agent.toString(), agent.any { it in listOf("Workspace settings", "Team", "Websites", "Billing") })
    }

    @Test
    fun aNewNameIsSavedOnTheServerAndShown() {
        openSettings()
        click("Olivia Owner")
        type("Olivia Ortega")
        click("Save")
        // The name is read back from the server's user record, which proves the save went over the
        // API and did not only update the screen.
        assertEquals("Olivia Ortega", member("owner@acme.test")!!.name)
        assertTrue(app.texts().toString(), "Olivia Ortega" in app.texts())
    }

    @Test
    fun theTeamIsListedAndAnInviteAddsOne() {
        openSettings()
        click("Team")
        assertTrue(app.texts().containsAll(listOf("Adam Agent", "adam@acme.test · agent", "Bea Admin")))
        type("carl@acme.test")
        click("Invite")
        // The invite gives the new user the role "agent" in the `ws_acme` workspace.
        assertEquals("agent", member("carl@acme.test")!!.roles["ws_acme"])
        scrollTo("carl@acme.test · agent")
        assertTrue(app.texts().toString(), "carl@acme.test · agent" in app.texts())
    }

    @Test
    fun aWebsiteIsDeactivatedActivatedAndDeletedAndItsAiSwitchRevertsWhenRefused() {
        openSettings()
        click("Websites")
        val docs = app.server.data.websites.first { it.id == "web_docs" }
        // Index 1 among the toggleable nodes is the AI switch of the docs website, as the
        // following check on `docs.aiEnabled` shows. The first click turns the AI on.
        compose.onAllNodes(isToggleable(), useUnmergedTree = true)[1].performClick()
        app.idle()
        assertTrue(docs.aiEnabled)

        // The owner loses the admin role on the server: the next change is refused and undone.
        member("owner@acme.test")!!.roles["ws_acme"] = "agent"
        // Changing the role directly on the server's user object takes effect on the very next
        // request, with no sign-in again. The refused change must leave the server value and the
        // switch both still on.
        compose.onAllNodes(isToggleable(), useUnmergedTree = true)[1].performClick()
        app.idle()
        assertTrue(docs.aiEnabled)
        compose.onAllNodes(isToggleable(), useUnmergedTree = true)[1].assertIsOn()
        assertTrue(app.texts().toString(), "Only owners and admins can change the AI." in app.texts())
        // The owner role is restored here so that the deactivate, activate and delete steps below
        // are allowed.
        member("owner@acme.test")!!.roles["ws_acme"] = "owner"

        click("Acme Docs")
        click("Deactivate")
        assertFalse(docs.active)
        click("Activate")
        assertTrue(docs.active)
        // After the website is activated again, its button offers "Deactivate" once more.
        assertTrue("Deactivate" in app.texts())

        // A delete goes back to the list, which no longer holds the website.
        click("Delete")
        assertFalse(docs in app.server.data.websites)
        assertTrue(app.texts().toString(), "Acme Shop" in app.texts() && "Acme Docs" !in app.texts())
    }

    @Test
    fun snippetsAndTheFreePlanAreShown() {
        openSettings()
        click("Snippets")
        val titles = app.server.data.snippets.map { it.title }
        assertTrue(app.texts().toString(), app.texts().containsAll(titles))
        // Popping the back stack directly returns to the Settings hub, so the Billing row can be
        // clicked next.
        Navigator.popBackStack()
        app.idle()
        click("Billing")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Plan: Free", "AI credits left: 98")))
    }

    @Test
    fun switchingWorkspaceSendsTheNewWorkspaceWithTheNextRequests() {
        openSettings()
        click("Acme Support")
        // The workspace option is clicked where it stands, with the scroll step skipped.
        click("Side Project", scroll = false)
        assertEquals("ws_side", ApiClient.workspaceId)
        // The switch reaches both sides: the client's `workspaceId`, which is sent with later
        // requests, and the user's current workspace stored on the server.
        assertEquals("ws_side", member("owner@acme.test")!!.currentWorkspaceId)
        click("Settings")
        click("Team")
        val team = app.texts()
        // The new workspace's team holds the owner but not the agent, so this list must have been
        // fetched for the new workspace.
        assertTrue(team.toString(), "Olivia Owner" in team && "Adam Agent" !in team)
    }

    @Test
    fun aConversationLinkSwitchesToItsWorkspaceFirst() {
        // The server's current workspace is set to the other one before launch, so the link's `ws`
        // parameter has to switch it back.
        member("owner@acme.test")!!.currentWorkspaceId = "ws_side"
        app.saveSession()
        app.launch("exampleappmobile://conversation/conv_1?ws=ws_acme")
        assertEquals("ws_acme", member("owner@acme.test")!!.currentWorkspaceId)
        assertEquals("ws_acme", ApiClient.workspaceId)
        // Only the linked conversation is pushed onto the Inbox stack, with no other route above
        // or below it.
        assertEquals(listOf(ConversationRoute("conv_1")), Navigator.getTabItems(Tab.Inbox))
    }

    @Test
    fun notificationChoicesAreKeptEncryptedAndTheWorkspacesPushSettingsOnTheServer() {
        openSettings()
        click("Notifications")
        click("Only when the AI hands over")
        // Following the switch order above: index 4 turns quiet hours on, index 5 turns sound off,
        // and index 1 turns assigned-only on.
        toggle(4)
        toggle(5)
        toggle(1)
        // The quiet hours end at 07:00: the slider snaps to a hair under 7, which is still hour 7.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[1].performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(7f) }
        app.idle()
        app.screenshot("notifications")
        // The choices are read back from `DalreNiaState.prefs` under the key `prefs_v1` as JSON
        // for `NotificationPrefs`. A missing key fails the test at the `!!`.
        val saved = DalreNiaState.json.decodeFromString(NotificationPrefs.serializer(), DalreNiaState.prefs!!.getString("prefs_v1", null)!!)
        assertEquals(MessageMode.EscalationOnly, saved.mode)
        assertTrue(saved.quietHoursEnabled && !saved.soundEnabled)
        assertEquals(7, saved.quietHoursEnd)
        assertTrue(app.texts().contains("07:00"))
        // Assigned-only is a workspace push setting, so it is checked on the server's user record
        // and not in the local preferences.
        assertTrue(member("owner@acme.test")!!.notificationSettings.assignedOnly)

        app.restart()
        // After the restart, the same three switches must show the saved states: on, off and on.
        switch(4).assertIsOn()
        switch(5).assertIsOff()
        switch(1).assertIsOn()
        // These texts only appear when quiet hours are on.
        assertTrue(app.texts().containsAll(listOf("From", "To", "Only priority conversations still come through.")))
    }

    @Test
    fun deletingTheOwnersAccountListsTheBlockersAndAnAgentsSignsOut() {
        openSettings()
        click("Delete account")
        type("owner@acme.test")
        click("Delete")
        // The owner's deletion is refused, and the screen lists the blocking workspace with its
        // count of other members. The user must still exist on the server.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Hand over your workspaces first", "Acme Support", "3 other members")))
        assertTrue(member("owner@acme.test") != null)

        app.saveSession("adam@acme.test")
        app.restart()
        click("Settings")
        click("Delete account")
        type("adam@acme.test")
        click("Delete")
        assertNull(member("adam@acme.test"))
        // Deleting an agent's own account removes the user from the server and leaves the app on
        // the login state.
        assertEquals(AuthState.Login, Navigator.authState.value)
    }

    @Test
    fun signingOutEndsTheSessionAndARestartStaysOnLogin() {
        // `saveSession` returns the token it stored, so the test can later check that the server
        // forgot it.
        val token = app.saveSession()
        app.launch()
        click("Settings")
        assertTrue(InboxRepository.threadsState.isNotEmpty())
        click("Sign out")
        assertEquals(AuthState.Login, Navigator.authState.value)
        // Signing out must clear the cached inbox threads as well as the auth state.
        assertTrue(InboxRepository.threadsState.isEmpty())
        assertFalse(app.server.tokens.containsKey(token))
        app.restart()
        assertEquals(AuthState.Login, Navigator.authState.value)
        assertTrue(app.texts().toString(), "Sign in" in app.texts())
    }
}
