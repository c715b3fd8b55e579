import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import server.visitorWrites
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import testing.AppHarness
import testing.AppTestRunner

/**
 * The start: `mvn -q test -Dtest=Launch` opens the app on the stand-in server, prints what is on
 * screen and saves target/screens/launch.png. -Dlaunch.session=true starts signed in as the demo
 * owner; -Dlaunch.uri=exampleappmobile://… starts from a deep link; -Dlaunch.visitor=conv_1 (with a
 * session) has that conversation's visitor write (-Dlaunch.text=…) and prints the notifications;
 * -Dlaunch.tap=… then taps the text given (an image attachment's name opens the viewer).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        val app = AppHarness(compose)
        if (System.getProperty("launch.session") == "true") app.saveSession()
        // The user has allowed notifications.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.launch(System.getProperty("launch.uri"))
        println("== Screen ==")
        app.texts().forEach { println(it) }
        System.getProperty("launch.visitor")?.let { conversationId ->
            app.server.visitorWrites(conversationId, System.getProperty("launch.text", "Hello, is anyone there?"))
            app.idle()
            println("== Screen after the visitor wrote (live over the realtime socket) ==")
            app.texts().forEach { println(it) }
            println("== Notifications ==")
            val manager = ApplicationProvider.getApplicationContext<Application>().getSystemService(NotificationManager::class.java)
            shadowOf(manager).allNotifications.forEach {
                println("${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}")
            }
        }
        System.getProperty("launch.tap")?.let { text ->
            app.click(text)
            println("== Screen after tapping \"$text\" ==")
            app.texts().forEach { println(it) }
        }
        println("== Screenshot: ${app.screenshot("launch").absolutePath}")
        app.close()
    }
}
