/*
 * Serializable usage record for one date, whose credit and chat-request counts default to zero
 * when absent.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class DailyUsage(
    val date: String,
    val credits_used: Int = 0,
    val chat_requests: Int = 0,
)
