/*
 * Serializable team metrics; absent fields decode as zero agents and null timing averages.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class TeamStats(
    val active_agents: Int = 0,
    val avg_response_time: Double? = null,
    val avg_first_response_time: Double? = null,
)
