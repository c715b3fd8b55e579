/*
 * Holds a list of Snippet; a missing snippets key decodes as an empty list.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class SnippetsResponse(
    val snippets: List<Snippet> = emptyList(),
)
