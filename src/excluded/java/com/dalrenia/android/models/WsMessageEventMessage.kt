/*
 * Serializable message record with optional attachments; each property name is used as its
 * serialized key exactly as written.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Decoding fails unless id, sender_type, created_at and sequence are present; every other field
 * falls back to null.
 */
@Serializable
data class WsMessageEventMessage(
    val id: String,
    val content: String? = null,
    val sender_type: String,
    val sender_id: String? = null,
    val sender_name: String? = null,
    val created_at: String,
    val sequence: Int,
    val content_type: String? = null,
    val attachments: List<MessageAttachment>? = null,
)
