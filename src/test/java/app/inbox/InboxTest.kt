/*
 * Drives the inbox screen end to end through AppHarness against the server's seeded conversations.
 * It reads what is on screen with app.texts() and checks the server's data and the app's stores
 * after each gesture. Each test starts from a saved session, so launch lands signed in on the
 * inbox, and each test closes the harness afterwards. The cases cover the default open list and
 * its counts, a filter and sort kept across a restart, search after its wait, swipe actions, the
 * own availability, row navigation, and the error state with its retry.
 */
package app.inbox

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import app.conversation.InboxFilterStore
import app.navigation.ConversationRoute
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
import server.Conversation
import testing.AppHarness
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InboxTest {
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
     * Looks the conversation up in the server's data rather than the app's, so swipe effects are
     * checked where they were stored; first throws if no conversation has that id.
     */
    private fun conversation(id: String) = app.server.data.conversations.first { it.id == id }

    @Test
    fun theInboxTabShowsTheOpenConversationsWithTheServersCounts() {
        app.launch()
        val texts = app.texts()
        app.screenshot("inbox")
        // The counts add up: Open 2, Pending 1 and Resolved 1 make All 4. Priya Shah only shows
        // once All is chosen, so she is outside the open list.
        assertTrue(texts.toString(), texts.containsAll(listOf("Maria Lopez", "Order not arrived", "Jonas Berg", "All 4", "Open 2", "Pending 1", "Resolved 1", "Starred 1")))
        assertFalse(texts.toString(), "Priya Shah" in texts)
    }

    @Test
    fun aFilterAndASortNarrowTheListAndAreStillSetAfterARestart() {
        app.launch()
        app.click("All 4")
        compose.onNodeWithContentDescription("Filters").performClick()
        app.click("Oldest first")
        val oldestFirst = app.texts()
        // Priya Shah must come before Jonas Berg; indexOf gives -1 for a missing name, which falls
        // outside the range and fails the check.
        assertTrue(oldestFirst.toString(), oldestFirst.indexOf("Priya Shah") in 0 until oldestFirst.indexOf("Jonas Berg"))
        compose.onNodeWithContentDescription("Filters").performClick()
        app.click("Unassigned")
        assertTrue(app.texts().let { "Maria Lopez" in it && "Jonas Berg" !in it && "Priya Shah" !in it })

        // A new start reads the filters back from the preferences file.
        InboxFilterStore.load()
        app.restart()
        val texts = app.texts()
        assertTrue(texts.toString(), "Maria Lopez" in texts && "Jonas Berg" !in texts)
        assertEquals(InboxFilterStore.SORT_OLDEST, InboxFilterStore.sort)
        // The All status adds no key here, so only the assignee filter and the sort reach the
        // request.
        assertEquals(mapOf("assigned" to "unassigned", "sort" to "oldest"), InboxFilterStore.buildQueryParams())
    }

    @Test
    fun searchFindsAConversationByAWordOfItsMessagesAndClearingShowsTheListAgain() {
        app.launch()
        compose.onNode(hasSetTextAction()).performTextInput("refund")
        // The search waits 300 ms after the last keystroke.
        compose.mainClock.advanceTimeBy(400)
        app.idle()
        val found = app.texts()
        assertTrue(found.toString(), "Jonas Berg" in found && found.any { it.startsWith("Sorry about that, I'll arrange a refund") })
        assertFalse(found.toString(), "Maria Lopez" in found)
        compose.onNodeWithContentDescription("Clear search").performClick()
        app.idle()
        assertTrue(app.texts().containsAll(listOf("Maria Lopez", "Jonas Berg")))
    }

    @Test
    fun swipingARowStarsItOneWayAndResolvesItTheOther() {
        app.launch()
        compose.onNodeWithText("Maria Lopez").performTouchInput { swipeLeft() }
        app.idle()
        // A left swipe stars the row for user 1, the account whose availability the app shows as
        // its own, and the Starred count goes from 1 to 2.
        assertTrue(1 in conversation("conv_1").starredBy)
        assertTrue(app.texts().contains("Starred 2"))

        compose.onNodeWithText("Maria Lopez").performTouchInput { swipeRight() }
        app.idle()
        assertEquals("resolved", conversation("conv_1").status)
        // A right swipe resolves it: the row leaves the open list and Resolved goes from 1 to 2.
        assertTrue(app.texts().let { "Maria Lopez" !in it && "Resolved 2" in it })
    }

    @Test
    fun theOwnAvailabilityIsReadFromAndStoredOnTheServer() {
        app.server.users.first { it.id == 1 }.availability = "away"
        app.launch()
        // The chip shows the server's value; tapping it opens the choices, and Invisible is stored
        // on the server as offline.
        app.click("Away")
        app.click("Invisible")
        assertEquals("offline", app.server.users.first { it.id == 1 }.availability)
        assertTrue(app.texts().contains("Invisible"))
    }

    @Test
    fun aRowTapSelectsTheConversationAndPushesItsRoute() {
        app.launch()
        app.click("Pulse")
        app.open("exampleappmobile://inbox")
        app.click("Maria Lopez")
        // After the deep link the inbox stack holds exactly the one route that the tap pushed.
        assertEquals(listOf(ConversationRoute("conv_1")), Navigator.getTabItems(Tab.Inbox))
        assertEquals("conv_1", InboxFilterStore.selectedConversationId.value)
    }

    @Test
    fun aFailingServerShowsTheErrorAndRetryLoadsTheList() {
        // A conversation on a website the server does not know makes its inbox answer 500.
        val broken = Conversation("conv_x", "ws_acme", "web_gone", "vis_1", "question", "open", false, null, null, false, "2026-01-01T00:00:00Z")
        app.server.data.conversations += broken
        app.launch()
        assertTrue(app.texts().let { "Retry" in it && "Maria Lopez" !in it })

        // Removing the same instance restores the seeded data, so the retry gets a normal answer.
        app.server.data.conversations -= broken
        app.click("Retry")
        assertTrue(app.texts().containsAll(listOf("Maria Lopez", "Jonas Berg")))
    }
}
