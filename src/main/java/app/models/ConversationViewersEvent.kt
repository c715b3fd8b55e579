package app.models

import kotlinx.serialization.Serializable

/**
 * A payload with no viewers field decodes to an empty list, never null.
 */
@Serializable
data class ConversationViewersEvent(
    val type: String,
    val conversation_id: String,
    val viewers: List<ConversationViewer> = emptyList(),
)
