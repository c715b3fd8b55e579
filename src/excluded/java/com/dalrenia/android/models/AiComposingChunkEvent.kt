package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/** Event carrying one indexed chunk of an AI reply being composed. */
@Serializable
data class AiComposingChunkEvent(
    val type: String,
    val conversation_id: String,
    val ai_request_id: String,
    val chunk: String,
    val chunk_index: Int
)
