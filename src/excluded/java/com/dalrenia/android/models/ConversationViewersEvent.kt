/*
 * Serializable event carrying a type, a conversation id and that conversation's viewer list, which
 * defaults to empty.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class ConversationViewersEvent(
    val type: String,
    val conversation_id: String,
    val viewers: List<ConversationViewer> = emptyList(),
)
