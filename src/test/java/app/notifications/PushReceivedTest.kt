/*
 * Checks what the signed-in, running app does when a visitor's message arrives as a push: the
 * notification it posts and where its tap leads, quiet hours and escalation-only mode holding
 * messages back, and batched and digest modes that hold messages until a WorkManager job posts one
 * summary. Notifications are read through Robolectric's shadow of NotificationManager.
 * DalreNiaState is changed directly to pick the mode for each case.
 */
package app.notifications

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.navigation.ConversationRoute
import app.navigation.Navigator
import app.navigation.Tab
import fcm.FirebaseMessagingStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.visitorWrites
import testing.AppHarness
import testing.AppTestRunner
import java.util.Calendar

@RunWith(AppTestRunner::class)
class PushReceivedTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: AppHarness
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() {
        // Granted before launch so the app may post notifications from the first push on.
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app = AppHarness(compose)
        app.saveSession()
        app.launch()
    }

    @After
    fun tearDown() = app.close()

    /**
     * Idles after the server's write so the push is handled before the caller asserts.
     */
    private fun visitorWrites(conversationId: String, text: String, staffRequested: Boolean = false) {
        app.server.visitorWrites(conversationId, text, staffRequested)
        app.idle()
    }

    private fun Notification.text(key: String) = extras.getCharSequence(key)?.toString()

    @Test
    fun aVisitorsMessageIsNotifiedAndItsTapOpensTheConversation() {
        visitorWrites("conv_1", "Is my parcel on its way?")

        // A conversation's notification is posted under its id's hash code, and the group summary
        // under the group key's hash code.
        val posted = notifications.getNotification("conv_1".hashCode())
        assertEquals("Maria Lopez", posted.text(Notification.EXTRA_TITLE))
        assertEquals("Is my parcel on its way?", posted.text(Notification.EXTRA_TEXT))
        assertEquals("com.dalrenia.android.MESSAGES", notifications.getNotification("com.dalrenia.android.MESSAGES".hashCode()).group)

        posted.contentIntent.send()
        // Robolectric only records the activity that the pending intent starts, so the recorded
        // intent is handed to the running activity as a new intent.
        app.controller!!.newIntent(shadowOf(context).nextStartedActivity)
        app.idle()
        assertEquals(listOf(ConversationRoute("conv_1")), Navigator.getTabItems(Tab.Inbox))
    }

    @Test
    fun quietHoursPastMidnightAndEscalationOnlyHoldMessagesButLetAnEscalationThrough() {
        // A range that runs past midnight and holds the current hour.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Both branches give a start greater than the end, so the range wraps past midnight and
        // holds the current hour: at 22 this is 22 to 11, at 3 it is 15 to 4.
        val (start, end) = if (hour >= 12) hour to hour - 11 else hour + 12 to hour + 1
        DalreNiaState.update { it.copy(quietHoursEnabled = true, quietHoursStart = start, quietHoursEnd = end) }
        visitorWrites("conv_1", "Anyone there at this hour?")
        // The push arrived, yet quiet hours kept its notification back.
        assertEquals(1, FirebaseMessagingStandIn.delivered.size)
        assertEquals(0, notifications.size())

        DalreNiaState.update { it.copy(quietHoursEnabled = false, mode = MessageMode.EscalationOnly) }
        visitorWrites("conv_2", "Thanks, got it.")
        assertEquals(0, notifications.size())
        visitorWrites("conv_2", "I need to talk to a person, please.", staffRequested = true)
        // Only the message flagged as a staff request is shown, with its own title and the
        // visitor's name before the text.
        val posted = notifications.getNotification("conv_2".hashCode())
        assertEquals("A visitor needs you", posted.text(Notification.EXTRA_TITLE))
        assertEquals("Jonas Berg: I need to talk to a person, please.", posted.text(Notification.EXTRA_TEXT))
    }

    // Lets a CoroutineWorker, which finishes on its own dispatcher, get there.
    private fun awaitUntil(done: () -> Boolean) {
        // Gives up after 100 rounds of 20 ms, about two seconds, without failing; the assertion
        // that follows then reports the miss.
        repeat(100) { if (!done()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
    }

    @Test
    fun batchedAndDigestModesHoldMessagesUntilTheirWorkerPostsOneSummary() {
        val workManager = WorkManager.getInstance(context)
        val driver = WorkManagerTestInitHelper.getTestDriver(context)!!
        DalreNiaState.setBatchMode(context, BatchMode.Batched)
        visitorWrites("conv_1", "First question")
        visitorWrites("conv_2", "Second question")
        assertEquals(0, notifications.size())

        // Marks the initial delay of the single batch flush job as met, which lets its worker run
        // now.
        driver.setInitialDelayMet(workManager.getWorkInfosForUniqueWork("dalrenia_batch_flush").get().single().id)
        awaitUntil { notifications.getNotification(9999) != null }
        assertEquals("2 new messages in 2 conversations", notifications.getNotification(9999).text(Notification.EXTRA_TITLE))
        assertEquals(1, notifications.size())
        // The worker posts one notification for both messages and empties the pending store.
        assertTrue(NotificationBatcher.loadPending().isEmpty())

        // Clears the batch summary so the checks below see only what the digest posts.
        context.getSystemService(NotificationManager::class.java)!!.cancelAll()
        DalreNiaState.setBatchMode(context, BatchMode.Digest)
        val digest = workManager.getWorkInfosForUniqueWork("dalrenia_digest_notifications").get().single().id
        // Under the test helper the periodic job's first run starts at once; waiting for ENQUEUED
        // lets that run end, so the next message is held for the following period.
        awaitUntil { workManager.getWorkInfoById(digest).get()!!.state == WorkInfo.State.ENQUEUED }
        visitorWrites("conv_3", "Third question")
        assertEquals(0, notifications.size())
        // Running the next period posts a summary of the one message written since.
        driver.setPeriodDelayMet(digest)
        awaitUntil { notifications.getNotification(9999) != null }
        assertEquals("1 new message", notifications.getNotification(9999).text(Notification.EXTRA_TITLE))
    }
}
