/*
 * Describes one conversation summary with key names in snake_case, defaults for absent fields, and
 * two computed labels built from the visitor and website fields.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * With kotlinx serialization, every property that has a default may be missing from the input and
 * still decode.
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
    val website_name: String? = null,
    val website_domain: String? = null,
    val ai_paused: Boolean = false,
    val ai_enabled: Boolean = false,
    val created_at: String? = null
) {
    /**
     * Only null triggers the fallback here, so an empty display name is returned as-is rather than
     * skipped.
     */
    val displayName: String
        get() = visitor_display_name ?: visitor_name ?: visitor_email ?: "Visitor"

    /**
     * Return the website "origin" - website name if not blank, otherwise domain if not blank.
     * Returns null if neither is set.
     */
    val websiteOrigin: String?
        get() {
            // For example, a website_name of "  " with website_domain "example.org" yields
            // "example.org".
            return website_name?.takeIf { it.isNotBlank() }
                ?: website_domain?.takeIf { it.isNotBlank() }
        }
}
