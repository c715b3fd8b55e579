/*
 * Holds one conversation message as a kotlinx.serialization model whose snake_case property names
 * are used directly as the JSON keys.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Decoding requires id, conversation_id, sequence and sender_type, since they have no defaults;
 * any other missing field takes its default, such as content_type "text" or status "delivered".
 */
@Serializable
data class MessagePayload(
    val id: String,
    val conversation_id: String,
    val sequence: Int,
    val sender_type: String,
    val sender_id: String? = null,
    val sender_name: String? = null,
    val content: String? = null,
    val content_type: String = "text",
    val attachments: List<MessageAttachment>? = null,
    val is_internal: Boolean = false,
    val status: String = "delivered",
    val read_at: String? = null,
    val created_at: String? = null,
    val edited_at: String? = null,
    val ai_model: String? = null
)
