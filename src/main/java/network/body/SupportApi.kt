/*
 * Wraps the support dashboard's backend endpoints as suspend calls on one singleton. Nearly every
 * call follows the same path: it builds a small body object, encodes it with JsonCodec.json,
 * passes path, method, body and optional query or headers to ApiClient.request, and decodes the
 * returned string into an app model or an envelope whose list it unwraps. switchWorkspace writes
 * the shared ApiClient.workspaceId after it decodes the reply. uploadAttachment and postLogout use
 * ApiClient.httpClient directly for requests that request does not build. uploadAttachment must
 * run presign, PUT and confirm in that order. parseWorkspaceList is a pure parser that never calls
 * the network.
 */
package network.body

import app.AppContextHolder
import codec.JsonCodec
import com.dalrenia.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import app.models.AnalyticsOverview
import app.models.AttachmentUploadResult
import app.models.AuthResponse
import app.models.BillingData
import app.models.ConversationDetail
import app.models.ConversationStats
import app.models.DashboardSummary
import app.models.EmptyResponse
import app.models.ImageInsight
import app.models.InboxResponse
import app.models.MessagePayload
import app.models.PasswordResult
import app.models.PresignResponse
import app.models.ProfileResponse
import app.models.SearchResult
import app.models.SendMessageResponse
import app.models.SnippetsListResponse
import app.models.SnippetsResponse
import app.models.Snippet
import app.models.SnippetDetail
import app.models.TeamMember
import app.models.WebsiteGroup
import app.models.TeamResponse
import app.models.VisitorsResponse
import app.models.Website
import app.models.WebsiteGroupsResponse
import app.models.WebsitesResponse
import app.models.Workspace
import app.models.WorkspaceListEnvelope
import app.models.WorkspaceSettingsResponse
import app.models.WsTokenResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * Holds no state of its own. Every call except postLogout and parseWorkspaceList suspends, and
 * ApiClient.request carries out the actual exchange.
 */
object SupportApi {
    // Inbox
    suspend fun getInbox(query: Map<String, String>): InboxResponse {
        // A blank body is decoded as an empty JSON object (an empty array for lists), so the
        // result rests on the model's default values. The same fallback is used by every call below.
        val raw = ApiClient.request("/dashboard/inbox", "GET", query = query)
        return JsonCodec.json.decodeFromString(InboxResponse.serializer(), raw.ifBlank { "{}" })
    }

    /**
     * The reply is a top-level JSON array, so it is decoded with a ListSerializer, and a blank
     * reply falls back to "[]".
     */
    suspend fun getMessages(conversationId: String): List<MessagePayload> {
        val raw = ApiClient.request("/conversations/$conversationId/messages", "GET")
        return JsonCodec.json.decodeFromString(ListSerializer(MessagePayload.serializer()), raw.ifBlank { "[]" })
    }

    suspend fun getConversation(conversationId: String): ConversationDetail {
        val raw = ApiClient.request("/conversations/$conversationId", "GET")
        return JsonCodec.json.decodeFromString(ConversationDetail.serializer(), raw.ifBlank { "{}" })
    }

    /**
     * An empty attachments list is passed on as null, so the body never carries an empty array for
     * attachments.
     */
    suspend fun sendMessage(conversationId: String, message: String, internal: Boolean, attachments: List<SentAttachment>): SendMessageResponse {
        val body = JsonCodec.json.encodeToString(SendMessageBody.serializer(), SendMessageBody(message, internal, attachments.ifEmpty { null }))
        val raw = ApiClient.request("/conversations/$conversationId/messages", "POST", body = body)
        return JsonCodec.json.decodeFromString(SendMessageResponse.serializer(), raw.ifBlank { "{}" })
    }

    /**
     * Posts to a separate /note path rather than using sendMessage with internal set to true.
     */
    suspend fun addNote(conversationId: String, note: String): SendMessageResponse {
        val body = JsonCodec.json.encodeToString(NoteBody.serializer(), NoteBody(note))
        val raw = ApiClient.request("/conversations/$conversationId/note", "POST", body = body)
        return JsonCodec.json.decodeFromString(SendMessageResponse.serializer(), raw.ifBlank { "{}" })
    }

