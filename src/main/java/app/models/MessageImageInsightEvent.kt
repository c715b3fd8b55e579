/*
 * Carries an image insight for one conversation; type, conversation_id and insight are all
 * required.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageImageInsightEvent(
    val type: String,
    @SerialName("conversation_id") val conversationId: String,
    val insight: ImageInsight
)
