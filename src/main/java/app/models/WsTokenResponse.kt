/*
 * Holds a token, ws_url and expires_in; none has a default, so decoding needs all three.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WsTokenResponse(
    val token: String,
    @SerialName("ws_url") val wsUrl: String,
    @SerialName("expires_in") val expiresIn: Int
) {
    companion object
}
