/*
 * Serializable data class with required filename, content_type and size elements, none of them
 * defaulted.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class PresignBody(
    val filename: String,
    val content_type: String,
    val size: Int,
)
