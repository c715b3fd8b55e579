/*
 * Serializable count for one country code. Either key may be absent, and it then decodes to null
 * or to 0.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsCountry(
    @SerialName("country_code")
    val countryCode: String? = null,
    @SerialName("count")
    val count: Long = 0
)
