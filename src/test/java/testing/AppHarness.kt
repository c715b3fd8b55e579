package testing

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.dalrenia.android.MainActivity
import fcm.FirebaseStandInStart
import core.AckReplyApp
import app.conversation.ConversationStore
import app.conversation.InboxRepository
import app.conversation.NotificationEmitter
import app.navigation.AuthState
import app.navigation.Navigator
import app.navigation.Tab
import app.notifications.DalreNiaState
import app.notifications.NotificationBatcher
import app.notifications.NotificationPrefs
import network.body.ApiClient
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowServiceManager
import server.StandInServer
import java.io.File

/** Starts the stand-in server, points the app at it and opens MainActivity as Android would. */
class AppHarness(private val compose: ComposeTestRule) {
    val server = StandInServer()
    var controller: ActivityController<MainActivity>? = null
    val activity: MainActivity get() = controller!!.get()

    init {
        // Navigator is a process-wide object; each test starts from a fresh launch state, and
        // choosing a tab twice clears its stack.
        Navigator.authState.value = AuthState.Login
        Tab.entries.forEach { Navigator.switchTab(it); Navigator.switchTab(it) }
        Navigator.switchTab(Tab.Inbox)
        Navigator.conversationKey.value = null
        // So is the inbox cache: a new start has none.
        InboxRepository.reset()
        ConversationStore.reset()
        NotificationEmitter.notificationState.value = null
        // So are the notification preferences and the batcher's clock: a new install has neither.
        DalreNiaState._notificationPrefs.value = NotificationPrefs()
        NotificationBatcher.lastNotifiedAt.clear()
        ApiClient.BASE_URL = server.start()
        // The host has no framework credential service, so Credential Manager asks the provider
        // the manifest names: the Google sign-in stand-in.
        ShadowServiceManager.setServiceAvailability("credential", false)
        // Robolectric starts none of the manifest's content providers: the harness starts the one
        // that sets Firebase up, as Android does when the app starts.
        Robolectric.setupContentProvider(FirebaseStandInStart::class.java, "com.dalrenia.android.firebaseinitprovider")
        // WorkManager's own start-up provider is not started either: its test helper runs work at
        // once on the calling thread, and its TestDriver stands in for the passing of time.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            ApplicationProvider.getApplicationContext(),
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
    }

    /** Saves a session token for [email], as a previous sign-in would have. */
    fun saveSession(email: String = StandInServer.DEMO_EMAIL): String =
        server.issueToken(email).also { AckReplyApp.instance.prefs.edit().putString("session_token", it).commit() }

    /** Closes the activity and opens it again, as a new start of the app on the same server. */
    fun restart(deepLink: String? = null): AppHarness {
        destroy()
        return launch(deepLink)
    }

    fun launch(deepLink: String? = null): AppHarness {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(if (deepLink == null) Intent.ACTION_MAIN else Intent.ACTION_VIEW)
        if (deepLink != null) intent.data = Uri.parse(deepLink)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return this
    }

    /** Delivers a deep link to the running activity, as a tap on a link would. */
    fun open(deepLink: String) {
        controller!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))
        idle()
    }

    /** Taps the node showing [text] and lets the app settle. */
    fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        idle()
    }

    /** Lets the main looper, the app's IO work and Compose settle. */
    fun idle() {
        // Composition can start a request whose answer composes again: a few rounds settle both.
        repeat(3) {
            settle()
            compose.waitForIdle()
        }
    }

    // Runs the main looper until no request of the app is in flight for a while (5 s at most).
    private fun settle() {
        var quiet = 0
        repeat(200) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
            // The realtime socket's call runs as long as the socket is open: it does not count.
            val running = ApiClient.httpClient.dispatcher.runningCalls().count { it.request().header("Upgrade") == null }
            quiet = if (running == 0) quiet + 1 else 0
            if (quiet >= 8) return
            Thread.sleep(25)
        }
    }

    /** Every text on screen, top to bottom as the semantics tree holds it. */
    fun texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            node.children.forEach(::walk)
        }
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        return out
    }

    /** Draws the window on top (a showing dialog, else the activity's) into target/screens/[name].png. */
    fun screenshot(name: String): File {
        val view = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return File("target/screens/$name.png").apply {
            parentFile.mkdirs()
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    fun close() {
        destroy()
        server.shutdown()
    }

    private fun destroy() {
        controller?.pause()?.stop()?.destroy()
        // Lets the destroyed composition finish its cancellation; a later test's Compose would
        // otherwise wait on it forever.
        settle()
    }
}
