/*
 * Serializable reset payload for an AI request; none of its three fields has a default, so
 * decoding requires each one.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AiComposingResetEvent(
    val type: String,
    val conversation_id: String,
    val ai_request_id: String
)
