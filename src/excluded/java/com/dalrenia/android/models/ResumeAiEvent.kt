/*
 * Serializable event with a type string and conversation id, both required to decode.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class ResumeAiEvent(
    val type: String,
    val conversation_id: String,
)
