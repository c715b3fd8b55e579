/*
 * Serializable counts split into visitor, agent and bot; each falls back to zero when missing from
 * decoded input.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsSenderStats(
    val visitor: Long = 0,
    val agent: Long = 0,
    val bot: Long = 0,
)
