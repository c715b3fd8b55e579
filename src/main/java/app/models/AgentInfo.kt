/*
 * Member record whose avatar_url and is_online keys may be absent, defaulting to null and false.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgentInfo(val id: Int, val uuid: String, val name: String,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("is_online") val isOnline: Boolean = false)
