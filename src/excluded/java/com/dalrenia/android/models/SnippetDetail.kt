/*
 * Serializable detailed snippet in which, unlike Snippet, shortcut may be missing and title is
 * required; snake_case property names are used as serialized keys.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class SnippetDetail(
    val id: String,
    val shortcut: String? = null,
    val title: String,
    val content: String,
    val category: String? = null,
    val is_active: Boolean? = null,
    val scope: String? = null,
    val website_id: String? = null,
)
