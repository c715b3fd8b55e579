/*
 * Serializable event that pairs a conversation id with its message payload.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class NewMessageEvent(
    val type: String,
    val conversation_id: String,
    val message: WsMessageEventMessage
)
