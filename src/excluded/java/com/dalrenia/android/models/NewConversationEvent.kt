/*
 * Serializable event with type and conversation fields; neither has a default, so decoding needs
 * both present.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class NewConversationEvent(
    val type: String,
    val conversation: NewConversationEventConversation,
)
