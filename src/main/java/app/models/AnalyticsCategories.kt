package app.models

import kotlinx.serialization.Serializable

/** Conversations per category; omitted categories decode as zero. */
@Serializable
data class AnalyticsCategories(
    val question: Long = 0,
    val feedback: Long = 0,
    val issue: Long = 0,
)
