package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of a single attachment upload, as /attachments/confirm answers it.
 */
@Serializable
data class AttachmentUploadResult(
    @SerialName("object_key") val objectKey: String,
    val filename: String,
    @SerialName("content_type") val contentType: String,
    @SerialName("file_size") val fileSize: Int,
    val url: String,
)
