/*
 * Tests how the conversation screen reads and composes: opening from the inbox and the socket
 * frames that follow, replies and internal notes, the join rule, drafts, snippet insertion, image
 * attachments from the picker and the camera, and deep links. Each test gets a new AppHarness with
 * a saved session. setUp also empties DraftStore's map, because that object outlives the activity
 * within the process. The composer's buttons show only icons, so clickButton and lowestRow choose
 * them by position. The attachment tests start the FileProvider by hand, answer the picker or
 * camera request through Robolectric's activity shadow, and then poll until the upload lands or
 * fails.
 */
package app.conversation

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.Message
import testing.AppHarness
import testing.AppTestRunner
import java.io.File

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConversationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        app = AppHarness(compose)
        app.saveSession()
        // A draft left behind by an earlier test would otherwise show up in this test's composer.
        DraftStore.drafts.clear()
    }

    @After
    fun tearDown() = app.close()

    /**
     * The messages keep the server's order, so last() is the newest one.
     */
    private fun messages(id: String): List<Message> = app.server.data.messages.filter { it.conversationId == id }

    // The composer's buttons carry icons only: they are told apart by where they stand.
    private val buttons = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)

    private fun clickButton(pick: (List<androidx.compose.ui.semantics.SemanticsNode>) -> androidx.compose.ui.semantics.SemanticsNode) {
        // Nodes are fetched once so that pick can compare their sizes and bounds; the chosen
        // node's index is then clicked in a new query, which assumes the order is unchanged.
        val nodes = compose.onAllNodes(buttons).fetchSemanticsNodes()
        val index = nodes.indexOf(pick(nodes))
        compose.onAllNodes(buttons)[index].performClick()
        app.idle()
    }

    /** The join button, the widest button on screen. */
    private fun join() = clickButton { nodes -> nodes.maxBy { it.size.width } }

    /** The send button, the right-most of the lowest row. */
    private fun send() = clickButton { nodes -> lowestRow(nodes).last() }

    // The buttons of the lowest row, left to right.
    private fun lowestRow(nodes: List<androidx.compose.ui.semantics.SemanticsNode>) =
        nodes.maxOf { it.boundsInRoot.bottom }.let { bottom -> nodes.filter { it.boundsInRoot.bottom > bottom - 40 } }.sortedBy { it.boundsInRoot.left }

    /** The attach button, second in the lowest row. */
    private fun attachMenu() = clickButton { nodes -> lowestRow(nodes)[1] }

    /**
     * The note toggle is the left-most button of the lowest row.
     */
    private fun noteToggle() = clickButton { nodes -> lowestRow(nodes).first() }

    private fun type(text: String) {
        // onNode expects exactly one match, so this fails if the screen shows more than one text
        // field.
        compose.onNode(hasSetTextAction()).performTextInput(text)
        app.idle()
    }

    private fun open(name: String) {
        app.launch()
        app.click(name)
    }

    @Test
    fun openingAConversationFromTheInboxShowsItsMessages() {
        open("Maria Lopez")
        val texts = app.texts()
        // Saves a picture of the screen for inspection only; nothing here asserts on it.
        app.screenshot("conversation")
        // Markdown shows as styled text, without its marks; the image attachment is listed.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "Hi, my order #1042 has not arrived yet.",
            "I'm sorry to hear that! Let me check the tracking for order #1042.",
            "label-1042.png",
            "Order not arrived",
            "Nobody has joined",
        )))
        // Opening the conversation marks it as selected in the filter store; leaving must clear it
        // again, as checked below.
        assertEquals("conv_1", InboxFilterStore.selectedConversationId.value)
        // On the socket: subscribed, viewing, and read up to the newest message.
        val frames = app.server.sockets.single().received.map { it["type"].toString().trim('"') to it["conversation_id"]?.toString()?.trim('"') }
        assertTrue(frames.toString(), frames.containsAll(listOf("subscribe" to "conv_1", "view_conversation" to "conv_1", "read" to "conv_1")))
        // The server tracks which conversation this socket is viewing; popping back must reset it
        // to null.
        assertEquals("conv_1", app.server.sockets.single().viewing)

        // Leaving the screen leaves the conversation on the socket.
        Navigator.popBackStack()
        app.idle()
        assertEquals(null, app.server.sockets.single().viewing)
        assertEquals(null, InboxFilterStore.selectedConversationId.value)
    }

    @Test
    fun aReplyIsRefusedUntilJoinedThenStoredAndShown() {
        open("Maria Lopez")
        // A note needs no join; the note toggle is the first button of the lowest row.
        noteToggle()
        type("Checked the carrier, parcel is in Lyon.")
        send()
        val note = messages("conv_1").last()
        assertTrue(note.isInternal)
        assertEquals("Checked the carrier, parcel is in Lyon.", note.content)
        assertTrue(app.texts().contains("Checked the carrier, parcel is in Lyon."))
        // A note pauses the AI on the server, as the app reads the note's update.
        assertTrue(app.server.data.conversations.first { it.id == "conv_1" }.aiPaused)

        // Pressing the toggle again returns to reply mode, which the join rule applies to.
        noteToggle()
        // The join adds the signed-in user to the handlers, which lets the reply below be stored.
        join()
        assertTrue(1 in app.server.data.conversations.first { it.id == "conv_1" }.handlers)
        type("Your parcel arrives tomorrow.")
        send()
        val reply = messages("conv_1").last()
        assertFalse(reply.isInternal)
        assertEquals("Your parcel arrives tomorrow.", reply.content)
        assertTrue(app.texts().contains("Your parcel arrives tomorrow."))
    }

    @Test
    fun theServersNotJoinedAnswerShowsAndKeepsTheText() {
        open("Jonas Berg")
        // Someone else removed the owner from the conversation after it was opened.
        app.server.data.conversations.first { it.id == "conv_2" }.handlers.clear()
        val before = messages("conv_2").size
        type("We sent the refund.")
        send()
        // The refused send stores nothing: the count is unchanged.
        assertEquals(before, messages("conv_2").size)
        val texts = app.texts()
        // Either the server's exact message or any text that starts with "Join" is accepted.
        assertTrue(texts.toString(), texts.contains("Join the conversation before replying.") || texts.any { it.startsWith("Join") })
        // The typed text must survive, either still in the field or kept as the conversation's
        // draft.
        assertTrue(texts.contains("We sent the refund.") || DraftStore.drafts["conv_2"] == "We sent the refund.")
    }

    @Test
    fun aBlankReplyMakesNoRequest() {
        open("Jonas Berg")
        type("   ")
        // The count is read after typing, so only what send() causes is compared; a
        // whitespace-only reply must add nothing.
        val requests = app.server.requestCount
        send()
        assertEquals(requests, app.server.requestCount)
    }

    @Test
    fun aDraftIsTypedToTheVisitorAndSurvivesLeavingAndReopening() {
        open("Jonas Berg")
        type("Half-written answer")
        // The visitor is told the agent types.
        val typing = app.server.sockets.single().received.filter { it["type"].toString() == "\"typing\"" }
        assertTrue(typing.toString(), typing.any { it["conversation_id"].toString() == "\"conv_2\"" && it["is_typing"].toString() == "true" })
        Navigator.popBackStack()
        app.idle()
        // Leaving removes the text from the screen; reopening the same row restores it from the
        // draft store.
        assertFalse(app.texts().contains("Half-written answer"))
        app.click("Jonas Berg")
        assertTrue(app.texts().contains("Half-written answer"))
    }

    @Test
    fun typingAnAtAndAWordListsSnippetsAndChoosingOneInsertsIt() {
        open("Jonas Berg")
        type("Hello @ref")
        val texts = app.texts()
        // Website snippets of the conversation's site, plus the workspace-wide ones that match.
        assertTrue(texts.toString(), "@refund" in texts && "@thanks" !in texts && "@limits" !in texts)
        app.click("@refund")
        // Choosing the snippet replaces "@ref" with the snippet's body and keeps the "Hello "
        // before it; the same text becomes the draft.
        val text = "Hello Refunds are issued within 5 business days to the original payment method."
        assertTrue(app.texts().contains(text))
        assertEquals(text, DraftStore.drafts["conv_2"])
    }

    // Robolectric starts no provider of the manifest: the test starts the app's file provider as
    // the manifest declares it.
    private fun startFileProvider() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The provider entry is found through its authority (package name plus ".fileprovider");
        // !! fails the test if the manifest declares none.
        val info = context.packageManager.resolveContentProvider(context.packageName + ".fileprovider", PackageManager.GET_META_DATA)!!
        // Creating the provider with the resolved info lets getUriForFile find its configured
        // paths.
        Robolectric.buildContentProvider(FileProvider::class.java).create(info)
    }

    private fun pick(file: File) {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // getUriForFile throws for a file outside the provider's paths; cameraFile puts the files
        // under cacheDir/camera.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val shadow = shadowOf(app.activity)
        // The picker the app launched for a result is taken from the shadow and answered with OK
        // and the file's URI.
        val started = shadow.nextStartedActivityForResult
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The image is decoded and shrunk off the main thread before any request goes out.
        repeat(100) {
            app.idle()
            if (app.server.uploads.values.any { it.bytes != null && it.filename.startsWith(file.nameWithoutExtension) } || "Could not upload the attachment." in app.texts()) return
            Thread.sleep(100)
        }
    }

    private fun cameraFile(name: String): File =
        File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "camera").apply { mkdirs() }.let { File(it, name) }

    @Test
    fun anAttachedImageIsShrunkUploadedAndSentWithTheMessage() {
        startFileProvider()
        val photo = cameraFile("big.png")
        // A 4000×3000 PNG is large enough that the app has to shrink it.
        photo.outputStream().use { Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        open("Jonas Berg")
        attachMenu()
        app.click("Choose photos")
        pick(photo)
        assertTrue(app.texts().contains("big.png"))
        // The upload is renamed with a .jpg extension and sent as JPEG, so the PNG name no longer
        // matches.
        val upload = app.server.uploads.values.single { it.filename == "big.jpg" }
        assertEquals("image/jpeg", upload.contentType)
        val image = android.graphics.BitmapFactory.decodeByteArray(upload.bytes, 0, upload.bytes!!.size)
        // The width is at most 1920 and the 4:3 shape is kept: for example, 1920×1440 gives 1920×3
        // = 5760 = 1440×4.
        assertTrue(image.width <= 1920 && image.width * 3 == image.height * 4)

        type("Here is the form")
        send()
        val sent = messages("conv_2").last()
        assertEquals("Here is the form", sent.content)
        // The sent message refers to exactly the uploaded file's key.
        assertEquals(listOf(upload.key), sent.attachments.map { it.key })
        assertTrue(app.texts().containsAll(listOf("Here is the form", "big.jpg")))
    }

    @Test
    fun aPhotoTakenWithTheCameraIsSentAndItsFileRemoved() {
        startFileProvider()
        open("Jonas Berg")
        attachMenu()
        app.click("Take a photo")
        val shadow = shadowOf(app.activity)
        val started = shadow.nextStartedActivityForResult
        // The camera is asked for through ACTION_IMAGE_CAPTURE.
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        // The camera app writes the picture where the app asked it to.
        val output = started.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // The file is rebuilt from the output URI's last segment under cacheDir/camera, which
        // assumes the URI points there.
        val file = cameraFile(output.lastPathSegment!!)
        file.outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The camera's result carries no data; the app reads the file it had asked the camera to
        // write.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, Intent())
        // The polling is the same as in pick, but the upload's name must equal the file's own
        // name.
        for (i in 0 until 100) {
            app.idle()
            if (app.server.uploads.values.any { it.bytes != null && it.filename == file.name }) break
            Thread.sleep(100)
        }
        send()
        assertEquals(listOf(file.name), messages("conv_2").last().attachments.map { it.filename })
        // Once the photo is sent, the app deletes its camera file.
        assertFalse(file.exists())
    }

    @Test
    fun anImageThatCannotBeReadShowsTheUploadFailure() {
        startFileProvider()
        // A text file with an image name cannot be decoded, so the upload should fail before any
        // request.
        val broken = cameraFile("broken.png").apply { writeText("not an image") }
        open("Jonas Berg")
        attachMenu()
        app.click("Choose photos")
        pick(broken)
        assertTrue(app.texts().toString(), app.texts().contains("Could not upload the attachment."))
        // No upload starting with the file's base name reached the server.
        assertTrue(app.server.uploads.values.none { it.filename.startsWith("broken") })
    }

    @Test
    fun aConversationDeepLinkOpensTheConversation() {
        // The link names conv_3 and a workspace; it must open the Inbox tab and show one of
        // conv_3's messages.
        app.launch("exampleappmobile://conversation/conv_3?ws=ws_acme")
        assertEquals(Tab.Inbox, Navigator.getTab())
        assertTrue(app.texts().toString(), app.texts().contains("What are the API rate limits?"))
    }
}
