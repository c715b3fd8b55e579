/*
 * Serializable data holder with a single required email string.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class ForgotBody(val email: String)
