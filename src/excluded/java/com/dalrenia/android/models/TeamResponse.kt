/*
 * Wraps team members under a members key, which decodes to an empty list when absent.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class TeamResponse(
    val members: List<TeamMember> = emptyList()
)
