package app.models

import app.AppContextHolder
import com.dalrenia.android.R
import kotlinx.serialization.Serializable

/**
 * Snake_case names are the JSON keys. Properties with defaults may be missing from the payload; id
 * is the only one whose absence makes decoding fail.
 */
@Serializable
data class ConversationListItem(
    val id: String,
    val category: String = "chat",
    val status: String = "open",
    val needs_attention: Boolean = false,
    val is_starred: Boolean = false,
    val subject: String? = null,
    val last_message_at: String? = null,
    val last_message_preview: String? = null,
    val message_count: Int = 0,
    val visitor_name: String? = null,
    val visitor_display_name: String? = null,
    val visitor_email: String? = null,
    val visitor_avatar: String? = null,
    val visitor_country_code: String? = null,
    val visitor_language: String? = null,
    val assigned_user_name: String? = null,
    val assigned_user_id: Int? = null,
    val handlers: List<Handler>? = null,
    val website_name: String? = null,
    val website_domain: String? = null,
    val group_id: String? = null,
    val group_name: String? = null,
    val group_color: String? = null,
    val ai_paused: Boolean = false,
    val ai_enabled: Boolean = false,
    val created_at: String? = null,
) {
    // Display name, then name, then e-mail; falls back to the localized visitor label.
    val resolvedVisitorName: String
        get() = visitor_display_name ?: visitor_name ?: visitor_email ?: AppContextHolder.app.getString(R.string.inbox_visitor)
}
