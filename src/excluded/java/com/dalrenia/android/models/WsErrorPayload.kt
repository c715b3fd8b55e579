/*
 * Serializable record pairing a string error code with its message text.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class WsErrorPayload(
    val code: String,
    val message: String,
)
