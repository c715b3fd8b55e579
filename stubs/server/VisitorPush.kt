// Stand-in for the app's backend: a visitor writing in a conversation, and the push the backend then
// sends through Firebase Cloud Messaging (here the stand-in in stubs/fcm) to the registered devices.
package server

import fcm.FirebaseMessagingStandIn
import java.util.UUID

/**
 * The visitor of [conversationId] writes [content]; with [staffRequested] the visitor asks for a
 * person, which marks the conversation as needing attention and makes the push an escalation. Every
 * device registered by a member of the workspace whose push settings allow it gets a data message.
 */
fun StandInServer.visitorWrites(conversationId: String, content: String, staffRequested: Boolean = false): Message = synchronized(this) {
    val c = data.conversations.first { it.id == conversationId }
    val name = visitor(c).name
    val message = Message(
        id = "msg_" + UUID.randomUUID().toString().take(8),
        conversationId = c.id,
        sequence = (data.messages.filter { it.conversationId == c.id }.maxOfOrNull { it.sequence } ?: 0) + 1,
        senderType = "visitor",
        senderId = c.visitorId,
        senderName = name,
        content = content,
        contentType = "text",
        attachments = emptyList(),
        isInternal = false,
        createdAt = Clock.now(),
    )
    data.messages += message
    if (staffRequested) c.needsAttention = true
    messageSent(c, message)
    devices.entries.filter { (_, user) -> c.workspaceId in user.roles }.forEach { (token, user) ->
        val settings = user.notificationSettings
        val wanted = settings.enabled && (!settings.assignedOnly || c.assignedUserId == user.id) &&
            (if (staffRequested) settings.humanHandoff else settings.nonAiMessages)
        if (!wanted) return@forEach
        val push = buildMap {
            put("type", if (staffRequested) "staff_action_required" else "new_message")
            put("conversation_id", c.id)
            put("workspace_id", c.workspaceId)
            name?.let { put("sender_name", it) }
            put("preview", content)
            put("is_escalation", staffRequested.toString())
            put("is_assigned_to_me", (c.assignedUserId == user.id).toString())
            put("is_mentioned", "false")
        }
        // FCM answers that a token is no longer registered: the backend forgets that device.
        if (!FirebaseMessagingStandIn.send(token, push)) devices.remove(token)
    }
    message
}
