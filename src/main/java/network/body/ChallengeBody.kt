package network.body

import kotlinx.serialization.Serializable

/** Two-factor challenge: an authentication code or a recovery code, both optional. */
@Serializable
data class ChallengeBody(
    val code: String? = null,
    val recovery_code: String? = null,
)
