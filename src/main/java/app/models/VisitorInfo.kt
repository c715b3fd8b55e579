package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VisitorInfo(
    val id: String,
    val name: String? = null,
    @SerialName("display_name") val display_name: String? = null,
    val email: String? = null,
    @SerialName("avatar_url") val avatar_url: String? = null,
    val browser: String? = null,
    val os: String? = null,
    @SerialName("device_type") val device_type: String? = null,
    val city: String? = null,
    @SerialName("country_code") val country_code: String? = null,
    val language: String? = null,
    @SerialName("first_seen_at") val first_seen_at: String = "",
    @SerialName("last_seen_at") val last_seen_at: String? = null
)
