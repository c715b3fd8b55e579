package app.models

import kotlinx.serialization.Serializable

/**
 * Every key is required and kept as a string, using the JSON field names as they stand.
 */
@Serializable
data class ReadReceiptEvent(
    val type: String,
    val conversation_id: String,
    val user_id: String,
    val last_read_id: String,
)