    /**
     * The decoded EmptyResponse is thrown away. Decoding still runs, so a reply that is not valid
     * JSON makes this call throw.
     */
    suspend fun editMessage(conversationId: String, messageId: String, message: String) {
        val body = JsonCodec.json.encodeToString(EditMessageBody.serializer(), EditMessageBody(message))
        val raw = ApiClient.request("/conversations/$conversationId/messages/$messageId", "PUT", body = body)
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    /**
     * Each of these state-change calls sends the literal body "{}", with the conversation id in
     * the path as the only input.
     */
    suspend fun resolveConversation(conversationId: String) {
        val raw = ApiClient.request("/conversations/$conversationId/resolve", "POST", body = "{}")
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun reopenConversation(conversationId: String) {
        val raw = ApiClient.request("/conversations/$conversationId/reopen", "POST", body = "{}")
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun starConversation(conversationId: String) {
        val raw = ApiClient.request("/conversations/$conversationId/star", "POST", body = "{}")
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun takeOverConversation(conversationId: String) {
        val raw = ApiClient.request("/conversations/$conversationId/takeover", "POST", body = "{}")
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun joinConversation(conversationId: String) {
        val raw = ApiClient.request("/conversations/$conversationId/join", "POST", body = "{}")
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun leaveConversation(conversationId: String) {
        val raw = ApiClient.request("/conversations/$conversationId/leave", "POST", body = "{}")
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun resumeAi(conversationId: String) {
        val raw = ApiClient.request("/conversations/$conversationId/resume-ai", "POST", body = "{}")
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun getImageInsights(conversationId: String): List<ImageInsight> {
        val raw = ApiClient.request("/conversations/$conversationId/image-insights", "GET")
        return JsonCodec.json.decodeFromString(ListSerializer(ImageInsight.serializer()), raw.ifBlank { "[]" })
    }

    /**
     * qualityRating and remarks are sent as given, since no range is checked here.
     */
    suspend fun rateAiQuality(conversationId: String, qualityRating: Int, remarks: String) {
        val body = JsonCodec.json.encodeToString(AiQualityBody.serializer(), AiQualityBody(qualityRating, remarks))
        val raw = ApiClient.request("/conversations/$conversationId/ai-quality-rating", "POST", body = body)
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    /**
     * The search text goes out as the single query parameter q, for example mapOf("q" to
     * "refund").
     */
    suspend fun searchInbox(query: String): List<SearchResult> {
        val q = mapOf("q" to query)
        val raw = ApiClient.request("/dashboard/inbox/search", "GET", query = q)
        return JsonCodec.json.decodeFromString(ListSerializer(SearchResult.serializer()), raw.ifBlank { "[]" })
    }

    /**
     * The period string is passed through unchanged as the period query parameter.
     */
    suspend fun getAnalytics(period: String): AnalyticsOverview {
        val q = mapOf("period" to period)
        val raw = ApiClient.request("/dashboard/analytics", "GET", query = q)
        return JsonCodec.json.decodeFromString(AnalyticsOverview.serializer(), raw.ifBlank { "{}" })
    }

    // Availability
    suspend fun setAvailability(availabilityStatus: String): AvailabilityResponse {
        // Wraps the status string in SetBody and decodes the server's AvailabilityResponse.
        // loadByKind reads the same path with GET.
        val body = JsonCodec.json.encodeToString(SetBody.serializer(), SetBody(availabilityStatus))
        val raw = ApiClient.request("/dashboard/me/availability", "POST", body = body)
        return JsonCodec.json.decodeFromString(AvailabilityResponse.serializer(), raw.ifBlank { "{}" })
    }

    // Visitors
    suspend fun getVisitors(includeList: Boolean): VisitorsResponse {
        // The Boolean is sent as the text "true" or "false".
        val q = mapOf("include_list" to includeList.toString())
        val raw = ApiClient.request("/dashboard/visitors", "GET", query = q)
        return JsonCodec.json.decodeFromString(VisitorsResponse.serializer(), raw.ifBlank { "{}" })
    }
    suspend fun assignConversation(conversationId: String, assigneeId: Int?) {
        // The body is built by hand as a JsonObject, so a null assignee is always written as an
        // explicit JSON null whatever the codec's null settings are. For example, 7 gives
        // {"user_id":7} and null gives {"user_id":null}.
        val body = kotlinx.serialization.json.JsonObject(mapOf(
            "user_id" to if (assigneeId == null) kotlinx.serialization.json.JsonNull else kotlinx.serialization.json.JsonPrimitive(assigneeId)
        )).toString()
        val raw = ApiClient.request("/conversations/$conversationId/assign", "POST", body = body)
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    // Snippets
    suspend fun getSnippets(): List<SnippetDetail> {
        val raw = ApiClient.request("/settings/snippets", "GET")
        // Unwraps the snippets list from the SnippetsListResponse envelope. A blank reply yields
        // whatever default that field has.
        return JsonCodec.json.decodeFromString(SnippetsListResponse.serializer(), raw.ifBlank { "{}" }).snippets
    }

    suspend fun getResolvedSnippets(websiteId: String?): List<Snippet> {
        // A null or blank websiteId leaves the query null, so no website_id parameter is built.
        // Otherwise the map holds only that key.
        val q = websiteId?.takeIf { it.isNotBlank() }?.let { mapOf("website_id" to it) }
        val raw = ApiClient.request("/settings/snippets/resolved", "GET", query = q)
        return JsonCodec.json.decodeFromString(SnippetsResponse.serializer(), raw.ifBlank { "{}" }).snippets
    }

    // Settings
    suspend fun getProfile(): ProfileResponse {
        val raw = ApiClient.request("/settings/profile", "GET")
        return JsonCodec.json.decodeFromString(ProfileResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun updateProfile(name: String): ProfileResponse {
        val body = JsonCodec.json.encodeToString(UpdateProfileBody.serializer(), UpdateProfileBody(name))
        // Updates the profile with PATCH, sending only the name, and returns the profile as the
        // server sends it back.
        val raw = ApiClient.request("/settings/profile", "PATCH", body = body)
        return JsonCodec.json.decodeFromString(ProfileResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun getTeam(): List<TeamMember> {
        val raw = ApiClient.request("/settings/team", "GET")
        // Returns the members list from the TeamResponse envelope rather than the envelope itself.
        return JsonCodec.json.decodeFromString(TeamResponse.serializer(), raw.ifBlank { "{}" }).members
    }

    suspend fun addTeamMember(name: String, email: String, role: String) {
        val body = JsonCodec.json.encodeToString(InviteBody.serializer(), InviteBody(name, email, role))
        // The invite is posted to the same path that getTeam reads with GET.
        val raw = ApiClient.request("/settings/team", "POST", body = body)
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun getWebsites(): List<Website> {
        val raw = ApiClient.request("/settings/websites", "GET")
        // Like the other list getters, this returns only the envelope's list field.
        return JsonCodec.json.decodeFromString(WebsitesResponse.serializer(), raw.ifBlank { "{}" }).websites
    }

    suspend fun getWebsiteGroups(): List<WebsiteGroup> {
        val raw = ApiClient.request("/settings/website-groups", "GET")
        return JsonCodec.json.decodeFromString(WebsiteGroupsResponse.serializer(), raw.ifBlank { "{}" }).groups
    }

    suspend fun getWebsiteSettings(id: String): Website {
        // The id is placed in the path as given, and the reply is decoded as a single Website.
        val raw = ApiClient.request("/settings/websites/$id", "GET")
        return JsonCodec.json.decodeFromString(Website.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun createWebsite(domain: String): Website {
        val body = JsonCodec.json.encodeToString(CreateWebsiteBody.serializer(), CreateWebsiteBody(domain))
        val raw = ApiClient.request("/settings/websites", "POST", body = body)
        return JsonCodec.json.decodeFromString(Website.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun activateWebsite(id: String) {
        // activateWebsite and deactivateWebsite differ only in the last path segment, and both
        // send "{}".
        val raw = ApiClient.request("/settings/websites/$id/activate", "POST", body = "{}")
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun deactivateWebsite(id: String) {
        val raw = ApiClient.request("/settings/websites/$id/deactivate", "POST", body = "{}")
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun getWorkspaceSettings(): WorkspaceSettingsResponse {
        val raw = ApiClient.request("/settings/workspace", "GET")
        return JsonCodec.json.decodeFromString(WorkspaceSettingsResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun getBilling(): BillingData {
        val raw = ApiClient.request("/settings/billing", "GET")
        return JsonCodec.json.decodeFromString(BillingData.serializer(), raw.ifBlank { "{}" })
    }

    // Auth
    suspend fun login(email: String, password: String): AuthResponse {
        val body = JsonCodec.json.encodeToString(LoginBody.serializer(), LoginBody(email, password))
        // The credentials go out in a LoginBody, and the reply is decoded as an AuthResponse.
        val raw = ApiClient.request("/auth/login", "POST", body = body)
        return JsonCodec.json.decodeFromString(AuthResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun loginWithGoogle(idToken: String): AuthResponse {
        val body = JsonCodec.json.encodeToString(GoogleBody.serializer(), GoogleBody(idToken))
        // The Google ID token is posted to the mobile Google sign-in path, and the reply is
        // decoded into the same AuthResponse type that login returns.
        val raw = ApiClient.request("/auth/google/mobile", "POST", body = body)
        return JsonCodec.json.decodeFromString(AuthResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun forgotPassword(email: String): PasswordResult {
        val body = JsonCodec.json.encodeToString(ForgotBody.serializer(), ForgotBody(email))
        val raw = ApiClient.request("/auth/forgot-password", "POST", body = body)
        return JsonCodec.json.decodeFromString(PasswordResult.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun resetPassword(token: String, email: String, password: String, confirmation: String): PasswordResult {
        // Sends all four values together. This call does not check that password and confirmation
        // match.
        val body = JsonCodec.json.encodeToString(ResetBody.serializer(), ResetBody(token, email, password, confirmation))
        val raw = ApiClient.request("/auth/reset-password", "POST", body = body)
        return JsonCodec.json.decodeFromString(PasswordResult.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun confirmPassword(password: String) {
        val body = JsonCodec.json.encodeToString(ConfirmPasswordBody.serializer(), ConfirmPasswordBody(password))
        val raw = ApiClient.request("/auth/confirm-password", "POST", body = body)
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun verifyTwoFactor(challengeToken: String, code: String?, recoveryCode: String?): AuthResponse {
        // The challenge token goes in the X-2FA-Challenge header, not the body. code and
        // recoveryCode are both nullable, so the caller passes whichever one it has.
        val body = JsonCodec.json.encodeToString(ChallengeBody.serializer(), ChallengeBody(code, recoveryCode))
        val headers = mapOf("X-2FA-Challenge" to challengeToken)
        val raw = ApiClient.request("/auth/two-factor/challenge", "POST", body = body, headers = headers)
        return JsonCodec.json.decodeFromString(AuthResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun registerDevice(deviceToken: String, deviceName: String) {
        // device_name is given by a named argument, so DeviceBody's other parameters take their
        // declared order and defaults.
        val body = JsonCodec.json.encodeToString(DeviceBody.serializer(), DeviceBody(deviceToken, device_name = deviceName))
        val raw = ApiClient.request("/auth/devices", "POST", body = body)
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    // Workspaces
    suspend fun getWorkspaces(): List<Workspace> {
        val raw = ApiClient.request("/workspaces", "GET")
        // Unwraps the workspaces list from WorkspaceListEnvelope.
        return JsonCodec.json.decodeFromString(WorkspaceListEnvelope.serializer(), raw.ifBlank { "{}" }).workspaces
    }

    suspend fun getWorkspaceToken(): WsTokenResponse {
        // Fetches a workspace-level token from ws-token and returns the decoded WsTokenResponse as
        // is.
        val raw = ApiClient.request("/workspaces/ws-token", "GET")
        return JsonCodec.json.decodeFromString(WsTokenResponse.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun createWorkspace(name: String): Workspace {
        val body = JsonCodec.json.encodeToString(CreateBody.serializer(), CreateBody(name))
        val raw = ApiClient.request("/workspaces", "POST", body = body)
        return JsonCodec.json.decodeFromString(Workspace.serializer(), raw.ifBlank { "{}" })
    }

    suspend fun switchWorkspace(workspaceId: String): Workspace {
        // The target workspace id is part of the path, and the body is "{}".
        val raw = ApiClient.request("/workspaces/switch/$workspaceId", "POST", body = "{}")
        val workspace = JsonCodec.json.decodeFromString(Workspace.serializer(), raw.ifBlank { "{}" })
        // Runs only after decoding succeeds, so a failed request or bad JSON leaves
        // ApiClient.workspaceId unchanged. A blank reply still decodes, and the id then comes from
        // Workspace's default.
        ApiClient.workspaceId = workspace.id
        return workspace
    }

    suspend fun updateNotificationSettings(payload: WorkspaceNotificationSettings?): WorkspaceNotificationSettings {
        // A null payload gives a null body to ApiClient.request. Otherwise the settings are
        // encoded and sent with PUT.
        val body = payload?.let { JsonCodec.json.encodeToString(WorkspaceNotificationSettings.serializer(), it) }
        val raw = ApiClient.request("/settings/notifications", "PUT", body = body)
        return JsonCodec.json.decodeFromString(WorkspaceNotificationSettings.serializer(), raw.ifBlank { "{}" })
    }

    // Dashboard
    suspend fun getDashboardSummary(): DashboardSummary {
        val raw = ApiClient.request("/dashboard/summary", "GET")
        // Only the four counts below are taken from the server summary into the returned
        // DashboardSummary.
        val summary = JsonCodec.json.decodeFromString(ServerDashboardSummary.serializer(), raw.ifBlank { "{}" })
        // The server's counts are converted with toInt(). ConversationStats takes them in the
        // order open, pending, resolved, unassigned.
        return DashboardSummary(ConversationStats(summary.openConversations.toInt(), summary.pendingConversations.toInt(), summary.resolvedToday.toInt(), summary.unassignedConversations.toInt()))
    }

    suspend fun toggleWebsiteAi(websiteId: String, enabled: Boolean) {
        // The website id travels in the body together with the flag, not in the path.
        val body = JsonCodec.json.encodeToString(ToggleBody.serializer(), ToggleBody(websiteId, enabled))
        val raw = ApiClient.request("/ai/toggle-website", "POST", body = body)
        JsonCodec.json.decodeFromString(EmptyResponse.serializer(), raw.ifBlank { "{}" })
    }

    // Presigns the upload, PUTs the file to the returned URL, then confirms it.
    suspend fun uploadAttachment(file: File, fileName: String, mimeType: String, fileSize: Int): AttachmentUploadResult {
        // Step one sends the name, MIME type and declared size to the server. The presign reply
        // supplies uploadUrl and objectKey.
        val presignBody = JsonCodec.json.encodeToString(PresignBody.serializer(), PresignBody(fileName, mimeType, fileSize))
        val presignRaw = ApiClient.request("/attachments/presign", "POST", body = presignBody)
        val presign = JsonCodec.json.decodeFromString(PresignResponse.serializer(), presignRaw.ifBlank { "{}" })
        // A MIME string that OkHttp cannot parse gives null, and the PUT body then has no content
        // type.
        val mediaType = mimeType.toMediaTypeOrNull()
        // Uses the raw client instead of ApiClient.request, so the PUT goes to the absolute
        // uploadUrl from the presign reply.
        val client = ApiClient.httpClient
        val request = Request.Builder().url(presign.uploadUrl).method("PUT", file.asRequestBody(mediaType)).build()
        // execute() blocks, so step two runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // use closes the response whether it succeeds or throws. A non-2xx status raises an
            // ApiException with the status code, a localized message and the x-request-id header,
            // which is null when absent.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw ApiException(response.code, mapOf("message" to AppContextHolder.app.getString(R.string.inbox_error_attachment_upload)), response.headers["x-request-id"])
            }
        }
        // Step three confirms the upload by objectKey. It is reached only after the PUT succeeds,
        // and it returns the server's AttachmentUploadResult.
        val body = JsonCodec.json.encodeToString(ConfirmBody.serializer(), ConfirmBody(presign.objectKey))
        val raw = ApiClient.request("/attachments/confirm", "POST", body = body)
        return JsonCodec.json.decodeFromString(AttachmentUploadResult.serializer(), raw.ifBlank { "{}" })
    }

    // Runs the logout for the given token on the IO dispatcher and hands back its result.
    @Suppress("UNCHECKED_CAST")
    suspend fun runBackgroundTask(token: String): Result<Any?> {
        // The call is wrapped in a CoroutineScope lambda so that it fits the withContext(context,
        // block) signature.
        val task: suspend CoroutineScope.() -> Result<Any?> = { postLogout(token) }
        // Any failure comes back inside the Result rather than being thrown, because postLogout
        // catches it.
        return withContext(Dispatchers.IO, task)
    }

    // POST /auth/logout with the given token. Only a thrown exception counts as failure; any HTTP
    // status, including an error, is closed unread and reported as success.
    private fun postLogout(token: String): Result<Any?> {
        // The request is built here with the given token as the bearer instead of going through
        // ApiClient.request. trimEnd drops any trailing slashes so the path joins with a single
        // one, so a base ending in "/api/" gives "/api/auth/logout".
        val request = Request.Builder()
            .url(ApiClient.BASE_URL.trimEnd('/') + "/auth/logout")
            .method("POST", "{}".toRequestBody("application/json; charset=utf-8".toMediaType()))
            .header("Authorization", "Bearer $token")
            .header("Accept", "application/json")
            .build()
        // close() discards the body unread. IO errors from execute are caught into Result.failure.
        return runCatching { ApiClient.httpClient.newCall(request).execute().close() }
    }

    /**
     * Returns Any?, so the caller must cast the result. Kind 3 loads the availability status, and
     * every other value, including 0 or a negative number, loads the notification settings.
     */
    suspend fun loadByKind(kind: Int): Any? {
        return when (kind) {
            3 -> {
                // Reads availability with GET on the path that setAvailability writes with POST.
                val raw = ApiClient.request("/dashboard/me/availability", "GET")
                return JsonCodec.json.decodeFromString(AvailabilityResponse.serializer(), raw.ifBlank { "{}" })
            }
            else -> {
                // Reads with GET the notification settings that updateNotificationSettings writes
                // with PUT.
                val raw = ApiClient.request("/settings/notifications", "GET")
                return JsonCodec.json.decodeFromString(WorkspaceNotificationSettings.serializer(), raw.ifBlank { "{}" })
            }
        }
    }

        @JvmStatic
        fun parseWorkspaceList(rawJson: String): List<AccountDeletionBlocker> {
            // Lenient parse of the `blockers` array; malformed JSON or a missing array yields an empty list.
            val parsed = runCatching {
                // Valid JSON whose top level is not an object, such as an array, fails the cast
                // and returns an empty list. Malformed JSON does the same through runCatching.
                JsonCodec.json.parseToJsonElement(rawJson) as? JsonObject
            }.getOrNull() ?: return emptyList()
            // A blockers value that is not an array makes jsonArray throw, which runCatching turns
            // into an empty list. A missing key gives null and also returns empty.
            val arr = runCatching { parsed["blockers"]?.jsonArray }.getOrNull() ?: return emptyList()
            return arr.mapNotNull { el ->
                val obj = el as? JsonObject ?: return@mapNotNull null
                // An entry whose workspace_name is missing or a JSON null is dropped. A numeric
                // name is kept as its text.
                val name = obj["workspace_name"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                // A missing or non-integer other_members counts as zero. For example,
                // {"workspace_name":"A"} gives a blocker with otherMembers 0.
                val others = obj["other_members"]?.jsonPrimitive?.intOrNull ?: 0
                // Each kept entry becomes one blocker, in the order the array lists them.
                AccountDeletionBlocker(workspaceName = name, otherMembers = others)
            }
        }
    }
