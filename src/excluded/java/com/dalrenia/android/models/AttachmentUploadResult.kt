/*
 * Serializable record of an uploaded attachment, with every field required; serial names
 * object_key and file_size map to key and size.
 */
package com.dalrenia.android.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AttachmentUploadResult(
    @SerialName("object_key") val key: String,
    val filename: String,
    val content_type: String,
    @SerialName("file_size") val size: Int,
    val url: String
)
