package app.models

import kotlinx.serialization.Serializable

/**
 * message_id and sequence are required, and client_id may be omitted.
 */
@Serializable
data class WsAckPayload(
    val client_id: String? = null,
    val message_id: String,
    val sequence: Int,
)
