package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ─── Message Search ───────────────────────────────────────────────────────────

@Serializable
data class SearchResult(
	@SerialName("conversation_id") val conversationId: String,
	@SerialName("message_id") val messageId: String,
	@SerialName("content_snippet") val contentSnippet: String,
	@SerialName("sender_type") val senderType: String,
	@SerialName("created_at") val createdAt: String? = null,
	@SerialName("visitor_name") val visitorName: String? = null,
)
