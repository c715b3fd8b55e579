/*
 * A missing groups key decodes to an empty list instead of failing.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class WebsiteGroupsResponse(
    val groups: List<WebsiteGroup> = emptyList(),
)
