/*
 * Holds a serializable visitor record in which only id is required and every other field may be
 * absent.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * first_seen_at is the one non-null optional field, so when missing it takes its default instead
 * of null.
 */
@Serializable
data class VisitorInfo(
    val id: String,
    val name: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    val email: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    val browser: String? = null,
    val os: String? = null,
    @SerialName("device_type") val deviceType: String? = null,
    val city: String? = null,
    @SerialName("country_code") val countryCode: String? = null,
    val language: String? = null,
    @SerialName("first_seen_at") val firstSeenAt: String = "",
    @SerialName("last_seen_at") val lastSeenAt: String? = null
)
