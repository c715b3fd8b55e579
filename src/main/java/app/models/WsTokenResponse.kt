package app.models

import kotlinx.serialization.Serializable

/**
 * All three fields are required; none declares a default.
 */
@Serializable
data class WsTokenResponse(
    val token: String,
    val ws_url: String,
    val expires_in: Int
) {
    companion object
}
