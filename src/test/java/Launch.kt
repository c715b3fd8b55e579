import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import testing.AppHarness
import testing.AppTestRunner

/**
 * The start: `mvn -q test -Dtest=Launch` opens the app on the stand-in server, prints what is on
 * screen and saves target/screens/launch.png. -Dlaunch.session=true starts signed in as the demo
 * owner; -Dlaunch.uri=exampleappmobile://… starts from a deep link.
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
        app.launch(System.getProperty("launch.uri"))
        println("== Screen ==")
        app.texts().forEach { println(it) }
        println("== Screenshot: ${app.screenshot("launch").absolutePath}")
        app.close()
    }
}
