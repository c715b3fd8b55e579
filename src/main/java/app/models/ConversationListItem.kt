/*
 * Models one conversation row from the inbox list as a serializable data class, with snake_case
 * wire keys mapped onto Kotlin properties through @SerialName. Only id is required. Every other
 * property has a default, so a payload holding just an id still decodes, with category "chat",
 * status "open", counts 0, flags false and the rest null.
 */
package app.models

import app.AppContextHolder
import com.dalrenia.android.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * resolvedVisitorName is a getter without a backing field, so it is not serialized. It reads
 * AppContextHolder.app only when all three visitor fields are null, which means the app holder
 * must be set before the getter is called on such a row. For example, visitorDisplayName null and
 * visitorName "x" yields "x".
 */
@Serializable
data class ConversationListItem(
    val id: String,
    val category: String = "chat",
    val status: String = "open",
    @SerialName("needs_attention") val needsAttention: Boolean = false,
    @SerialName("is_starred") val isStarred: Boolean = false,
    val subject: String? = null,
    @SerialName("last_message_at") val lastMessageAt: String? = null,
    @SerialName("last_message_preview") val lastMessagePreview: String? = null,
    @SerialName("message_count") val messageCount: Int = 0,
    @SerialName("visitor_name") val visitorName: String? = null,
    @SerialName("visitor_display_name") val visitorDisplayName: String? = null,
    @SerialName("visitor_email") val visitorEmail: String? = null,
    @SerialName("visitor_avatar") val visitorAvatar: String? = null,
    @SerialName("visitor_country_code") val visitorCountryCode: String? = null,
    @SerialName("visitor_language") val visitorLanguage: String? = null,
    @SerialName("assigned_user_name") val assignedUserName: String? = null,
    @SerialName("assigned_user_id") val assignedUserId: Int? = null,
    val handlers: List<Handler>? = null,
    @SerialName("website_name") val websiteName: String? = null,
    @SerialName("website_domain") val websiteDomain: String? = null,
    @SerialName("group_id") val groupId: String? = null,
    @SerialName("group_name") val groupName: String? = null,
    @SerialName("group_color") val groupColor: String? = null,
    @SerialName("ai_paused") val aiPaused: Boolean = false,
    @SerialName("ai_enabled") val aiEnabled: Boolean = false,
    @SerialName("created_at") val createdAt: String? = null,
) {
    // Display name, then name, then e-mail; falls back to the localized visitor label.
    val resolvedVisitorName: String
        get() = visitorDisplayName ?: visitorName ?: visitorEmail ?: AppContextHolder.app.getString(R.string.inbox_visitor)
}
