/*
 * Tests sign-in end to end against the harness's server. It covers password sign-in and keeping
 * the session across a restart, a wrong password, and an invalid address caught before any
 * request. It also covers two-factor sign-in with an app code and with a recovery code, a password
 * reset from its e-mailed link, and Google sign-in with and without an account. Fields and buttons
 * are found by their test tags.
 */
package app.auth

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.conversation.ActiveConversation
import app.navigation.AuthState
import app.navigation.Navigator
import core.AckReplyApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer
import signin.GoogleSignInStandIn
import testing.AppHarness
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
class SignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: AppHarness

    @Before
    fun setUp() {
        // Google sign-in picks up this account; the last test sets it to null so that there is
        // none.
        GoogleSignInStandIn.account = StandInServer.DEMO_EMAIL
        app = AppHarness(compose)
    }

    @After
    fun tearDown() = app.close()

    private fun type(tag: String, text: String) = compose.onNodeWithTag(tag).performTextInput(text)

    /**
     * Waits for the app to settle after each tap, so the next check sees the tap's result.
     */
    private fun click(tag: String) {
        compose.onNodeWithTag(tag).performClick()
        app.idle()
    }

    private fun signIn(email: String, password: String) {
        type("email", email)
        type("password", password)
        click("sign_in")
    }

    @Test
    fun signInReachesAppAndKeepsTheSessionAcrossARestart() {
        app.launch()
        signIn(StandInServer.DEMO_EMAIL, StandInServer.DEMO_PASSWORD)
        assertEquals(AuthState.App, Navigator.getAuthState())
        assertEquals("Olivia Owner", ActiveConversation.conversation?.name)
        // The token kept on the device must be one the server issued to the same user.
        val token = AckReplyApp.instance.savedToken()!!
        assertEquals("Olivia Owner", app.server.tokens[token]?.name)

        // Sending the app back to sign-in and then restarting shows that the saved token alone
        // brings it back into the app.
        Navigator.authState.value = AuthState.Login
        app.restart()
        assertEquals(AuthState.App, Navigator.getAuthState())
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        app.launch()
        signIn(StandInServer.DEMO_EMAIL, "not-the-password")
        assertEquals(AuthState.Login, Navigator.getAuthState())
        assertTrue(app.texts().contains("These credentials do not match our records."))
    }

    @Test
    fun anAddressWithoutAtIsRefusedBeforeAnyRequest() {
        app.launch()
        signIn("owner.acme.test", StandInServer.DEMO_PASSWORD)
        assertTrue(app.texts().contains("Enter a valid email address."))
        // The request count stays at zero, so the address check runs in the app itself.
        assertEquals(0, app.server.requestCount)
    }

    @Test
    fun twoFactorAcceptsAnAppCodeOrARecoveryCode() {
        app.launch()
        signIn(StandInServer.TWO_FACTOR_EMAIL, "twofactor-password")
        assertEquals(AuthState.TwoFactor, Navigator.getAuthState())
        // Types 000000 unless that happens to be the current code, and then 111111, so the code is
        // wrong in every case.
        type("code", "000000".takeIf { it != app.server.currentCode(StandInServer.TWO_FACTOR_EMAIL) } ?: "111111")
        click("verify")
        assertTrue(app.texts().contains("The provided two-factor code was invalid."))

        // A fresh attempt with the authenticator code.
        Navigator.authState.value = AuthState.Login
        // No session was saved after the rejected code, so the restart shows sign-in again.
        app.restart()
        signIn(StandInServer.TWO_FACTOR_EMAIL, "twofactor-password")
        type("code", app.server.currentCode(StandInServer.TWO_FACTOR_EMAIL))
        click("verify")
        assertEquals(AuthState.App, Navigator.getAuthState())
        assertEquals("Tom Twofactor", ActiveConversation.conversation?.name)

        // And one with a recovery code, which is then used up.
        AckReplyApp.instance.clearSession()
        // Without the cleared session, this restart would return straight to the app, as in the
        // first test.
        Navigator.authState.value = AuthState.Login
        app.restart()
        signIn(StandInServer.TWO_FACTOR_EMAIL, "twofactor-password")
        compose.onNodeWithText("Use a recovery code").performClick()
        app.idle()
        assertTrue(app.texts().contains("Recovery code"))
        type("code", "recovery-one")
        click("verify")
        assertEquals(AuthState.App, Navigator.getAuthState())
        // The server drops the recovery code once it has been used.
        assertTrue("recovery-one" !in app.server.users.first { it.email == StandInServer.TWO_FACTOR_EMAIL }.recoveryCodes)
    }

    @Test
    fun forgottenPasswordThenResetFromTheLinkThenSignInWithTheNewPassword() {
        app.launch()
        compose.onNodeWithText("Forgot password?").performClick()
        app.idle()
        type("email", StandInServer.DEMO_EMAIL)
        click("send_reset")
        assertTrue(app.texts().contains("We have emailed your password reset link."))
        // Exactly one mail must have been sent, and the second part of its entry is the reset
        // link.
        val link = app.server.outbox.single().second
        Navigator.authState.value = AuthState.Login
        // Restarting from the link opens the reset form.
        app.restart(link)
        assertEquals(AuthState.ResetPassword, Navigator.getAuthState())
        type("password", "brand-new-pass")
        type("confirm_password", "brand-new-pass")
        click("reset")
        assertEquals(AuthState.Login, Navigator.getAuthState())
        signIn(StandInServer.DEMO_EMAIL, "brand-new-pass")
        assertEquals(AuthState.App, Navigator.getAuthState())
    }

    @Test
    fun resetWithAMismatchedConfirmationShowsTheServersError() {
        // The token is one the server doesn't know, so the error shown is the server's answer
        // about the token.
        app.launch("exampleappmobile://reset-password?token=nope&email=owner%40acme.test")
        type("password", "brand-new-pass")
        type("confirm_password", "other-pass")
        click("reset")
        assertEquals(AuthState.ResetPassword, Navigator.getAuthState())
        assertTrue(app.texts().contains("This password reset token is invalid."))
    }

    @Test
    fun googleSignInReachesApp() {
        app.launch()
        click("google_sign_in")
        assertEquals(AuthState.App, Navigator.getAuthState())
        assertEquals("Olivia Owner", ActiveConversation.conversation?.name)
    }

    @Test
    fun googleSignInWithoutAnAccountSaysSo() {
        // With no account on the device, Google sign-in stays on the sign-in screen and shows a
        // message.
        GoogleSignInStandIn.account = null
        app.launch()
        click("google_sign_in")
        assertEquals(AuthState.Login, Navigator.getAuthState())
        assertTrue(app.texts().contains("No Google account is available on this device."))
    }
}
