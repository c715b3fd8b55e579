/*
 * Carries an image insight together with its conversation identifier and type string.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Serialized keys match property names exactly, such as conversation_id.
 */
@Serializable
data class MessageImageInsightEvent(
    val type: String,
    val conversation_id: String,
    val insight: ImageInsight
)
