/*
 * Serializable payload ending an AI composing request; message_id, confidence and was_cancelled
 * may be omitted and take their defaults.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AiComposingCompleteEvent(
    val type: String,
    val conversation_id: String,
    val ai_request_id: String,
    val message_id: String? = null,
    val confidence: Double = 0.0,
    val was_cancelled: Boolean = false
)
