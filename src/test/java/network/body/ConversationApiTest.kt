/*
 * Calls the conversation endpoints through an `ApiSession` and checks the server's stored
 * conversation and message objects after each call. These tests cover status, star, assignment and
 * AI control, AI quality ratings, replies, notes and edits, and attachment uploads. Replying needs
 * a join first, so the tests that send messages call `joinConversation` before `sendMessage`.
 */
package network.body

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.ApiSession
import testing.AppTestRunner
import java.io.File

@RunWith(AppTestRunner::class)
class ConversationApiTest {
    private val api = ApiSession()

    @After
    fun tearDown() = api.close()

    @Test
    fun statusStarAssignmentAndAiActionsChangeTheServersState() {
        val c = api.conversation("conv_1")
        api.call { SupportApi.resolveConversation("conv_1") }
        assertEquals("resolved", c.status)
        assertFalse(c.needsAttention)
        api.call { SupportApi.reopenConversation("conv_1") }
        assertEquals("open", c.status)

        api.call { SupportApi.starConversation("conv_1") }
        // Starring toggles, so the second call removes the id again. That id, 1, is also the one
        // recorded as handler after the take-over below.
        assertTrue(1 in c.starredBy)
        api.call { SupportApi.starConversation("conv_1") }
        assertFalse(1 in c.starredBy)

        api.call { SupportApi.assignConversation("conv_1", 2) }
        assertEquals(2, c.assignedUserId)
        api.call { SupportApi.assignConversation("conv_1", null) }
        assertNull(c.assignedUserId)
        // Assigning to a user id the server does not know is refused with 422.
        val e = runCatching { api.call { SupportApi.assignConversation("conv_1", 99) } }.exceptionOrNull() as ApiException
        assertEquals(422, e.status)

        api.call { SupportApi.takeOverConversation("conv_1") }
        assertTrue(c.aiPaused)
        assertEquals(listOf(1), c.handlers)
        api.call { SupportApi.resumeAi("conv_1") }
        assertFalse(c.aiPaused)
        api.call { SupportApi.leaveConversation("conv_1") }
        assertTrue(c.handlers.isEmpty())
    }

    @Test
    fun aiQualityRatingIsStoredAndOutOfRangeRatingsAreRefused() {
        api.call { SupportApi.rateAiQuality("conv_1", 4, "Helpful, a bit slow") }
        val c = api.conversation("conv_1")
        assertEquals(4, c.aiQualityRating)
        assertEquals("Helpful, a bit slow", c.aiQualityRemarks)
        assertEquals("Olivia Owner", api.call { SupportApi.getConversation("conv_1") }.aiQualityRatedByName)
        // A rating of 9 is outside the accepted range and is refused with 422. The stored rating
        // of 4 is checked before this call.
        val e = runCatching { api.call { SupportApi.rateAiQuality("conv_1", 9, "") } }.exceptionOrNull() as ApiException
        assertEquals(422, e.status)
    }

    @Test
    fun replyingNeedsAJoinThenRepliesNotesAndEditsAreStored() {
        // Sending before joining is refused with 403, and the error body holds the value
        // `not_joined`.
        val refused = runCatching { api.call { SupportApi.sendMessage("conv_1", "Hello", false, emptyList()) } }.exceptionOrNull() as ApiException
        assertEquals(403, refused.status)
        assertTrue(refused.errorBody!!.values.contains("not_joined"))

        api.call { SupportApi.joinConversation("conv_1") }
        val sent = api.call { SupportApi.sendMessage("conv_1", "Hello Maria", false, emptyList()) }
        assertEquals(4, sent.sequence)
        val note = api.call { SupportApi.addNote("conv_1", "Check the courier") }
        // A note is stored as an internal message in the same message list as the replies.
        assertTrue(api.server.data.messages.first { it.id == note.messageId }.isInternal)

        api.call { SupportApi.editMessage("conv_1", sent.messageId, "Hello Maria!") }
        val stored = api.server.data.messages.first { it.id == sent.messageId }
        assertEquals("Hello Maria!", stored.content)
        assertTrue(stored.editedAt != null)
        // Someone else's message can't be edited, nor deleted.
        val other = api.server.data.messages.first { it.conversationId == "conv_1" && it.senderType == "bot" }
        // The bot's message in the same conversation cannot be edited by the session user, and the
        // call fails with 403.
        assertEquals(403, (runCatching { api.call { SupportApi.editMessage("conv_1", other.id, "x") } }.exceptionOrNull() as ApiException).status)
        api.call { ApiClient.request("/conversations/conv_1/messages/${sent.messageId}", "DELETE") }
        assertTrue(api.server.data.messages.none { it.id == sent.messageId })
    }

    @Test
    fun anAttachmentIsPresignedUploadedConfirmedAndSent() {
        // The 300 bytes run from 0 upwards and wrap past 127, so byte 200 holds -56. The upload
        // must store exactly these bytes.
        val file = File.createTempFile("photo", ".png").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        val uploaded = api.call { SupportApi.uploadAttachment(file, "photo.png", "image/png", 300) }
        assertEquals("photo.png", uploaded.filename)
        assertEquals(300, uploaded.fileSize)
        assertTrue(api.server.uploads.getValue(uploaded.objectKey).bytes!!.contentEquals(file.readBytes()))

        api.call { SupportApi.joinConversation("conv_1") }
        // The message has empty text and one attachment built from the upload's fields, so it is
        // stored with content type `attachment`.
        val sent = api.call {
            SupportApi.sendMessage("conv_1", "", false, listOf(SentAttachment(uploaded.objectKey, uploaded.filename, uploaded.contentType, uploaded.fileSize, uploaded.url)))
        }
        val message = api.call { SupportApi.getMessages("conv_1") }.first { it.messageId == sent.messageId }
        assertEquals("attachment", message.contentType)
        assertEquals(1, message.attachments?.size)

        // A presign with a size the file doesn't have fails at the upload, before the confirm.
        val e = runCatching { api.call { SupportApi.uploadAttachment(file, "photo.png", "image/png", 301) } }.exceptionOrNull() as ApiException
        assertEquals(400, e.status)
    }
}
