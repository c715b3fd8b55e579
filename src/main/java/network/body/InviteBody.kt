/*
 * Serializable data holder: email and role required, name and team_id default null.
 */
package network.body

@kotlinx.serialization.Serializable
data class InviteBody(
    val name: String? = null,
    val email: String,
    val role: String,
    val team_id: String? = null
)
