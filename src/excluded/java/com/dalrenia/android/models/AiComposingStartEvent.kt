/*
 * Serializable start payload with the same three required fields as the reset event.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AiComposingStartEvent(
    val type: String,
    val conversation_id: String,
    val ai_request_id: String
)
