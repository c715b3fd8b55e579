/*
 * Holds a serializable list of SnippetDetail, and a missing snippets field decodes to an empty
 * list.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class SnippetsListResponse(
    val snippets: List<SnippetDetail> = emptyList()
)
