package app.models

import kotlinx.serialization.Serializable

/** Insight for a single image message; `status` defaults to "pending". */
@Serializable
data class ImageInsight(
    val message_id: String,
    val status: String = "pending",
    val summary: String? = null,
    val extracted_text: String? = null,
    val model: String? = null,
    val updated_at: String? = null,
)
