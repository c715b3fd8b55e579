/*
 * Turns one JSON text frame from the server into a typed ServerMessage. decode parses the text
 * once into a JsonObject only to read its "type" string. It then picks a variant and, for most
 * types, decodes the whole original text again with that variant's serializer, so the event fields
 * sit at the top level beside "type". Whether such a payload decodes depends on the settings of
 * the shared JsonProvider.json instance. A frame whose type is not recognised becomes Unknown
 * rather than null, which keeps well-formed but unhandled frames apart from malformed ones.
 */
package app.models

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import codec.JsonCodec as JsonProvider

/**
 * The set of variants is closed, so a `when` over ServerMessage without an else branch must be
 * updated whenever a variant is added here.
 */
sealed class ServerMessage {
    /**
     * sessionId is the empty string when the frame has no session_id or has it as JSON null,
     * because decode applies orEmpty.
     */
    data class Connected(val sessionId: String) : ServerMessage()
    data object Pong : ServerMessage()
    data class Message(val event: NewMessageEvent) : ServerMessage()
    data class ConversationUpdate(val event: ConversationUpdateEvent) : ServerMessage()
    data class Typing(val event: TypingEvent) : ServerMessage()
    data class Read(val event: ReadReceiptEvent) : ServerMessage()
    data class AgentPresence(val event: AgentPresenceEvent) : ServerMessage()
    data class MessageImageInsight(val event: MessageImageInsightEvent) : ServerMessage()
    data class Ack(val payload: WsAckPayload) : ServerMessage()
    data class Error(val payload: WsErrorPayload) : ServerMessage()
    data class ResumeAi(val event: ResumeAiEvent) : ServerMessage()
    data class MessageDeleted(val event: MessageDeletedEvent) : ServerMessage()
    data class MessageEdited(val event: MessageEditedEvent) : ServerMessage()
    data class AgentTakeover(val event: AgentTakeoverEvent) : ServerMessage()
    data class AiComposingChunk(val event: AiComposingChunkEvent) : ServerMessage()
    data class AiComposingComplete(val event: AiComposingCompleteEvent) : ServerMessage()
    data class AiComposingStart(val event: AiComposingStartEvent) : ServerMessage()
    data class AiComposingReset(val event: AiComposingResetEvent) : ServerMessage()
    data class WorkspaceRealtimeSettings(val event: WorkspaceRealtimeSettingsEvent) : ServerMessage()
    data class NewConversation(val event: NewConversationEvent) : ServerMessage()
    data class ConversationViewers(val event: ConversationViewersEvent) : ServerMessage()
    /**
     * Returned for any "type" value that matches none of the strings decode checks, including a
     * numeric type such as 5, which reads as "5".
     */
    data object Unknown : ServerMessage()

    /**
     * decode is stateless and builds a new object on each call, so it can be used from any thread
     * that reads frames.
     */
    companion object {
        // Returns null when the text is not a JSON object, has no "type", or its payload fails to decode.
        fun decode(text: String): ServerMessage? {
            // The cast throws for a valid JSON array or primitive, and runCatching turns that into
            // null, as it does for a parse error. For example, both "[1]" and "hello" return null
            // here.
            val root = runCatching { JsonProvider.json.parseToJsonElement(text) as JsonObject }.getOrNull()
                ?: return null
            // contentOrNull gives null for "type": null, so that frame also returns null rather
            // than Unknown.
            val eventType = root["type"]?.jsonPrimitive?.contentOrNull ?: return null
            // Wrapping the whole `when` means that a serializer failure returns null instead of
            // propagating, such as a missing required field or a field of the wrong JSON type. So
            // does a session_id that is an object in a connected frame.
            return runCatching {
                // Matching is exact and case-sensitive, so "Message" or "message " falls through
                // to Unknown.
                when (eventType) {
                    "connected" -> Connected(root["session_id"]?.jsonPrimitive?.contentOrNull.orEmpty())
                    "pong" -> Pong
                    "message" -> Message(JsonProvider.json.decodeFromString(NewMessageEvent.serializer(), text))
                    "conversation_update" -> ConversationUpdate(
                        JsonProvider.json.decodeFromString(ConversationUpdateEvent.serializer(), text),
                    )
                    "typing" -> Typing(JsonProvider.json.decodeFromString(TypingEvent.serializer(), text))
                    "read" -> Read(JsonProvider.json.decodeFromString(ReadReceiptEvent.serializer(), text))
                    "agent_presence" -> AgentPresence(
                        JsonProvider.json.decodeFromString(AgentPresenceEvent.serializer(), text),
                    )
                    "message_image_insight" -> MessageImageInsight(
                        JsonProvider.json.decodeFromString(MessageImageInsightEvent.serializer(), text),
                    )
                    "ack" -> Ack(JsonProvider.json.decodeFromString(WsAckPayload.serializer(), text))
                    "error" -> Error(JsonProvider.json.decodeFromString(WsErrorPayload.serializer(), text))
                    "resume_ai" -> ResumeAi(JsonProvider.json.decodeFromString(ResumeAiEvent.serializer(), text))
                    "message_deleted" -> MessageDeleted(
                        JsonProvider.json.decodeFromString(MessageDeletedEvent.serializer(), text),
                    )
                    "message_edited" -> MessageEdited(
                        JsonProvider.json.decodeFromString(MessageEditedEvent.serializer(), text),
                    )
                    "agent_takeover" -> AgentTakeover(
                        JsonProvider.json.decodeFromString(AgentTakeoverEvent.serializer(), text),
                    )
                    "ai_composing_chunk" -> AiComposingChunk(
                        JsonProvider.json.decodeFromString(AiComposingChunkEvent.serializer(), text),
                    )
                    "ai_composing_complete" -> AiComposingComplete(
                        JsonProvider.json.decodeFromString(AiComposingCompleteEvent.serializer(), text),
                    )
                    "ai_composing_start" -> AiComposingStart(
                        JsonProvider.json.decodeFromString(AiComposingStartEvent.serializer(), text),
                    )
                    "ai_composing_reset" -> AiComposingReset(
                        JsonProvider.json.decodeFromString(AiComposingResetEvent.serializer(), text),
                    )
                    "workspace_realtime_settings" -> WorkspaceRealtimeSettings(
                        JsonProvider.json.decodeFromString(WorkspaceRealtimeSettingsEvent.serializer(), text),
                    )
                    "new_conversation" -> NewConversation(
                        JsonProvider.json.decodeFromString(NewConversationEvent.serializer(), text),
                    )
                    "conversation_viewers" -> ConversationViewers(
                        JsonProvider.json.decodeFromString(ConversationViewersEvent.serializer(), text),
                    )
                    else -> Unknown
                }
            }.getOrNull()
        }
    }
}
