/*
 * Serializable snippet record in which only title and category may be missing from input,
 * defaulting to null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class Snippet(
    val id: String,
    val shortcut: String,
    val title: String? = null,
    val content: String,
    val category: String? = null,
)
