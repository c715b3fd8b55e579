package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** This period's usage; absent counts decode as zero. */
@Serializable
data class AnalyticsUsageCurrent(
    @SerialName("ai_responses") val aiResponses: Long = 0,
    val conversations: Long = 0,
    val messages: Long = 0,
)
