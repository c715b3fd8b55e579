package com.dalrenia.android.models

import kotlinx.serialization.Serializable

// ── Search Result ────────────────────────────────────────────────────────────

@Serializable
data class SearchResult(
    val conversation_id: String,
    val message_id: String,
    val content_snippet: String,
    val sender_type: String,
    val created_at: String? = null,
    val visitor_name: String? = null
)
