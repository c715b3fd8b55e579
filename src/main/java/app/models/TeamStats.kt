package app.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty object decodes to zero agents and null averages.
 */
@Serializable
data class TeamStats(
    val active_agents: Int = 0,
    val avg_response_time: Double? = null,
    val avg_first_response_time: Double? = null
) {
    companion object
}
