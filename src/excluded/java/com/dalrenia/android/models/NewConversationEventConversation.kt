/*
 * Holds one conversation record decoded by kotlinx.serialization, with property names matching the
 * serialized keys.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Only the three visitor fields with null defaults may be missing from input.
 */
@Serializable
data class NewConversationEventConversation(
    val id: String,
    val visitor_id: String,
    val visitor_name: String? = null,
    val visitor_display_name: String? = null,
    val visitor_email: String? = null,
    val category: String,
    val status: String,
    val last_message_at: String,
    val last_message_preview: String,
    val needs_attention: Boolean,
    val created_at: String
)
