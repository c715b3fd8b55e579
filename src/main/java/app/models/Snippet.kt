/*
 * Describes a reusable text snippet. title and category may be absent, and the other fields are
 * required.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class Snippet(
    val id: String,
    val shortcut: String,
    val title: String? = null,
    val content: String,
    val category: String? = null,
)
