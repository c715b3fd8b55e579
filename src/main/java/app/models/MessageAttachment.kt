/*
 * Holds a serializable attachment record; all five fields, including content_type and size, are
 * required.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageAttachment(
    val url: String,
    val key: String,
    val filename: String,
    @SerialName("content_type") val contentType: String,
    val size: Int
)
