/*
 * Serializable pair of an optional month and current usage, both null by default.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsUsageSummary(
	val month: String? = null,
	val current: AnalyticsUsageCurrent? = null,
)
