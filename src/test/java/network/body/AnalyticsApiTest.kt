/*
 * Calls the analytics, visitor and dashboard endpoints through `ApiSession` and checks the figures
 * that the server derives from its stored conversations and messages. The session is closed after
 * each test.
 */
package network.body

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import testing.ApiSession
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
class AnalyticsApiTest {
    private val api = ApiSession()

    @After
    fun tearDown() = api.close()

    @Test
    fun analyticsAreCountedFromTheStoredConversations() {
        val week = api.call { SupportApi.getAnalytics("7d") }
        // The totals agree with each other: 11 messages split into 6 from visitors, 3 from agents
        // and 2 from the bot. The 7 daily entries of the `7d` range also sum to 11.
        assertEquals(4L, week.totals?.totalConversations)
        assertEquals(11L, week.totals?.totalMessages)
        assertEquals(listOf(6L, 3L, 2L), week.messageSenderStats!!.let { listOf(it.visitor, it.agent, it.bot) })
        assertEquals(7, week.dailyTrends?.size)
        assertEquals(11, week.dailyTrends!!.sumOf { it.messagesCount })
        assertEquals(2L, week.categoryBreakdown?.question)
        assertEquals(1L, week.agentStats!!.first { it.name == "Olivia Owner" }.conversationsHandled)
        assertEquals(listOf("mobile", "desktop"), week.deviceBreakdown?.map { it.type })

        val day = api.call { SupportApi.getAnalytics("24h") }
        assertEquals(2L, day.totals?.totalConversations)
        // A range outside those the server accepts, here `1y`, is refused with status 422.
        assertEquals(422, (runCatching { api.call { SupportApi.getAnalytics("1y") } }.exceptionOrNull() as ApiException).status)
    }

    @Test
    fun visitorsAndTheDashboardSummary() {
        val visitors = api.call { SupportApi.getVisitors(true) }
        assertEquals(2, visitors.online)
        assertEquals(4, visitors.total)
        assertEquals("vis_1", visitors.visitors?.first()?.id)
        // With the argument false, the reply carries no visitor list, only the counts.
        assertNull(api.call { SupportApi.getVisitors(false) }.visitors)

        val stats = api.call { SupportApi.getDashboardSummary() }.conversations!!
        assertEquals(listOf(2, 1, 0, 1), listOf(stats.open, stats.pending, stats.resolved, stats.unassigned))
    }
}
