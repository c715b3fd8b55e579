/*
 * Declares kotlinx.serialization request bodies nested in InboxApi. Property names are written in
 * snake_case, so they serve directly as the JSON keys without @SerialName.
 */
package com.dalrenia.android.network

import kotlinx.serialization.Serializable

/** Request payloads for the inbox API. */
class InboxApi {
    @Serializable data class StatusBody(val status: String, val snoozed_until: String? = null)
    /**
     * The optional fields default to null, so callers can pass only content. Whether those nulls
     * appear in the JSON depends on the encoder's settings.
     */
    @Serializable data class SendMessageBody(
        val content: String,
        val is_internal: Boolean? = null,
        val attachments: List<SentAttachment>? = null,
    )
    @Serializable data class SentAttachment(
        val key: String,
        val filename: String,
        val content_type: String,
        val size: Int,
        val url: String? = null,
    )
    @Serializable data class PresignBody(
        val filename: String,
        val content_type: String,
        val size: Int,
    )
    @Serializable data class ConfirmBody(val key: String)
    /**
     * tag_ids encodes as a JSON array of integers, and an empty list encodes as [].
     */
    @Serializable data class TagBody(val tag_ids: List<Int>)
    @Serializable data class NoteBody(val content: String)
    @Serializable data class EditMessageBody(val content: String)
    // A rating with optional remarks.
    @Serializable data class AiQualityBody(val rating: Int, val remarks: String? = null)
}
