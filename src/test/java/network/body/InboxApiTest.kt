package network.body

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.ApiSession
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
class InboxApiTest {
    private val api = ApiSession()

    @After
    fun tearDown() = api.close()

    @Test
    fun inboxIsFilteredSortedAndPagedWithCountsOverTheWorkspace() {
        val openPage = api.call { SupportApi.getInbox(mapOf("status" to "open")) }
        // Newest last message first: conv_1 heard from the visitor 5 minutes ago, conv_2 an hour ago.
        assertEquals(listOf("conv_1", "conv_2"), openPage.conversations.map { it.id })
        assertEquals(2, openPage.total)
        // These counts cover the whole workspace, not the open filter: four in all, two open, one
        // pending, one resolved, and one starred by the signed-in user.
        with(openPage.counts) { assertEquals(listOf(4, 2, 1, 1, 1), listOf(all, open, pending, resolved, starred)) }
        assertEquals("Maria Lopez", openPage.conversations[0].visitorName)
        assertTrue(openPage.conversations[1].isStarred)
        assertEquals(listOf("Olivia Owner"), openPage.conversations[1].handlers?.map { it.name })

        // status=all skips the server's status filter, so the unassigned match is looked for
        // across every status.
        assertEquals(listOf("conv_1"), api.call { SupportApi.getInbox(mapOf("assigned" to "unassigned", "status" to "all")) }.conversations.map { it.id })
        assertEquals(listOf("conv_2"), api.call { SupportApi.getInbox(mapOf("starred" to "true")) }.conversations.map { it.id })

        // Page 2 at three per page drops (2 - 1) * 3 = 3 of the four conversations, leaving the
        // fourth in newest-first order.
        val page = api.call { SupportApi.getInbox(mapOf("page" to "2", "per_page" to "3")) }
        assertEquals(listOf("conv_4"), page.conversations.map { it.id })
        assertEquals(4, page.total)
        assertEquals(3, page.perPage)
    }

    @Test
    fun searchMatchesMessageTextWithoutRegardToCase() {
        // The server matches with ignoreCase, and each matching message is its own hit: two
        // messages in one conversation give one id but a size of two.
        val hits = api.call { SupportApi.searchInbox("REFUND") }
        assertEquals(setOf("conv_2"), hits.map { it.conversationId }.toSet())
        assertEquals(2, hits.size)
        // A query shorter than two characters after trimming returns an empty list without
        // searching.
        assertTrue(api.call { SupportApi.searchInbox("x") }.isEmpty())
    }

    @Test
    fun conversationAndItsMessagesDecode() {
        val detail = api.call { SupportApi.getConversation("conv_1") }
        assertEquals("Maria Lopez", detail.visitor?.displayName)
        assertEquals(listOf("Shipping"), detail.tags.map { it.name })
        assertTrue(detail.hasAiResponse)
        val messages = api.call { SupportApi.getMessages("conv_1") }
        assertEquals(listOf("visitor", "bot", "visitor"), messages.map { it.senderType })
        assertEquals(listOf(1, 2, 3), messages.map { it.sequence })
        assertEquals(1, messages[2].attachments?.size)
        val insights = api.call { SupportApi.getImageInsights("conv_1") }
        // Insights are gathered over all messages of the conversation; the only one belongs to the
        // third message, the one with an attachment.
        assertEquals(messages[2].messageId, insights.single().messageId)
        assertEquals("ORDER 1042 SHIP TO M. LOPEZ", insights.single().extractedText)
    }

    @Test
    fun anUnknownConversationIsAnApiExceptionWithTheServersMessage() {
        // The server answers 404 when the id is not found in the caller's workspace; the cast
        // makes the test fail if anything but ApiException comes back.
        val e = runCatching { api.call { SupportApi.getConversation("nope") } }.exceptionOrNull() as ApiException
        assertEquals(404, e.status)
        assertEquals("Conversation not found.", e.errorBody?.get("message"))
    }
}
