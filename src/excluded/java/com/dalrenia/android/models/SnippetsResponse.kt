/*
 * Holds a serializable list of Snippet, and a missing snippets field decodes to an empty list.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class SnippetsResponse(
    val snippets: List<Snippet> = emptyList()
)
