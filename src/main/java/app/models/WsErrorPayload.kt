/*
 * Carries an error code and message; both keys are required when decoding.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class WsErrorPayload(
    val code: String,
    val message: String,
)
