/*
 * Holds AI message statistics read from snake_case keys, and every field has a default so any key
 * may be missing: the counts and the rate default to zero and the two averages default to null.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiStats(
    @SerialName(value = "total_messages") val totalMessages: Int = 0,
    @SerialName(value = "ai_messages") val aiMessages: Int = 0,
    @SerialName(value = "ai_rate") val aiRate: Double = 0.0,
    @SerialName(value = "ai_paused") val aiPaused: Int = 0,
    @SerialName(value = "avg_confidence") val avgConfidence: Double? = null,
    @SerialName(value = "ai_quality_avg") val aiQualityAvg: Double? = null,
) {
    /**
     * Labels the values with their serial key names rather than the property names.
     */
    override fun toString(): String =
        "AiStats(total_messages=$totalMessages, ai_messages=$aiMessages, ai_rate=$aiRate, ai_paused=$aiPaused" +
            ", avg_confidence=$avgConfidence, ai_quality_avg=$aiQualityAvg)"
}
