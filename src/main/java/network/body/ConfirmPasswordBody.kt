package network.body

import kotlinx.serialization.Serializable

/**
 * Encoded by ConfirmPasswordBodySerializer. password is required on decode.
 */
@Serializable(with = ConfirmPasswordBodySerializer::class)
data class ConfirmPasswordBody(val password: String)
