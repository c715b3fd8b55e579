// Stand-in for the app's backend: the inbox, conversations, messages and attachments.
package server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse
import java.util.UUID

internal fun StandInServer.conversationRoutes(call: StandInServer.Call): MockResponse? {
    val s = call.segments
    return when {
        call.matches("GET", "dashboard", "inbox") -> ok(inbox(call))
        call.matches("GET", "dashboard", "inbox", "search") -> ok(search(call))
        call.matches("POST", "attachments", "presign") -> presign(call)
        call.matches("POST", "attachments", "confirm") -> confirm(call)
        s.firstOrNull() == "conversations" && s.size >= 2 -> {
            val conversation = data.conversations.firstOrNull { it.id == s[1] && it.workspaceId == call.workspace.id }
                ?: return status(404, "Conversation not found.")
            conversationCall(call, conversation)
        }
        else -> null
    }
}

private fun StandInServer.conversationCall(call: StandInServer.Call, c: Conversation): MockResponse? {
    val user = call.user
    return when {
        call.matches("GET", "conversations", "*") -> ok(detailJson(c, user))
        call.matches("GET", "conversations", "*", "messages") ->
            ok(JsonArray(data.messages.filter { it.conversationId == c.id }.map { messageJson(it) }))
        call.matches("POST", "conversations", "*", "messages") -> {
            // Only someone who has joined the conversation may reply to the visitor.
            if (user.id !in c.handlers) {
                return json(403, buildJsonObject {
                    put("error", "not_joined")
                    put("message", "Join the conversation before replying.")
                })
            }
            val content = call.text("content").orEmpty()
            val attachments = (call.body?.get("attachments") as? JsonArray).orEmpty().map { it.jsonObject }
            if (content.isBlank() && attachments.isEmpty()) return status(422, "The message is empty.")
            val files = attachments.map { a ->
                val key = (a["key"] as? JsonPrimitive)?.contentOrNull.orEmpty()
                val upload = uploads[key]?.takeIf { it.bytes != null } ?: return status(422, "Attachment $key was not uploaded.")
                Attachment(key, upload.filename, upload.contentType, upload.size)
            }
            ok(sendResponse(post(c, user, content, call.text("is_internal") == "true", files)))
        }
        call.matches("POST", "conversations", "*", "note") -> {
            val content = call.text("content").orEmpty()
            if (content.isBlank()) return status(422, "The note is empty.")
            ok(sendResponse(post(c, user, content, internal = true, files = emptyList())))
        }
        call.matches("PUT", "conversations", "*", "messages", "*") || call.matches("DELETE", "conversations", "*", "messages", "*") -> {
            val message = data.messages.firstOrNull { it.id == call.segments[3] && it.conversationId == c.id }
                ?: return status(404, "Message not found.")
            if (message.senderType != "agent" || message.senderId != user.id.toString()) {
                return status(403, "Only your own messages can be changed.")
            }
            if (call.method == "DELETE") {
                data.messages.remove(message)
                conversationEvent(c, "message_deleted", buildJsonObject { put("message_id", message.id) })
            } else {
                val content = call.text("content").orEmpty()
                if (content.isBlank()) return status(422, "The message is empty.")
                message.content = content
                message.editedAt = Clock.now()
                conversationEvent(c, "message_edited", buildJsonObject {
                    put("message_id", message.id)
                    put("content", content)
                    put("edited_at", message.editedAt)
                })
            }
            ok(success())
        }
        call.method == "POST" && call.segments.size == 3 -> action(call, c)
        call.matches("GET", "conversations", "*", "image-insights") -> {
            val ids = data.messages.filter { it.conversationId == c.id }.map { it.id }.toSet()
            ok(JsonArray(data.insights.filter { it.messageId in ids }.map { insightJson(it) }))
        }
        else -> null
    }
}

