package app.models

import kotlinx.serialization.Serializable

/**
 * Missing counts decode as 0, so an absent count reads the same as zero.
 */
@Serializable
data class AnalyticsAgentStat(
    val id: Long? = null,
    val name: String? = null,
    val avatar_url: String? = null,
    val conversations_handled: Long = 0,
    val conversations_resolved: Long = 0,
    val messages_sent: Long = 0,
)
