/*
 * Error code and message pair; both are required, with no defaults.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class WsErrorPayload(val code: String, val message: String)
