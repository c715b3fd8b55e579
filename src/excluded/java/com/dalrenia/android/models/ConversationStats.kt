package com.dalrenia.android.models

import kotlinx.serialization.Serializable

// --- Conversation Stats ---

@Serializable
data class ConversationStats(
    val total: Int = 0,
    val open: Int = 0,
    val pending: Int = 0,
    val resolved: Int = 0,
    val unassigned: Int = 0,
    val needs_attention: Int = 0,
    val today: Int = 0,
)
