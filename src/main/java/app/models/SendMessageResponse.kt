/*
 * Holds the server's reply to sending a message. All fields are required except ai_expected, which
 * defaults to false.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SendMessageResponse(
    @SerialName("message_id") val messageId: String,
    @SerialName("conversation_id") val conversationId: String,
    val sequence: Int,
    val status: String,
    @SerialName("ai_expected") val aiExpected: Boolean = false,
)
