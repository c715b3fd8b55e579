/*
 * Holds one snippet. id, title and content have no defaults, so decoding needs those keys, while
 * the rest may be absent.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SnippetDetail(
    val id: String,
    val shortcut: String? = null,
    val title: String,
    val content: String,
    val category: String? = null,
    @SerialName("is_active") val isActive: Boolean? = null,
    val scope: String? = null,
    @SerialName("website_id") val websiteId: String? = null,
)
