/*
 * Holds a read receipt event; decoding needs all four fields, since none has a default.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class ReadReceiptEvent(
    val type: String,
    val conversation_id: String,
    val user_id: String,
    val last_read_id: String,
)
