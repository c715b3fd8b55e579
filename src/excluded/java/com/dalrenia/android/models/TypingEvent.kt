/*
 * Serializable typing notice for one conversation and user; only typing_content may be absent,
 * decoding as null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class TypingEvent(
    val type: String,
    val conversation_id: String,
    val user_id: String,
    val user_name: String,
    val is_typing: Boolean,
    val typing_content: String? = null,
)
