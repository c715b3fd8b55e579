/*
 * Holds a user profile decoded from snake_case keys. id, uuid, name and email have no defaults and
 * so must be present in the input, while the other five fall back to null or false.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileResponse(
    val id: Int,
    val uuid: String,
    val name: String,
    val email: String,
    @SerialName("avatar_url")         val avatarUrl: String? = null,
    @SerialName("preferred_language") val preferredLanguage: String? = null,
    @SerialName("email_verified")     val emailVerified: Boolean = false,
    @SerialName("two_factor_enabled") val twoFactorEnabled: Boolean = false,
    @SerialName("created_at")         val createdAt: String? = null,
) {
    /**
     * Labels fields with their serial key names, such as avatar_url, instead of the property
     * names.
     */
    override fun toString(): String =
        "ProfileResponse(id=$id, uuid=$uuid, name=$name, email=$email, avatar_url=$avatarUrl" +
            ", preferred_language=$preferredLanguage, email_verified=$emailVerified" +
            ", two_factor_enabled=$twoFactorEnabled, created_at=$createdAt)"
}
