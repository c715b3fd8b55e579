/*
 * Serializable event identifying which message was deleted in which conversation.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class MessageDeletedEvent(
    val type: String,
    val conversation_id: String,
    val message_id: String,
)
