/*
 * Serializable data class whose only element is the required string email.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAccountBody(
    val email: String
)
