package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Insight for a single image message; `status` defaults to "pending". */
@Serializable
data class ImageInsight(
    @SerialName("message_id") val messageId: String,
    val status: String = "pending",
    val summary: String? = null,
    @SerialName("extracted_text") val extractedText: String? = null,
    val model: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
)
