/*
 * Holds an authentication reply. Every property has a default, so any subset of keys decodes, and
 * errors keeps each value as raw JSON.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class AuthResponse(
    val success: Boolean = false,
    val message: String? = null,
    val user: AuthUser? = null,

    @SerialName("requires_2fa")
    val requires2fa: Boolean? = null,

    val token: String? = null,

    @SerialName("challenge_id")
    val challengeId: String? = null,

    @SerialName("errors")
    val errors: Map<String, JsonElement>? = null,
)
