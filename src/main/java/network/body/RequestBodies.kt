/*
 * Request bodies sent to the API as JSON, keyed by their property names; under JsonCodec's
 * settings, fields left at their default values are left out of the encoded text.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable data class LoginBody(val email: String, val password: String, val remember: Boolean = true)

@Serializable data class DeviceTokenBody(val push_token: String)

@Serializable data class SendMessageBody(
    val content: String,
    val is_internal: Boolean? = null,
    val attachments: List<SentAttachment>? = null,
)

@Serializable data class AiQualityBody(val rating: Int, val remarks: String? = null)
