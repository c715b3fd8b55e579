/*
 * Serializable data class whose only element is the required string name.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class CreateBody(
    val name: String
)
