/*
 * Wraps snippet details; a list absent from the input decodes as empty.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class ResolvedSnippetsResponse(
    val snippets: List<SnippetDetail> = emptyList(),
)
