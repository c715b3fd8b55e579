/*
 * Builds account requests on ApiClient's shared HTTP client and returns each as a suspend block,
 * so nothing touches the network until the caller runs it. Inside the block the call is
 * synchronous, so it blocks whichever thread the caller's context supplies. Both requests add the
 * workspace header when ApiClient.workspaceId is set, and both turn failing statuses into
 * ApiException.
 */
package network.body

import app.models.AuthResponse
import core.AckReplyApp
import codec.JsonCodec
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Blocking account requests, each handed out as a coroutine block. */
object AccountApiCall {

    /**
     * DELETE `/auth/account` with a JSON body. A 409 that lists blocking workspaces becomes
     * [AccountDeletionBlockedException]; any other status of 400 or more becomes [ApiException].
     */
    fun deleteAccount(email: String): suspend CoroutineScope.() -> Unit = {
        val url = ApiClient.BASE_URL.trimEnd('/') + "/auth/account"
        val json = JsonCodec.json.encodeToString(DeleteAccountBody.serializer(), DeleteAccountBody(email))
        val builder = Request.Builder()
        builder.url(url)
        builder.method("DELETE", json.toRequestBody("application/json; charset=utf-8".toMediaType()))
        builder.header("Accept", "application/json")
        val token = AckReplyApp.instance.savedToken()
        if (token != null) {
            // The token is read when the block runs, not when deleteAccount is called. Without a
            // saved token the request goes out without an Authorization header.
            builder.header("Authorization", "Bearer $token")
        }
        val workspaceId = ApiClient.workspaceId
        if (workspaceId != null) {
            builder.header("X-Workspace-Id", workspaceId)
        }
        ApiClient.httpClient.newCall(builder.build()).execute().use { response ->
            val code = response.code
            if (code >= 400) {
                // The body is read once into text, which feeds both the blocker parse and the
                // generic error; an absent body becomes an empty string.
                val text = response.body?.string() ?: ""
                if (code == 409) {
                    // A 409 whose body yields no workspaces falls through to the generic
                    // ApiException below.
                    val blockers = SupportApi.parseWorkspaceList(text)
                    if (blockers.isNotEmpty()) {
                        throw AccountDeletionBlockedException(blockers)
                    }
                }
                // The response's x-request-id header, if present, travels with the exception.
                throw ApiException(code, ApiClient.parseError(text), response.headers["x-request-id"])
            }
        }
    }

    /** GET `/auth/user` with the given bearer token; any status other than 200 fails as unauthorized. */
    fun currentUser(token: String): suspend CoroutineScope.() -> AuthResponse = {
        val url = ApiClient.BASE_URL.trimEnd('/') + "/auth/user"
        val builder = Request.Builder()
        builder.url(url)
        builder.header("Authorization", "Bearer $token")
        builder.header("Accept", "application/json")
        val workspaceId = ApiClient.workspaceId
        if (workspaceId != null) {
            builder.header("X-Workspace-Id", workspaceId)
        }
        ApiClient.httpClient.newCall(builder.build()).execute().use { response ->
            val code = response.code
            // Any non-200 status, including other 2xx codes, is reported as unauthorized with a
            // fixed message, and the body is not read in that case.
            if (code != 200) {
                throw ApiException(code, mapOf("message" to "unauthorized"), null)
            }
            val text = response.body?.string() ?: ""
            JsonCodec.json.decodeFromString(AuthResponse.serializer(), text)
        }
    }
}
