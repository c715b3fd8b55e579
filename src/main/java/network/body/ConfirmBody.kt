/*
 * Request body with a single required string field, key.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class ConfirmBody(val key: String)
