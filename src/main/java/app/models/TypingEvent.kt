package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Typing status of a user in a conversation. */
@Serializable
data class TypingEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("user_id") val userId: String,
    @SerialName("user_name") val userName: String,
    @SerialName("is_typing") val isTyping: Boolean,
    /** Text being typed, when available. */
    @SerialName("typing_content") val typingContent: String? = null,
)
