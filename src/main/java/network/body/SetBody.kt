/*
 * Serializable data holder with one required string field, status.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class SetBody(val status: String)
