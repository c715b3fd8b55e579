/*
 * Acknowledgement payload; message_id and sequence are required, while client_id may be absent or
 * null.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WsAckPayload(
    @SerialName("client_id") val clientId: String? = null,
    @SerialName("message_id") val messageId: String,
    val sequence: Int,
)
