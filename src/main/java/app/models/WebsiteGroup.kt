/*
 * Group record that requires only id and name; description, color and website_count default to
 * null.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebsiteGroup(
    val id: String, val name: String, val description: String? = null,
    val color: String? = null,
    @SerialName("website_count") val websiteCount: Int? = null
)
