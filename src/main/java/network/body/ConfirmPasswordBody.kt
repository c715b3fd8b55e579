/*
 * ConfirmPasswordBodySerializer writes this as password and rejects input lacking that key.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmPasswordBody(val password: String)
