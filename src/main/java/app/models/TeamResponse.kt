/*
 * Serializable team list; an absent members key decodes to an empty list.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class TeamResponse(val members: List<TeamMember> = emptyList())
