/*
 * Serializable record of one conversation in which only id is required. Every other key falls back
 * to its default when absent, such as "chat", "open", false, 0, null or an empty tag list. Keys
 * are mapped to snake_case through SerialName.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the key is absent, handlers decodes to null but tags decodes to an empty list, so only
 * handlers can distinguish "missing" from "empty".
 */
@Serializable
data class ConversationDetail(
    val id: String,
    val category: String = "chat",
    val status: String = "open",
    @SerialName("needs_attention")
    val needsAttention: Boolean = false,
    @SerialName("is_starred") val isStarred: Boolean = false,
    val subject: String? = null,
    @SerialName("message_count")
    val messageCount: Int = 0,
    @SerialName("website_id")
    val websiteId: String? = null,
    @SerialName("website_name")
    val websiteName: String? = null,
    @SerialName("website_domain")
    val websiteDomain: String? = null,
    val visitor: VisitorInfo? = null,
    @SerialName("assigned_user_id")
    val assignedUserId: Int? = null,
    @SerialName("assigned_user_name")
    val assignedUserName: String? = null,
    val handlers: List<Handler>? = null,
    @SerialName("ai_paused")
    val aiPaused: Boolean = false,
    @SerialName("ai_enabled")
    val aiEnabled: Boolean = false,
    @SerialName("ai_paused_until")
    val aiPausedUntil: String? = null,
    @SerialName("has_ai_response")
    val hasAiResponse: Boolean = false,
    @SerialName("ai_quality_rating")
    val aiQualityRating: Int? = null,
    @SerialName("ai_quality_remarks")
    val aiQualityRemarks: String? = null,
    @SerialName("ai_quality_rated_by_name")
    val aiQualityRatedByName: String? = null,
    val tags: List<TagInfo> = emptyList(),
    @SerialName("created_at")
    val createdAt: String? = null
)
