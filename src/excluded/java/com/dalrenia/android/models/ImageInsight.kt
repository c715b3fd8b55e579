package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Insight for an image attached to a message: a summary and the text
 * extracted from it.
 */
@Serializable
data class ImageInsight(
    val message_id: String,
    val status: String = "pending",
    val summary: String? = null,
    val extracted_text: String? = null,
    val model: String? = null,
    val updated_at: String? = null,
)
