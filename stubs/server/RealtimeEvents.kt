// Stand-in for the app's backend: the realtime events that its actions cause, sent to the workspace's
// sockets (RealtimeSocket.kt), and the visitor and AI actions a test or a try can take.
package server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.UUID

/** A message was posted in [c]; a note only changes the conversation, as visitors never see it. */
internal fun StandInServer.messageSent(c: Conversation, m: Message) {
    if (m.isInternal) return conversationUpdated(c, "internal_note_added")
    broadcast(c.workspaceId, buildJsonObject {
        put("type", "message")
        put("conversation_id", c.id)
        put("message", messageJson(m))
    })
    // The images sent in a message are described in one insight, which reaches the open conversation.
    val images = m.attachments.filter { it.contentType.startsWith("image/") }
    if (images.isNotEmpty()) {
        val summary = if (images.size == 1) "An image: ${images[0].filename}." else "${images.size} images: ${images.joinToString { it.filename }}."
        val insight = Insight(m.id, "complete", summary, null, "vision-stand-in", Clock.now())
        data.insights += insight
        broadcast(c.workspaceId, buildJsonObject {
            put("type", "message_image_insight")
            put("conversation_id", c.id)
            put("insight", buildJsonObject {
                put("message_id", insight.messageId)
                put("status", insight.status)
                put("summary", insight.summary)
                put("model", insight.model)
                put("updated_at", insight.updatedAt)
            })
        })
    }
}

/** [c] changed ([trigger] says how): its handlers go with the event. */
internal fun StandInServer.conversationUpdated(c: Conversation, trigger: String) = broadcast(c.workspaceId, buildJsonObject {
    put("type", "conversation_update")
    put("conversation_id", c.id)
    put("trigger", trigger)
    put("updated_at", Clock.now())
    put("handlers", handlersJson(c))
})

internal fun StandInServer.conversationEvent(c: Conversation, type: String, fields: JsonObject = JsonObject(emptyMap())) =
    broadcast(c.workspaceId, JsonObject(mapOf("type" to JsonPrimitive(type), "conversation_id" to JsonPrimitive(c.id)) + fields))

/**
 * A new visitor on [websiteId] starts a conversation with [content]; the workspace's sockets hear of
 * the new conversation.
 */
fun StandInServer.visitorStarts(websiteId: String, name: String?, email: String?, content: String): Conversation = synchronized(this) {
    val site = data.websites.first { it.id == websiteId }
    val visitor = Visitor(
        "vis_" + UUID.randomUUID().toString().take(6), site.workspaceId, name, email, "Chrome", "Android", "mobile",
        "Porto", "PT", "pt", Clock.now(), Clock.now(), "/", "127.0.0.20", online = true,
    )
    data.visitors += visitor
    val c = Conversation(
        "conv_" + UUID.randomUUID().toString().take(6), site.workspaceId, site.id, visitor.id, "question", "open",
        needsAttention = false, subject = null, assignedUserId = null, aiPaused = false, createdAt = Clock.now(),
    )
    data.conversations += c
    data.messages += Message(
        "msg_" + UUID.randomUUID().toString().take(8), c.id, 1, "visitor", visitor.id, name, content, "text",
        emptyList(), isInternal = false, createdAt = Clock.now(),
    )
    broadcast(c.workspaceId, buildJsonObject {
        put("type", "new_conversation")
        put("conversation", buildJsonObject {
            put("id", c.id)
            put("visitor_id", visitor.id)
            put("visitor_name", name)
            put("visitor_email", email)
            put("category", c.category)
            put("status", c.status)
            put("last_message_at", c.createdAt)
            put("last_message_preview", content.take(100))
            put("needs_attention", c.needsAttention)
            put("created_at", c.createdAt)
        })
    })
    c
}

/**
 * The AI answers in [conversationId] with [text], streamed word by word as it is written; the finished
 * answer is stored as the bot's message. Nothing is written while an agent has taken over.
 */
fun StandInServer.aiReplies(conversationId: String, text: String): Message? = synchronized(this) {
    val c = data.conversations.first { it.id == conversationId }
    if (c.aiPaused) return null
    val requestId = "ai_" + UUID.randomUUID().toString().take(8)
    fun stream(type: String, fields: JsonObject = JsonObject(emptyMap())) =
        conversationEvent(c, type, JsonObject(mapOf("ai_request_id" to JsonPrimitive(requestId)) + fields))
    stream("ai_composing_start")
    text.split(" ").forEachIndexed { index, word ->
        stream("ai_composing_chunk", buildJsonObject {
            put("chunk", if (index == 0) word else " $word")
            put("chunk_index", index)
        })
    }
    val message = Message(
        "msg_" + UUID.randomUUID().toString().take(8), c.id,
        (data.messages.filter { it.conversationId == c.id }.maxOfOrNull { it.sequence } ?: 0) + 1,
        "bot", null, "Acme AI", text, "text", emptyList(), isInternal = false, createdAt = Clock.now(),
    )
    data.messages += message
    stream("ai_composing_complete", buildJsonObject { put("message_id", message.id) })
    messageSent(c, message)
    message
}
