/*
 * Four required strings; ResetBodySerializer checks that all are present when decoding.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class ResetBody(
    val token: String,
    val email: String,
    val password: String,
    val password_confirmation: String
)
