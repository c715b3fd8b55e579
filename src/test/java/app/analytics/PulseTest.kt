/*
 * Tests the Pulse dashboard against the harness's server, with every test starting signed in. It
 * covers the counts the dashboard shows, a refresh after the server's data changes, tapping a
 * folder to open a filtered inbox, and the error state once the server is shut down.
 */
package app.analytics

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.conversation.InboxFilterStore
import app.navigation.Navigator
import app.navigation.Tab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import testing.AppHarness
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PulseTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness(compose)
        app.saveSession()
    }

    @After
    fun tearDown() = app.close()

    /**
     * Returns the server's own conversation record, so changing its fields changes what the app
     * gets on its next request.
     */
    private fun conversation(id: String) = app.server.data.conversations.first { it.id == id }

    @Test
    fun thePulseShowsTheServersCountsAndRefreshShowsNewOnes() {
        app.launch()
        // Reaches the Pulse through a deep link rather than through its tab.
        app.open("exampleappmobile://dashboard")
        val texts = app.texts()
        app.screenshot("pulse")
        assertTrue(texts.toString(), texts.containsAll(listOf("1 conversation needs attention", "Open", "2", "Unassigned", "1", "Pending", "2 on site now")))
        assertTrue(texts.toString(), "The AI is paused in 1 conversation." in texts)

        // Changing the server's data alone shows nothing on screen until Refresh is tapped.
        conversation("conv_1").assignedUserId = 2
        conversation("conv_2").aiPaused = false
        compose.onNodeWithContentDescription("Refresh").performClick()
        app.idle()
        val after = app.texts()
        // With these two changes, nothing needs attention any more and the AI-paused notice is
        // gone.
        assertTrue(after.toString(), "All clear" in after && after.none { it.startsWith("The AI is paused") })
    }

    @Test
    fun tappingAFolderOpensTheInboxFilteredToIt() {
        app.launch()
        app.click("Pulse")
        app.click("Unassigned")
        assertEquals(Tab.Inbox, Navigator.getTab())
        // The chosen folder is kept in InboxFilterStore, so the inbox opens already filtered to
        // unassigned conversations.
        assertEquals("unassigned", InboxFilterStore.filters.assigned)
        val texts = app.texts()
        assertTrue(texts.toString(), "Maria Lopez" in texts && "Jonas Berg" !in texts)
    }

    @Test
    fun withTheServerGoneThePulseShowsTheErrorState() {
        app.launch()
        // The server is shut down after launch, so the app opens normally and only the Pulse's own
        // request fails.
        app.server.shutdown()
        app.click("Pulse")
        val texts = app.texts()
        assertTrue(texts.toString(), "Try again" in texts)
        assertFalse(texts.toString(), "Unassigned" in texts)
    }
}
