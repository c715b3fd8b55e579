package network.body

import core.AckReplyApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import codec.JsonCodec
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/** The one HTTP client: every API call goes through [request] with the session's token and workspace. */
object ApiClient {
    /** Set at start-up from the api_base_url setting. */
    var BASE_URL: String = ""

    /** The workspace the signed-in user works in; sent as X-Workspace-Id. */
    var workspaceId: String? = null

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /** Sends one request and returns the body text; a status of 400 or more throws [ApiException]. */
    suspend fun request(
        path: String,
        method: String = "GET",
        body: String? = null,
        query: Map<String, String>? = null,
        headers: Map<String, String>? = null,
    ): String = withContext(Dispatchers.IO) {
        val url = (BASE_URL.trimEnd('/') + path).toHttpUrl().newBuilder().apply {
            query?.forEach { (key, value) -> addQueryParameter(key, value) }
        }.build()
        val builder = Request.Builder().url(url).header("Accept", "application/json")
        AckReplyApp.instance.currentSession()?.let { builder.header("Authorization", "Bearer $it") }
        workspaceId?.let { builder.header("X-Workspace-Id", it) }
        headers?.forEach { (name, value) -> builder.header(name, value) }
        val requestBody = when {
            body != null -> body.toRequestBody(jsonType)
            method == "GET" -> null
            else -> "{}".toRequestBody(jsonType)
        }
        builder.method(method, requestBody)
        httpClient.newCall(builder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (response.code >= 400) {
                throw ApiException(response.code, parseError(text), response.headers["x-request-id"])
            }
            text
        }
    }

    /** Flattens an error body into text fields: {"message": …, "errors": {field: [text]}}. */
    fun parseError(text: String): Map<String, String> {
        val root = runCatching { JsonCodec.json.parseToJsonElement(text) as? JsonObject }.getOrNull()
            ?: return if (text.isBlank()) emptyMap() else mapOf("message" to text)
        return root.mapValues { (_, value) ->
            when (value) {
                is JsonPrimitive -> value.content
                is JsonArray -> value.joinToString(", ") { (it as? JsonPrimitive)?.content ?: it.toString() }
                else -> value.toString()
            }
        }
    }
}
