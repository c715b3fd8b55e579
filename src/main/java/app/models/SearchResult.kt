package app.models

import kotlinx.serialization.Serializable

// ─── Message Search ───────────────────────────────────────────────────────────

@Serializable
data class SearchResult(
	val conversation_id: String,
	val message_id: String,
	val content_snippet: String,
	val sender_type: String,
	val created_at: String? = null,
	val visitor_name: String? = null,
)
