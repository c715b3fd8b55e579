package app.inbox

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.conversation.InboxFilterStore
import app.conversation.InboxRepository
import app.conversation.InboxRepository.toQueryString
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import testing.AppHarness
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
class InboxTest {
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
    fun theRepositoryLoadsTheServersInboxForTheSavedFilters() {
        app.saveSession()
        app.launch()
        runBlocking { InboxRepository.refreshAll() }
        val page = InboxRepository.threadsState.getValue(InboxFilterStore.buildQueryParams().toQueryString())
        assertEquals(listOf("conv_1", "conv_2"), page.conversations.map { it.id })
        assertEquals(listOf(4, 2, 1, 1, 1), with(page.counts) { listOf(all, open, pending, resolved, starred) })
    }
}
