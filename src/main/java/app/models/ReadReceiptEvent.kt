/*
 * Links a user, a conversation and lastReadId as a read receipt; all four strings are required
 * when decoding.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReadReceiptEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("user_id") val userId: String,
    @SerialName("last_read_id") val lastReadId: String,
)
