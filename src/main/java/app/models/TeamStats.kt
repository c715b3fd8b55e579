/*
 * Holds team counts and averages read from snake_case keys; every field has a default, so keys may
 * be missing.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TeamStats(
    @SerialName("active_agents") val activeAgents: Int = 0,
    @SerialName("avg_response_time") val avgResponseTime: Double? = null,
    @SerialName("avg_first_response_time") val avgFirstResponseTime: Double? = null
) {
    companion object
}
