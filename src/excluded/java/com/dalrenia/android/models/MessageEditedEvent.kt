/*
 * Serializable event with an edited message's new content, edit time and conversation.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class MessageEditedEvent(
    val type: String,
    val conversation_id: String,
    val message_id: String,
    val content: String,
    val edited_at: String,
)
