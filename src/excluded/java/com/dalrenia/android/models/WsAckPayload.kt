/*
 * Serializable acknowledgement with a required message_id and sequence; client_id may be omitted.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class WsAckPayload(
    val client_id: String? = null,
    val message_id: String,
    val sequence: Int,
)
