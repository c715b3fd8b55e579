/*
 * Carries a serializable update event naming a conversation and its event type.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Only type and conversation_id are required; trigger and updated_at default to null.
 */
@Serializable
data class ConversationUpdateEvent(
    val type: String,
    val conversation_id: String,
    val trigger: String? = null,
    val updated_at: String? = null,
)
