/*
 * Serializable counts for question, feedback and issue, each zero when missing from input.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsCategories(
    val question: Long = 0,
    val feedback: Long = 0,
    val issue: Long = 0,
)
