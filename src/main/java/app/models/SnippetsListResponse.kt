/*
 * Wraps a snippets list; a response without the field decodes to an empty list.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class SnippetsListResponse(
    val snippets: List<SnippetDetail> = emptyList<SnippetDetail>()
)
