package network.body

import kotlinx.serialization.Serializable

/**
 * Encoding goes through DeleteAccountBodySerializer, which requires the email field.
 */
@Serializable(with = DeleteAccountBodySerializer::class)
data class DeleteAccountBody(
    val email: String
)
