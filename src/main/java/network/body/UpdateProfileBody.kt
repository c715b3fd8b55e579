/*
 * Serializable data holder whose three nullable string fields all default to null.
 */
package network.body

import kotlinx.serialization.Serializable

@Serializable
data class UpdateProfileBody(
    val name: String? = null,
    val email: String? = null,
    val preferred_language: String? = null
)
