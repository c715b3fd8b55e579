/*
 * Both properties are required; conversationId is read from and written to the conversation_id
 * key.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ResumeAiEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
)
