package network.body

import kotlinx.serialization.Serializable

/**
 * Encoded by EditMessageBodySerializer. content is required on decode.
 */
@Serializable(with = EditMessageBodySerializer::class)
data class EditMessageBody(val content: String)