private fun StandInServer.action(call: StandInServer.Call, c: Conversation): MockResponse? {
    val user = call.user
    when (call.segments[2]) {
        "resolve" -> {
            c.status = "resolved"
            c.needsAttention = false
        }
        "reopen" -> c.status = "open"
        "star" -> if (!c.starredBy.add(user.id)) c.starredBy.remove(user.id)
        "join" -> if (user.id !in c.handlers) c.handlers += user.id
        "leave" -> c.handlers.remove(user.id)
        "takeover" -> {
            c.aiPaused = true
            c.needsAttention = false
            if (user.id !in c.handlers) c.handlers += user.id
        }
        "resume-ai" -> c.aiPaused = false
        "assign" -> {
            val body = call.body ?: return status(422, "The user_id field is required.")
            if ("user_id" !in body) return status(422, "The user_id field is required.")
            val id = (body["user_id"] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.intOrNull
            if (id != null && users.none { it.id == id && c.workspaceId in it.roles }) {
                return status(422, "That person is not a member of this workspace.")
            }
            c.assignedUserId = id
        }
        "ai-quality-rating" -> {
            val rating = (call.body?.get("rating") as? JsonPrimitive)?.intOrNull
            if (rating == null || rating !in 1..5) return status(422, "The rating must be between 1 and 5.")
            c.aiQualityRating = rating
            c.aiQualityRemarks = call.text("remarks")
            c.aiQualityRatedBy = user.id
        }
        else -> return null
    }
    when (call.segments[2]) {
        "resolve", "reopen" -> conversationUpdated(c, "status_changed")
        "join", "leave" -> conversationUpdated(c, "handlers_changed")
        "assign" -> conversationUpdated(c, "assigned")
        "takeover" -> conversationEvent(c, "agent_takeover", buildJsonObject {
            put("agent_id", user.id)
            put("agent_name", user.name)
        })
        "resume-ai" -> conversationEvent(c, "resume_ai")
    }
    return ok(success())
}

private fun StandInServer.post(c: Conversation, user: User, content: String, internal: Boolean, files: List<Attachment>): Message {
    val message = Message(
        id = "msg_" + UUID.randomUUID().toString().take(8),
        conversationId = c.id,
        sequence = (data.messages.filter { it.conversationId == c.id }.maxOfOrNull { it.sequence } ?: 0) + 1,
        senderType = "agent",
        senderId = user.id.toString(),
        senderName = user.name,
        content = content,
        contentType = if (files.isEmpty()) "text" else "attachment",
        attachments = files,
        isInternal = internal,
        createdAt = Clock.now(),
    )
    data.messages += message
    // A note pauses the AI, as the app reads the note's conversation_update.
    if (internal) c.aiPaused = true else c.needsAttention = false
    messageSent(c, message)
    return message
}

private fun sendResponse(m: Message): JsonObject = buildJsonObject {
    put("message_id", m.id)
    put("conversation_id", m.conversationId)
    put("sequence", m.sequence)
    put("status", "sent")
    put("ai_expected", false)
}

// ---- Inbox ----

/** The filtered, sorted page of conversations, with counts over the whole workspace. */
private fun StandInServer.inbox(call: StandInServer.Call): JsonObject {
    val user = call.user
    val all = data.conversations.filter { it.workspaceId == call.workspace.id }
    var list = all
    call.query("status")?.takeIf { it != "all" }?.let { status -> list = list.filter { it.status == status } }
    call.query("assigned")?.let { who ->
        list = when (who) {
            "me" -> list.filter { it.assignedUserId == user.id }
            "unassigned" -> list.filter { it.assignedUserId == null }
            else -> list.filter { it.assignedUserId?.toString() == who }
        }
    }
    if (call.query("starred") == "true") list = list.filter { user.id in it.starredBy }
    if (call.query("needs_attention") == "true") list = list.filter { it.needsAttention }
    call.query("website_id")?.let { site -> list = list.filter { it.websiteId == site } }
    call.query("category")?.let { category -> list = list.filter { it.category == category } }
    list = list.sortedBy { lastMessageAt(it) }.let { if (call.query("sort") == "oldest") it else it.reversed() }
    val perPage = (call.query("per_page")?.toIntOrNull() ?: 20).coerceIn(1, 100)
    val page = (call.query("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
    val shown = list.drop((page - 1) * perPage).take(perPage)
    return buildJsonObject {
        put("conversations", JsonArray(shown.map { listItemJson(it, user) }))
        put("total", list.size)
        put("page", page)
        put("per_page", perPage)
        put("counts", buildJsonObject {
            put("all", all.size)
            listOf("open", "pending", "snoozed", "resolved").forEach { s -> put(s, all.count { it.status == s }) }
            put("starred", all.count { user.id in it.starredBy })
        })
        put("agents", buildJsonArray {
            users.filter { call.workspace.id in it.roles }.forEach { agent -> add(agentJson(agent)) }
        })
        put("realtime", buildJsonObject {
            put("staff_presence_enabled", true)
            put("staff_cursor_enabled", false)
        })
    }
}

private fun StandInServer.search(call: StandInServer.Call): JsonArray {
    val q = call.query("q")?.trim().orEmpty()
    if (q.length < 2) return JsonArray(emptyList())
    val ids = data.conversations.filter { it.workspaceId == call.workspace.id }.associateBy { it.id }
    return JsonArray(data.messages.filter { it.conversationId in ids && it.content.orEmpty().contains(q, ignoreCase = true) }.map { m ->
        buildJsonObject {
            put("conversation_id", m.conversationId)
            put("message_id", m.id)
            put("content_snippet", m.content.orEmpty().take(120))
            put("sender_type", m.senderType)
            put("created_at", m.createdAt)
            put("visitor_name", visitor(ids.getValue(m.conversationId)).name)
        }
    })
}

// ---- Attachments ----

private fun StandInServer.presign(call: StandInServer.Call): MockResponse {
    val filename = call.text("filename")?.takeIf { it.isNotBlank() } ?: return status(422, "The filename field is required.")
    val type = call.text("content_type")?.takeIf { '/' in it } ?: return status(422, "The content type is not valid.")
    val size = call.text("size")?.toIntOrNull()?.takeIf { it > 0 } ?: return status(422, "The size field is required.")
    if (size > MAX_UPLOAD) return status(422, "Attachments may not be larger than 10 MB.")
    val key = "uploads/" + UUID.randomUUID().toString().take(12) + "-" + filename.replace(Regex("[^A-Za-z0-9._-]"), "_")
    uploads[key] = Upload(key, filename, type, size)
    return ok(buildJsonObject {
        put("upload_url", "$origin/$key")
        put("object_key", key)
        put("expires_in", 900)
    })
}

private fun StandInServer.confirm(call: StandInServer.Call): MockResponse {
    val upload = call.text("key")?.let { uploads[it] } ?: return status(404, "No such upload.")
    if (upload.bytes == null) return status(422, "The file was not uploaded.")
    return ok(buildJsonObject {
        put("object_key", upload.key)
        put("filename", upload.filename)
        put("content_type", upload.contentType)
        put("file_size", upload.size)
        put("url", "$origin/files/${upload.key}")
    })
}

private const val MAX_UPLOAD = 10 * 1024 * 1024

// ---- JSON ----

internal fun StandInServer.visitor(c: Conversation): Visitor = data.visitors.first { it.id == c.visitorId }

private fun StandInServer.lastMessage(c: Conversation): Message? =
    data.messages.filter { it.conversationId == c.id && !it.isInternal }.maxByOrNull { it.createdAt }

private fun StandInServer.lastMessageAt(c: Conversation): String = lastMessage(c)?.createdAt ?: c.createdAt

internal fun StandInServer.handlersJson(c: Conversation) = JsonArray(c.handlers.mapNotNull { id -> users.firstOrNull { it.id == id } }.map { u ->
    buildJsonObject {
        put("id", u.id)
        put("uuid", u.uuid)
        put("name", u.name)
    }
})

private fun StandInServer.listItemJson(c: Conversation, user: User): JsonObject {
    val v = visitor(c)
    val site = data.websites.first { it.id == c.websiteId }
    val group = data.groups.firstOrNull { it.id == site.groupId }
    return buildJsonObject {
        put("id", c.id)
        put("category", c.category)
        put("status", c.status)
        put("needs_attention", c.needsAttention)
        put("is_starred", user.id in c.starredBy)
        put("subject", c.subject)
        put("last_message_at", lastMessageAt(c))
        put("last_message_preview", lastMessage(c)?.content?.take(100))
        put("message_count", data.messages.count { it.conversationId == c.id })
        put("visitor_name", v.name)
        put("visitor_display_name", v.name)
        put("visitor_email", v.email)
        put("visitor_country_code", v.countryCode)
        put("visitor_language", v.language)
        put("assigned_user_name", users.firstOrNull { it.id == c.assignedUserId }?.name)
        put("assigned_user_id", c.assignedUserId)
        put("handlers", handlersJson(c))
        put("website_name", site.name)
        put("website_domain", site.domain)
        put("group_id", group?.id)
        put("group_name", group?.name)
        put("group_color", group?.color)
        put("ai_paused", c.aiPaused)
        put("ai_enabled", site.aiEnabled)
        put("created_at", c.createdAt)
    }
}

private fun StandInServer.detailJson(c: Conversation, user: User): JsonObject {
    val site = data.websites.first { it.id == c.websiteId }
    return buildJsonObject {
        put("id", c.id)
        put("category", c.category)
        put("status", c.status)
        put("needs_attention", c.needsAttention)
        put("is_starred", user.id in c.starredBy)
        put("subject", c.subject)
        put("message_count", data.messages.count { it.conversationId == c.id })
        put("website_id", site.id)
        put("website_name", site.name)
        put("website_domain", site.domain)
        put("visitor", visitorJson(visitor(c)))
        put("assigned_user_id", c.assignedUserId)
        put("assigned_user_name", users.firstOrNull { it.id == c.assignedUserId }?.name)
        put("handlers", handlersJson(c))
        put("ai_paused", c.aiPaused)
        put("ai_enabled", site.aiEnabled)
        put("has_ai_response", data.messages.any { it.conversationId == c.id && it.senderType == "bot" })
        put("ai_quality_rating", c.aiQualityRating)
        put("ai_quality_remarks", c.aiQualityRemarks)
        put("ai_quality_rated_by_name", users.firstOrNull { it.id == c.aiQualityRatedBy }?.name)
        put("tags", JsonArray(c.tags.map { (id, name, color) ->
            buildJsonObject {
                put("id", id)
                put("name", name)
                put("color", color)
            }
        }))
        put("created_at", c.createdAt)
    }
}

internal fun visitorJson(v: Visitor): JsonObject = buildJsonObject {
    put("id", v.id)
    put("name", v.name)
    put("display_name", v.name)
    put("email", v.email)
    put("browser", v.browser)
    put("os", v.os)
    put("device_type", v.deviceType)
    put("city", v.city)
    put("country_code", v.countryCode)
    put("language", v.language)
    put("first_seen_at", v.firstSeenAt)
    put("last_seen_at", v.lastSeenAt)
}

internal fun agentJson(u: User): JsonObject = buildJsonObject {
    put("id", u.id)
    put("uuid", u.uuid)
    put("name", u.name)
    put("is_online", u.availability == "online")
}

internal fun StandInServer.messageJson(m: Message): JsonObject = buildJsonObject {
    put("id", m.id)
    put("conversation_id", m.conversationId)
    put("sequence", m.sequence)
    put("sender_type", m.senderType)
    put("sender_id", m.senderId)
    put("sender_name", m.senderName)
    put("content", m.content)
    put("content_type", m.contentType)
    put("attachments", JsonArray(m.attachments.map { a ->
        buildJsonObject {
            put("url", "$origin/files/${a.key}")
            put("key", a.key)
            put("filename", a.filename)
            put("content_type", a.contentType)
            put("size", a.size)
        }
    }))
    put("is_internal", m.isInternal)
    put("status", "delivered")
    put("created_at", m.createdAt)
    put("edited_at", m.editedAt)
}

private fun insightJson(i: Insight): JsonObject = buildJsonObject {
    put("message_id", i.messageId)
    put("status", i.status)
    put("summary", i.summary)
    put("extracted_text", i.extractedText)
    put("model", i.model)
    put("updated_at", i.updatedAt)
}
