// Stand-in for the app's backend: the REST API the app calls, in memory, on loopback, on OkHttp's
// MockWebServer. It checks passwords and tokens and keeps what is posted. Seeded with one demo
// workspace and its people (see README).
package server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class StandInServer {

    data class Workspace(val id: String, val name: String, val slug: String)

    data class User(
        val id: Int,
        val name: String,
        var email: String,
        var password: String,
        val roles: Map<String, String>,
        var currentWorkspaceId: String,
        /** Base32-free TOTP secret; null while two-factor is off. */
        val twoFactorSecret: ByteArray? = null,
        val recoveryCodes: MutableSet<String> = mutableSetOf(),
    ) {
        val uuid: String = UUID.nameUUIDFromBytes("user-$id".toByteArray()).toString()
    }

    val workspaces = mutableListOf(Workspace("ws_acme", "Acme Support", "acme"))
    val users = mutableListOf(
        User(1, "Olivia Owner", DEMO_EMAIL, DEMO_PASSWORD, mapOf("ws_acme" to "owner"), "ws_acme"),
        User(2, "Adam Agent", "adam@acme.test", "adam-password", mapOf("ws_acme" to "agent"), "ws_acme"),
        User(3, "Bea Admin", "bea@acme.test", "bea-password", mapOf("ws_acme" to "admin"), "ws_acme"),
        User(
            4, "Tom Twofactor", TWO_FACTOR_EMAIL, "twofactor-password", mapOf("ws_acme" to "agent"), "ws_acme",
            twoFactorSecret = "stand-in-totp-secret".toByteArray(), recoveryCodes = mutableSetOf("recovery-one", "recovery-two"),
        ),
    )

    /** Open two-factor challenges, to the user who passed the password step. */
    val challenges = ConcurrentHashMap<String, User>()

    /** Password-reset tokens, to the e-mail they were sent to. */
    val resetTokens = ConcurrentHashMap<String, String>()

    /** Mail the server sent: (to, reset link). */
    val outbox = mutableListOf<Pair<String, String>>()

    /** Session tokens the server has handed out, to the user they belong to. */
    val tokens = ConcurrentHashMap<String, User>()

    /** Push tokens registered through POST /auth/devices. */
    val devices = ConcurrentHashMap<String, User>()

    private val server = MockWebServer()

    /** Starts on loopback and returns the API base URL the app is pointed at. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@StandInServer) {
                handle(request)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/api").toString()
    }

    fun shutdown() = server.shutdown()

    /** How many requests reached the server so far. */
    val requestCount: Int get() = server.requestCount

    /** Signs a user in as POST /auth/login would, for a saved session. */
    fun issueToken(email: String): String {
        val user = users.first { it.email == email }
        return UUID.randomUUID().toString().also { tokens[it] = user }
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return status(400, "bad request")
        val path = url.encodedPath.removePrefix("/api")
        val body = request.body.readUtf8().takeIf { it.isNotBlank() }?.let { json.parseToJsonElement(it).jsonObject }
        val caller = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
        return when {
            request.method == "POST" && path == "/auth/login" -> login(body)
            request.method == "POST" && path == "/auth/two-factor/challenge" -> twoFactor(request.getHeader("X-2FA-Challenge"), body)
            request.method == "POST" && path == "/auth/google/mobile" -> google(body)
            request.method == "POST" && path == "/auth/forgot-password" -> forgotPassword(body)
            request.method == "POST" && path == "/auth/reset-password" -> resetPassword(body)
            caller == null -> status(401, "Unauthenticated.")
            request.method == "GET" && path == "/auth/user" -> ok(authResponse(caller, null))
            request.method == "POST" && path == "/auth/logout" -> {
                tokens.values.removeAll { it == caller }
                ok(buildJsonObject { put("success", true) })
            }
            path == "/auth/devices" -> devicesCall(request.method.orEmpty(), body, caller)
            else -> status(404, "Not found: ${request.method} $path")
        }
    }

    private fun login(body: JsonObject?): MockResponse {
        val email = body?.get("email")?.jsonPrimitive?.content.orEmpty()
        val password = body?.get("password")?.jsonPrimitive?.content.orEmpty()
        val user = users.firstOrNull { it.email.equals(email, ignoreCase = true) }
        if (user == null || user.password != password) {
            return MockResponse().setResponseCode(422).setBody(
                buildJsonObject {
                    put("success", false)
                    put("message", "These credentials do not match our records.")
                }.toString(),
            )
        }
        if (user.twoFactorSecret != null) {
            val challenge = UUID.randomUUID().toString().also { challenges[it] = user }
            return ok(buildJsonObject {
                put("success", false)
                put("requires_2fa", true)
                put("challenge_id", challenge)
                put("message", "Two-factor authentication is required.")
            })
        }
        return signedIn(user)
    }

    private fun signedIn(user: User): MockResponse {
        val token = UUID.randomUUID().toString().also { tokens[it] = user }
        return ok(authResponse(user, token))
    }

    private fun twoFactor(challenge: String?, body: JsonObject?): MockResponse {
        val user = challenge?.let { challenges[it] } ?: return status(422, "The two-factor challenge has expired.")
        val code = body?.get("code")?.jsonPrimitive?.contentOrNullSafe()
        val recovery = body?.get("recovery_code")?.jsonPrimitive?.contentOrNullSafe()
        val passed = when {
            code != null -> code == totp(user.twoFactorSecret!!, System.currentTimeMillis())
            recovery != null -> user.recoveryCodes.remove(recovery)
            else -> false
        }
        if (!passed) return status(422, "The provided two-factor code was invalid.")
        challenges.remove(challenge)
        return signedIn(user)
    }

    private fun google(body: JsonObject?): MockResponse {
        val email = body?.get("id_token")?.jsonPrimitive?.content?.let { signin.GoogleIdTokens.verify(it) }
            ?: return status(422, "The Google token is not valid.")
        val user = users.firstOrNull { it.email.equals(email, ignoreCase = true) }
            ?: return status(422, "No account uses this Google address.")
        return signedIn(user)
    }

    private fun forgotPassword(body: JsonObject?): MockResponse {
        val email = body?.get("email")?.jsonPrimitive?.content.orEmpty()
        val user = users.firstOrNull { it.email.equals(email, ignoreCase = true) }
            ?: return status(422, "We can't find a user with that email address.")
        val token = UUID.randomUUID().toString().replace("-", "")
        resetTokens[token] = user.email
        outbox += user.email to "exampleappmobile://reset-password?token=$token&email=${user.email}"
        return ok(buildJsonObject {
            put("success", true)
            put("message", "We have emailed your password reset link.")
        })
    }

    private fun resetPassword(body: JsonObject?): MockResponse {
        fun field(name: String) = body?.get(name)?.jsonPrimitive?.content.orEmpty()
        val email = field("email")
        val password = field("password")
        val user = users.firstOrNull { it.email.equals(email, ignoreCase = true) }
        return when {
            user == null || resetTokens[field("token")] != user.email -> status(422, "This password reset token is invalid.")
            password.length < 8 -> status(422, "The password must be at least 8 characters.")
            password != field("password_confirmation") -> status(422, "The password confirmation does not match.")
            else -> {
                resetTokens.remove(field("token"))
                user.password = password
                tokens.values.removeAll { it == user }
                ok(buildJsonObject {
                    put("success", true)
                    put("message", "Your password has been reset.")
                })
            }
        }
    }

    /** The current six-digit code of a user's authenticator app (RFC 6238, 30-second steps). */
    fun currentCode(email: String): String = totp(users.first { it.email == email }.twoFactorSecret!!, System.currentTimeMillis())

    private fun totp(secret: ByteArray, now: Long): String {
        val counter = java.nio.ByteBuffer.allocate(8).putLong(now / 30_000).array()
        val mac = javax.crypto.Mac.getInstance("HmacSHA1").apply { init(javax.crypto.spec.SecretKeySpec(secret, "HmacSHA1")) }
        val hash = mac.doFinal(counter)
        val offset = hash.last().toInt() and 0x0f
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or ((hash[offset + 1].toInt() and 0xff) shl 16) or
            ((hash[offset + 2].toInt() and 0xff) shl 8) or (hash[offset + 3].toInt() and 0xff)
        return (binary % 1_000_000).toString().padStart(6, '0')
    }

    private fun JsonPrimitive.contentOrNullSafe(): String? = if (this is JsonNull) null else content

    private fun devicesCall(method: String, body: JsonObject?, caller: User): MockResponse {
        val pushToken = body?.get("push_token")?.jsonPrimitive?.content ?: return status(422, "push_token is required.")
        when (method) {
            "POST" -> devices[pushToken] = caller
            "DELETE" -> devices.remove(pushToken)
            else -> return status(405, "Method not allowed.")
        }
        return ok(buildJsonObject { put("success", true) })
    }

    fun userJson(user: User): JsonObject = buildJsonObject {
        put("id", user.id)
        put("uuid", user.uuid)
        put("name", user.name)
        put("email", user.email)
        put("email_verified", true)
        put("current_workspace_id", user.currentWorkspaceId)
        put("workspaces", buildJsonArray { workspacesOf(user).forEach { add(it) } })
        put("current_workspace", workspacesOf(user).firstOrNull { it["id"]?.jsonPrimitive?.content == user.currentWorkspaceId } ?: JsonNull)
    }

    private fun workspacesOf(user: User): List<JsonObject> = workspaces.filter { it.id in user.roles }.map {
        buildJsonObject {
            put("id", it.id)
            put("name", it.name)
            put("slug", it.slug)
            put("role", user.roles.getValue(it.id))
        }
    }

    private fun authResponse(user: User, token: String?): JsonObject = buildJsonObject {
        put("success", true)
        put("user", userJson(user))
        if (token != null) put("token", token)
    }

    private fun ok(body: JsonElement) = MockResponse().setResponseCode(200)
        .setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun status(code: Int, message: String) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json")
        .setBody(buildJsonObject { put("message", message) }.toString())

    companion object {
        const val DEMO_EMAIL = "owner@acme.test"
        const val DEMO_PASSWORD = "demo-password"
        const val TWO_FACTOR_EMAIL = "tom@acme.test"
        private val json = Json { ignoreUnknownKeys = true }
    }
}
