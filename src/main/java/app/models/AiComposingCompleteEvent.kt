package app.models

import kotlinx.serialization.Serializable

/**
 * Only type, conversation_id and ai_request_id must appear. The rest have defaults.
 */
@Serializable
data class AiComposingCompleteEvent(
    val type: String,
    val conversation_id: String,
    val ai_request_id: String,
    val message_id: String? = null,
    val confidence: Double = 0.0,
    val was_cancelled: Boolean = false,
)
