package com.dalrenia.android.models

import kotlinx.serialization.Serializable

// ── Message Send Response ────────────────────────────────────────────────────

@Serializable
data class SendMessageResponse(
    val message_id: String,
    val conversation_id: String,
    val sequence: Int,
    val status: String,
    val ai_expected: Boolean = false
)
