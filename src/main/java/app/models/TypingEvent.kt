package app.models

import kotlinx.serialization.Serializable

/** Typing status of a user in a conversation. */
@Serializable
data class TypingEvent(
    val type: String,
    val conversation_id: String,
    val user_id: String,
    val user_name: String,
    val is_typing: Boolean,
    /** Text being typed, when available. */
    val typing_content: String? = null,
)
