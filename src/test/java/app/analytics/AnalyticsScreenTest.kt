/*
 * Drives the Analytics tab against the harness's server while signed in. It checks the figures for
 * the last 7 days, then switches the period to the last 24 hours and checks that the totals
 * change.
 */
package app.analytics

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import testing.AppHarness
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnalyticsScreenTest {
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
    fun theAnalyticsTabShowsTheServersFiguresAndFollowsThePeriod() {
        // A saved session makes launch open the signed-in app, where the Analytics tab is.
        app.saveSession()
        app.launch()
        app.click("Analytics")
        val week = app.texts()
        app.screenshot("analytics")
        // Each assertion's message is the list of screen texts, so a failure shows what was on
        // screen.
        assertTrue(week.toString(), week.containsAll(listOf("Last 7 days", "2 on site now", "Conversations", "4", "Messages", "11")))
        assertTrue(week.toString(), week.containsAll(listOf("Devices", "Mobile", "Desktop", "Countries", "Spain", "Team", "Olivia Owner", "Visitors 6", "Agents 3", "AI 2")))

        app.click("Last 7 days")
        app.click("Last 24 hours")
        val day = app.texts()
        // The day shows a 2 but no longer the week's 11 messages.
        assertTrue(day.toString(), day.containsAll(listOf("Last 24 hours", "2")) && "11" !in day)
    }
}
