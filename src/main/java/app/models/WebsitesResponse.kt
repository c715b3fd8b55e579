/*
 * Serializable wrapper for a website list that decodes to an empty list when absent.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class WebsitesResponse(
	val websites: List<Website> = emptyList(),
)
