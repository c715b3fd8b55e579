/*
 * Starting a session repoints the app-wide ApiClient and the saved session token at a new server.
 * call then runs one suspend API call to completion on the test thread, and close shuts the server
 * down.
 */
package testing

import core.AckReplyApp
import kotlinx.coroutines.runBlocking
import network.body.ApiClient
import server.StandInServer

/** The app's ApiClient pointed at a fresh stand-in server, signed in as [email]. */
class ApiSession(email: String = StandInServer.DEMO_EMAIL) {
    val server = StandInServer()

    init {
        ApiClient.BASE_URL = server.start()
        ApiClient.workspaceId = "ws_acme"
        // commit rather than apply, so the token is written before the first call reads it.
        AckReplyApp.instance.prefs.edit().putString("session_token", server.issueToken(email)).commit()
    }

    fun <T> call(block: suspend kotlinx.coroutines.CoroutineScope.() -> T): T = runBlocking { block() }

    fun conversation(id: String) = server.data.conversations.first { it.id == id }

    fun user(email: String) = server.users.first { it.email == email }

    fun close() = server.shutdown()
}
