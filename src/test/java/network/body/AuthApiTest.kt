/*
 * Exercises sign-in, session and account endpoints through an `ApiSession` signed in as the demo
 * owner. The tests check the server's token, device, outbox and user records after each call. They
 * cover the session check and sign out, sign-in by password, by two-factor code and by an issued
 * ID token, the password reset flow, and the blocking of account deletion.
 */
package network.body

import core.AckReplyApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer
import testing.ApiSession
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
class AuthApiTest {
    private val api = ApiSession()

    @After
    fun tearDown() = api.close()

    @Test
    fun sessionCheckLogoutAndDeviceRegistration() {
        val token = AckReplyApp.instance.savedToken()!!
        // `AccountApiCall.currentUser` builds a call that is then invoked with the block's
        // receiver. An unknown token is rejected with code 401.
        val me = api.call { AccountApiCall.currentUser(token)(this) }
        assertEquals("Olivia Owner", me.user?.name)
        assertEquals("ws_acme", me.user?.currentWorkspace?.id)
        val e = runCatching { api.call { AccountApiCall.currentUser("forged")(this) } }.exceptionOrNull() as ApiException
        assertEquals(401, e.code)

        api.call { SupportApi.registerDevice("push-1", "Pixel") }
        assertEquals("Olivia Owner", api.server.devices["push-1"]?.name)
        // A device is removed by a raw DELETE that names its push token in the body.
        api.call { ApiClient.request("/auth/devices", "DELETE", body = """{"push_token":"push-1"}""") }
        assertFalse(api.server.devices.containsKey("push-1"))

        assertTrue(api.call { SupportApi.runBackgroundTask(token) }.isSuccess)
        // After this call the session's token is no longer in the server's token map.
        assertFalse(api.server.tokens.containsKey(token))
    }

    @Test
    fun passwordGoogleAndTwoFactorSignIns() {
        val wrong = runCatching { api.call { SupportApi.login(StandInServer.DEMO_EMAIL, "nope") } }.exceptionOrNull() as ApiException
        assertEquals(422, wrong.status)
        assertEquals("These credentials do not match our records.", wrong.errorBody?.get("message"))
        assertTrue(api.call { SupportApi.login(StandInServer.DEMO_EMAIL, StandInServer.DEMO_PASSWORD) }.token!!.let { api.server.tokens.containsKey(it) })

        // For the two-factor user, a correct password returns a challenge id and no token. The
        // token only arrives once the current code is verified.
        val challenge = api.call { SupportApi.login(StandInServer.TWO_FACTOR_EMAIL, "twofactor-password") }
        assertTrue(challenge.requires2fa == true)
        assertEquals(null, challenge.token)
        val bad = runCatching { api.call { SupportApi.verifyTwoFactor(challenge.challengeId!!, null, "not-a-code") } }.exceptionOrNull() as ApiException
        assertEquals(422, bad.status)
        val passed = api.call { SupportApi.verifyTwoFactor(challenge.challengeId!!, api.server.currentCode(StandInServer.TWO_FACTOR_EMAIL), null) }
        assertEquals("Tom Twofactor", passed.user?.name)

        val google = api.call { SupportApi.loginWithGoogle(signin.GoogleIdTokens.issue("bea@acme.test")) }
        assertEquals("Bea Admin", google.user?.name)
        // Changing one character of an issued ID token makes the server refuse it with 422.
        val forged = runCatching { api.call { SupportApi.loginWithGoogle(signin.GoogleIdTokens.issue("bea@acme.test") + "x") } }.exceptionOrNull() as ApiException
        assertEquals(422, forged.status)
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedToken() {
        assertEquals("We have emailed your password reset link.", api.call { SupportApi.forgotPassword("adam@acme.test") }.message)
        // The reset token is cut out of the one mailed message, between `token=` and the next `&`.
        // For example, a link ending `token=abc&email=...` gives `abc`.
        val token = api.server.outbox.single().second.substringAfter("token=").substringBefore('&')
        val mismatch = runCatching { api.call { SupportApi.resetPassword(token, "adam@acme.test", "new-password-1", "other") } }.exceptionOrNull() as ApiException
        assertEquals("The password confirmation does not match.", mismatch.errorBody?.get("message"))
        assertTrue(api.call { SupportApi.resetPassword(token, "adam@acme.test", "new-password-1", "new-password-1") }.success)
        assertEquals("new-password-1", api.user("adam@acme.test").password)
        // The token works once.
        val again = runCatching { api.call { SupportApi.resetPassword(token, "adam@acme.test", "x-password-2", "x-password-2") } }.exceptionOrNull() as ApiException
        assertEquals(422, again.status)
        // The demo owner's password is unchanged by the agent's reset, so confirming it still
        // succeeds.
        api.call { SupportApi.confirmPassword(StandInServer.DEMO_PASSWORD) }
    }

    @Test
    fun accountDeletionIsBlockedWhileOwnedWorkspacesHaveOtherMembers() {
        // Deleting an owner whose workspace has other members throws
        // `AccountDeletionBlockedException`, which lists each blocking workspace with its count of
        // other members. The user is kept.
        val blocked = runCatching { api.call { AccountApiCall.deleteAccount(StandInServer.DEMO_EMAIL)(this) } }.exceptionOrNull()
        blocked as AccountDeletionBlockedException
        assertEquals(listOf(AccountDeletionBlocker("Acme Support", 3)), blocked.errors)
        assertTrue(api.server.users.any { it.email == StandInServer.DEMO_EMAIL })

        // A second session for the agent shows that an account owning no shared workspace is
        // deleted outright.
        val agent = ApiSession("adam@acme.test")
        agent.call { AccountApiCall.deleteAccount("adam@acme.test")(this) }
        assertTrue(agent.server.users.none { it.email == "adam@acme.test" })
        agent.close()
    }
}
