/*
 * Drives the conversation screen's actions end to end. Each test launches the app through
 * AppHarness against the in-process server that the harness starts, taps through the UI, and then
 * checks both the server's data and the texts on screen. setUp saves a session before any launch,
 * so the open helper lands in the signed-in inbox. The helpers wrap the repeated steps: opening
 * the overflow menu, looking a conversation up on the server by id, and launching the app and then
 * tapping an inbox row.
 */
package app.conversation

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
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
import server.Conversation
import testing.AppHarness
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConversationActionsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        // The harness resets the process-wide navigation, inbox and notification state and starts
        // the server, so each test begins from a new launch.
        app = AppHarness(compose)
        // The token must be stored before launch() for the app to start signed in instead of at
        // the login screen.
        app.saveSession()
    }

    @After
    fun tearDown() = app.close()

    private fun menu(item: String) {
        // The menu items exist only while the menu is open, so idle() lets them compose before the
        // item is found by its text.
        compose.onNodeWithContentDescription("More actions").performClick()
        app.idle()
        app.click(item)
    }

    /**
     * first throws when no conversation has the id, so a lookup after the conversation is removed
     * fails the test instead of returning null.
     */
    private fun conversation(id: String): Conversation = app.server.data.conversations.first { it.id == id }

    private fun open(name: String) {
        app.launch()
        app.click(name)
    }

    @Test
    fun aMessageIsEditedThenDeletedOnTheServerAndInTheList() {
        open("Jonas Berg")
        val original = "Sorry about that, I'll arrange a refund right away."
        // Edit and Delete are reached by long-pressing the message bubble; idle() lets that menu
        // appear.
        compose.onNodeWithText(original).performTouchInput { longClick() }
        app.idle()
        app.click("Edit")
        // The bubble and the edit field can both show the original text; requiring a set-text
        // action picks the field.
        compose.onNode(hasSetTextAction() and hasText(original)).performTextReplacement("The refund is on its way.")
        app.click("Save")
        val message = app.server.data.messages.first { it.id == "msg_5" }
        assertEquals("The refund is on its way.", message.content)
        assertTrue(app.texts().contains("The refund is on its way."))

        compose.onNodeWithText("The refund is on its way.").performTouchInput { longClick() }
        app.idle()
        app.click("Delete")
        // Once the confirmation shows, several nodes read "Delete"; the last one in the tree is
        // pressed to confirm.
        compose.onAllNodes(hasText("Delete")).onLast().performClick()
        app.idle()
        assertTrue(app.server.data.messages.none { it.id == "msg_5" })
        assertFalse(app.texts().contains("The refund is on its way."))
    }

    @Test
    fun resolveThenReopen() {
        open("Jonas Berg")
        app.click("Resolve")
        assertEquals("resolved", conversation("conv_2").status)
        app.click("Reopen")
        assertEquals("open", conversation("conv_2").status)
        // The button's label returns to Resolve once the conversation is open again.
        assertTrue(app.texts().contains("Resolve"))
    }

    @Test
    fun starAssignToAdamAndUnassign() {
        open("Maria Lopez")
        menu("Star")
        assertTrue(1 in conversation("conv_1").starredBy)
        menu("Assign to Adam Agent")
        assertEquals(2, conversation("conv_1").assignedUserId)
        menu("Unassign")
        assertNull(conversation("conv_1").assignedUserId)
        compose.onNodeWithContentDescription("More actions").performClick()
        app.idle()
        // The menu is reopened after unassigning so the labels can be checked: Star has become
        // Unstar, and assigning is offered again. Passing texts() as the message prints the whole
        // screen on failure.
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Unstar", "Assign to Adam Agent")))
    }

    @Test
    fun joinThenLeaveTakeOverThenResumeTheAi() {
        open("Maria Lopez")
        // The join button is the widest on screen.
        val buttons = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
        val nodes = compose.onAllNodes(buttons).fetchSemanticsNodes()
        // These buttons are matched by role, not text, so the node list is fetched first to find
        // the widest button's index; the same index in a new query is then clicked, which relies
        // on both queries listing the nodes in the same order.
        compose.onAllNodes(buttons)[nodes.indexOf(nodes.maxBy { it.size.width })].performClick()
        app.idle()
        assertEquals(listOf(1), conversation("conv_1").handlers)
        menu("Leave chat")
        // Leaving asks for confirmation; the last "Leave chat" node is the one that confirms.
        compose.onAllNodes(hasText("Leave chat")).onLast().performClick()
        app.idle()
        assertTrue(conversation("conv_1").handlers.isEmpty())
        assertTrue(app.texts().contains("Nobody has joined"))

        menu("Take over from AI")
        assertTrue(conversation("conv_1").aiPaused)
        menu("Resume AI")
        assertFalse(conversation("conv_1").aiPaused)
    }

    @Test
    fun theVisitorSheetShowsTheVisitorAndStoresTheAiRatingAndRemarks() {
        open("Maria Lopez")
        menu("Visitor info")
        val texts = app.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("maria@example.test", "Madrid, ES", "Mobile", "Chrome", "Android", "Acme Shop", "Shipping", "AI feedback")))

        // Tapping a rating is stored at once, unlike the remarks below.
        app.click("4")
        assertEquals(4, conversation("conv_1").aiQualityRating)
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Good tone")
        // The remarks are saved once typing has paused for 800 ms.
        app.idle()
        // Right after typing, the server still holds the empty remark; moving the test clock by
        // 900 ms passes the 800 ms pause and lets the save run.
        assertEquals("", conversation("conv_1").aiQualityRemarks)
        compose.mainClock.advanceTimeBy(900)
        app.idle()
        assertEquals("Good tone", conversation("conv_1").aiQualityRemarks)
        assertTrue(app.texts().toString(), app.texts().contains("Saved"))
        // Saving the remark must leave the earlier rating in place.
        assertEquals(4, conversation("conv_1").aiQualityRating)
    }

    @Test
    fun theViewerSharesTheImageLinkAndCopiesItsInsight() {
        open("Maria Lopez")
        app.click("label-1042.png")
        assertTrue(app.texts().toString(), app.texts().contains("1 / 1"))
        // The picture is drawn (the seeded label is solid amber), not only its name.
        val amber = android.graphics.Color.rgb(0xF5, 0x9E, 0x0B)
        // The image loads asynchronously, so the screen is redrawn and scanned until some pixel
        // has exactly that colour; waitUntil throws after 10 s if none does.
        compose.waitUntil(10_000) {
            val shot = BitmapFactory.decodeFile(app.screenshot("viewer").path)
            amber in IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
        }
        compose.onNodeWithContentDescription("Share").performClick()
        app.idle()
        // Share starts a chooser, which Robolectric records instead of opening; its EXTRA_INTENT
        // carries the actual send intent.
        val chooser = shadowOf(app.activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text is the attachment's full URL on the server's origin.
        assertEquals(app.server.origin + "/files/uploads/label-1042.png", send.getStringExtra(Intent.EXTRA_TEXT))

        compose.onNodeWithContentDescription("Copy text").performClick()
        app.idle()
        val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
        // Copy text places the image's text in the first clip item.
        assertEquals("ORDER 1042 SHIP TO M. LOPEZ", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun aRefusedActionShowsTheServersMessageAndKeepsTheScreen() {
        open("Jonas Berg")
        // The conversation is gone from the server meanwhile: resolving it answers 404.
        app.server.data.conversations.removeIf { it.id == "conv_2" }
        app.click("Resolve")
        val texts = app.texts()
        // The error text shows, the button still reads Resolve because the status did not change,
        // and the messages stay on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Conversation not found.", "Resolve", "Sorry about that, I'll arrange a refund right away.")))
    }
}
