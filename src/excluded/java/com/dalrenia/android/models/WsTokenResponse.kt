/*
 * Serializable holder for a WebSocket token, its connection URL and its expiry value.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class WsTokenResponse(
    val token: String,
    val ws_url: String,
    val expires_in: Int,
)
