/*
 * Pairs an ImageInsight with its conversation; all three fields are required when decoding.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageImageInsightEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    val insight: ImageInsight,
)
