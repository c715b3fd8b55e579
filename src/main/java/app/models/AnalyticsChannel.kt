/*
 * Every property has a default, so a structure with neither key decodes to channel null and count
 * 0.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsChannel(
    val channel: String? = null,
    val count: Long = 0,
)
