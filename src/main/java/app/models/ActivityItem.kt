package app.models

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any key may be missing from input.
 */
@Serializable
data class ActivityItem(
    val conversation_id: String? = null,
    val type: String? = null,
    val title: String? = null,
    val description: String? = null,
    val created_at: String? = null,
    val actor_name: String? = null,
)
