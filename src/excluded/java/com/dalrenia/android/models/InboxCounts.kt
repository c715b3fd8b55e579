package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Conversation counts per inbox status.
 */
@Serializable
data class InboxCounts(
    val all: Int = 0,
    val open: Int = 0,
    val pending: Int = 0,
    val snoozed: Int = 0,
    val resolved: Int = 0,
    val starred: Int = 0,
)
