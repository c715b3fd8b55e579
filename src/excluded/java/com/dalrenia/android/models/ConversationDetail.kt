/*
 * Holds one conversation's details as a kotlinx.serialization data class, where every property
 * except id has a default, so decoding accepts input missing any of those keys.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * With no SerialName annotations, each property name is used as its key as written. Renaming a
 * property here therefore changes which key it reads and writes.
 */
@Serializable
data class ConversationDetail(
    val id: String,
    val category: String = "chat",
    val status: String = "open",
    val needs_attention: Boolean = false,
    val is_starred: Boolean = false,
    val subject: String? = null,
    val message_count: Int = 0,
    val website_id: String? = null,
    val website_name: String? = null,
    val website_domain: String? = null,
    val visitor: VisitorInfo? = null,
    val assigned_user_id: Int? = null,
    val assigned_user_name: String? = null,
    val ai_paused: Boolean = false,
    val ai_enabled: Boolean = false,
    val ai_paused_until: String? = null,
    val has_ai_response: Boolean = false,
    val ai_quality_rating: Int? = null,
    val ai_quality_remarks: String? = null,
    val ai_quality_rated_by_name: String? = null,
    val tags: List<TagInfo> = emptyList(),
    val created_at: String? = null,
)
