// Stand-in for the app's backend: the REST API the app calls, in memory, on loopback, on OkHttp's
// MockWebServer. It checks passwords and tokens, keeps what is posted, filters and pages the inbox
// and counts for the dashboards. Seeded with the demo workspace in DemoData.kt (see README).
package server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.HttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class StandInServer {

    val data = DemoData()
    val workspaces get() = data.workspaces
    val users get() = data.users

    /** Session tokens the server has handed out, to the user they belong to. */
    val tokens = ConcurrentHashMap<String, User>()

    /** Push tokens registered through POST /auth/devices. */
    val devices = ConcurrentHashMap<String, User>()

    /** Open two-factor challenges, to the user who passed the password step. */
    val challenges = ConcurrentHashMap<String, User>()

    /** Password-reset tokens, to the e-mail they were sent to. */
    val resetTokens = ConcurrentHashMap<String, String>()

    /** Mail the server sent: (to, reset link). */
    val outbox = mutableListOf<Pair<String, String>>()

    /** Presigned uploads, by object key. */
    val uploads = ConcurrentHashMap<String, Upload>(data.seededUploads.associateBy { it.key })

    /** Short-lived tokens for the realtime socket, to their user and workspace. */
    val wsTokens = ConcurrentHashMap<String, Pair<User, String>>()

    /** The realtime sockets open now (see RealtimeSocket.kt). */
    val sockets = mutableListOf<RealtimeClient>()

    private val server = MockWebServer()

    /** Where the server listens, e.g. http://127.0.0.1:40123 */
    lateinit var origin: String
        private set

    /** One request, as the routes see it. */
    class Call(
        val method: String,
        val segments: List<String>,
        val url: HttpUrl,
        val body: JsonObject?,
        val user: User,
        val workspace: Workspace,
    ) {
        val role: String get() = user.roles.getValue(workspace.id)
        val isAdmin: Boolean get() = role == "owner" || role == "admin"
        fun query(name: String): String? = url.queryParameter(name)
        fun text(name: String): String? = (body?.get(name) as? JsonPrimitive)?.contentOrNull
        fun matches(method: String, vararg pattern: String): Boolean =
            this.method == method && segments.size == pattern.size &&
                pattern.indices.all { pattern[it] == "*" || pattern[it] == segments[it] }
    }

    /** Starts on loopback and returns the API base URL the app is pointed at. */
    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@StandInServer) {
                runCatching { handle(request) }.getOrElse { status(500, it.toString()) }
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        origin = server.url("/").toString().trimEnd('/')
        return "$origin/api"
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
        val url = request.requestUrl ?: return status(400, "Bad request.")
        val method = request.method.orEmpty()
        val bytes = request.body.readByteArray()
        // Uploads go straight to their presigned URL, with no API headers.
        if (url.encodedPath.startsWith("/uploads/") || url.encodedPath.startsWith("/files/")) {
            return files(method, url.encodedPath.removePrefix("/files").removePrefix("/"), bytes)
        }
        if (url.encodedPath == "/ws") return socketUpgrade()
        val path = url.encodedPath.removePrefix("/api")
        val body = bytes.takeIf { it.isNotEmpty() }?.let {
            runCatching { json.parseToJsonElement(String(it)).jsonObject }.getOrNull() ?: return status(400, "Malformed JSON.")
        }
        fun field(name: String) = (body?.get(name) as? JsonPrimitive)?.contentOrNull.orEmpty()
        when {
            method == "POST" && path == "/auth/login" -> return login(field("email"), field("password"))
            method == "POST" && path == "/auth/two-factor/challenge" -> return twoFactor(request.getHeader("X-2FA-Challenge"), body)
            method == "POST" && path == "/auth/google/mobile" -> return google(field("id_token"))
            method == "POST" && path == "/auth/forgot-password" -> return forgotPassword(field("email"))
            method == "POST" && path == "/auth/reset-password" -> return resetPassword(body)
        }
        val user = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            ?: return status(401, "Unauthenticated.")
        val workspaceId = request.getHeader("X-Workspace-Id") ?: user.currentWorkspaceId
        val workspace = workspaces.firstOrNull { it.id == workspaceId && it.id in user.roles }
            ?: return status(403, "You are not a member of this workspace.")
        val call = Call(method, path.split('/').filter { it.isNotEmpty() }, url, body, user, workspace)
        return accountRoutes(call) ?: conversationRoutes(call) ?: workspaceRoutes(call)
            ?: status(404, "Not found: $method $path")
    }

    // ---- Auth and account ----

    private fun login(email: String, password: String): MockResponse {
        val user = users.firstOrNull { it.email.equals(email, ignoreCase = true) }
        if (user == null || user.password != password) {
            return json(422, buildJsonObject {
                put("success", false)
                put("message", "These credentials do not match our records.")
            })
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
        val code = (body?.get("code") as? JsonPrimitive)?.contentOrNull
        val recovery = (body?.get("recovery_code") as? JsonPrimitive)?.contentOrNull
        val passed = when {
            // One 30-second step of clock drift is allowed either way, as authenticator apps lag.
            code != null -> (-1..1).any { code == totp(user.twoFactorSecret!!, System.currentTimeMillis() + it * 30_000L) }
            recovery != null -> user.recoveryCodes.remove(recovery)
            else -> false
        }
        if (!passed) return status(422, "The provided two-factor code was invalid.")
        challenges.remove(challenge)
        return signedIn(user)
    }

    private fun google(idToken: String): MockResponse {
        val email = signin.GoogleIdTokens.verify(idToken) ?: return status(422, "The Google token is not valid.")
        val user = users.firstOrNull { it.email.equals(email, ignoreCase = true) }
            ?: return status(422, "No account uses this Google address.")
        return signedIn(user)
    }

    private fun forgotPassword(email: String): MockResponse {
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
        fun field(name: String) = (body?.get(name) as? JsonPrimitive)?.contentOrNull.orEmpty()
        val password = field("password")
        val user = users.firstOrNull { it.email.equals(field("email"), ignoreCase = true) }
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

    private fun accountRoutes(call: Call): MockResponse? {
        val user = call.user
        return when {
            call.matches("GET", "auth", "user") -> ok(authResponse(user, null))
            call.matches("POST", "auth", "logout") -> {
                tokens.values.removeAll { it == user }
                ok(success())
            }
            call.matches("POST", "auth", "confirm-password") ->
                if (call.text("password") == user.password) ok(success()) else status(422, "The password is incorrect.")
            call.matches("POST", "auth", "devices") || call.matches("DELETE", "auth", "devices") -> {
                val pushToken = call.text("push_token") ?: return status(422, "push_token is required.")
                if (call.method == "POST") devices[pushToken] = user else devices.remove(pushToken)
                ok(success())
            }
            call.matches("DELETE", "auth", "account") -> deleteAccount(call)
            call.matches("GET", "settings", "profile") -> ok(profileJson(user))
            call.matches("PATCH", "settings", "profile") -> {
                call.text("name")?.let { if (it.isBlank()) return status(422, "The name field is required.") else user.name = it.trim() }
                call.text("email")?.let { email ->
                    if ('@' !in email) return status(422, "The email must be a valid email address.")
                    if (users.any { it !== user && it.email.equals(email, true) }) return status(422, "The email has already been taken.")
                    user.email = email
                }
                call.text("preferred_language")?.let { user.preferredLanguage = it }
                ok(profileJson(user))
            }
            else -> null
        }
    }

    // The owner of a workspace that still has other members must hand it over first.
    private fun deleteAccount(call: Call): MockResponse {
        val user = call.user
        if (!call.text("email").equals(user.email, ignoreCase = true)) return status(422, "The email does not match your account.")
        val blockers = workspaces.filter { user.roles[it.id] == "owner" }
            .map { ws -> ws to users.count { it !== user && ws.id in it.roles } }
            .filter { it.second > 0 }
        if (blockers.isNotEmpty()) {
            return json(409, buildJsonObject {
                put("message", "Transfer or delete your workspaces first.")
                put("blockers", buildJsonArray {
                    blockers.forEach { (ws, others) ->
                        add(buildJsonObject {
                            put("workspace_name", ws.name)
                            put("other_members", others)
                        })
                    }
                })
            })
        }
        users.remove(user)
        tokens.values.removeAll { it == user }
        devices.values.removeAll { it == user }
        return ok(success())
    }

    // ---- JSON helpers shared by the routes ----

    fun userJson(user: User): JsonObject = buildJsonObject {
        put("id", user.id)
        put("uuid", user.uuid)
        put("name", user.name)
        put("email", user.email)
        put("email_verified", true)
        put("two_factor_enabled", user.twoFactorSecret != null)
        put("preferred_language", user.preferredLanguage)
        put("current_workspace_id", user.currentWorkspaceId)
        put("workspaces", buildJsonArray { workspacesOf(user).forEach { add(workspaceJson(it, user)) } })
        put("current_workspace", workspacesOf(user).firstOrNull { it.id == user.currentWorkspaceId }?.let { workspaceJson(it, user) } ?: JsonNull)
    }

    fun workspacesOf(user: User): List<Workspace> = workspaces.filter { it.id in user.roles }

    fun workspaceJson(ws: Workspace, user: User): JsonObject = buildJsonObject {
        put("id", ws.id)
        put("name", ws.name)
        put("slug", ws.slug)
        put("role", user.roles[ws.id])
    }

    private fun profileJson(user: User): JsonObject = buildJsonObject {
        put("id", user.id)
        put("uuid", user.uuid)
        put("name", user.name)
        put("email", user.email)
        put("preferred_language", user.preferredLanguage)
        put("email_verified", true)
        put("two_factor_enabled", user.twoFactorSecret != null)
        put("created_at", user.createdAt)
    }

    private fun authResponse(user: User, token: String?): JsonObject = buildJsonObject {
        put("success", true)
        put("user", userJson(user))
        if (token != null) put("token", token)
    }

    fun success(): JsonObject = buildJsonObject { put("success", true) }

    fun ok(body: JsonElement) = json(200, body)

    fun json(code: Int, body: JsonElement): MockResponse = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json").setBody(body.toString())

    fun status(code: Int, message: String) = json(code, buildJsonObject { put("message", message) })

    // ---- Files ----

    private fun files(method: String, key: String, bytes: ByteArray): MockResponse {
        val upload = uploads[key] ?: return status(404, "No such upload.")
        return when (method) {
            "PUT" -> {
                if (bytes.size != upload.size) return status(400, "The upload size does not match the presigned size.")
                upload.bytes = bytes
                MockResponse().setResponseCode(200)
            }
            "GET" -> upload.bytes?.let { MockResponse().setHeader("Content-Type", upload.contentType).setBody(Buffer().write(it)) }
                ?: status(404, "Not uploaded yet.")
            else -> status(405, "Method not allowed.")
        }
    }

    // ---- Two-factor codes ----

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

    companion object {
        const val DEMO_EMAIL = "owner@acme.test"
        const val DEMO_PASSWORD = "demo-password"
        const val TWO_FACTOR_EMAIL = "tom@acme.test"
        internal val json = Json { ignoreUnknownKeys = true }
    }
}
