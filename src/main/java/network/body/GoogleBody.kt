/*
 * Serializable data holder with one required string, id_token.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class GoogleBody(val id_token: String)
