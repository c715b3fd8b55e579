/*
 * One activity entry in which every field defaults to null, so even an empty object decodes;
 * createdAt remains an unparsed string.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActivityItem(
    @SerialName("conversation_id") val conversationId: String? = null,
    val type: String? = null,
    val title: String? = null,
    val description: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("actor_name") val actorName: String? = null,
)
