package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required. Any other missing key takes its default: status "open", category "chat",
 * message_count 0, flags false. A missing handlers list becomes null, while a missing tags list
 * becomes an empty list.
 */
@Serializable
data class ConversationDetail(
    val id: String,
    val category: String = "chat",
    val status: String = "open",
    @SerialName("needs_attention")
    val needs_attention: Boolean = false,
    val is_starred: Boolean = false,
    val subject: String? = null,
    @SerialName("message_count")
    val message_count: Int = 0,
    @SerialName("website_id")
    val website_id: String? = null,
    @SerialName("website_name")
    val website_name: String? = null,
    @SerialName("website_domain")
    val website_domain: String? = null,
    val visitor: VisitorInfo? = null,
    @SerialName("assigned_user_id")
    val assigned_user_id: Int? = null,
    @SerialName("assigned_user_name")
    val assigned_user_name: String? = null,
    val handlers: List<Handler>? = null,
    @SerialName("ai_paused")
    val ai_paused: Boolean = false,
    @SerialName("ai_enabled")
    val ai_enabled: Boolean = false,
    @SerialName("ai_paused_until")
    val ai_paused_until: String? = null,
    @SerialName("has_ai_response")
    val has_ai_response: Boolean = false,
    @SerialName("ai_quality_rating")
    val ai_quality_rating: Int? = null,
    @SerialName("ai_quality_remarks")
    val ai_quality_remarks: String? = null,
    @SerialName("ai_quality_rated_by_name")
    val ai_quality_rated_by_name: String? = null,
    val tags: List<TagInfo> = emptyList(),
    @SerialName("created_at")
    val created_at: String? = null
)
