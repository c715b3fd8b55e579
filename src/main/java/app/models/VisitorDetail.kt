/*
 * Describes one visitor record decoded from snake_case keys, where only id is required and every
 * other property has a default, mostly null. resolveDisplayName reads the global app context to
 * supply a localized fallback label.
 */
package app.models

import app.AppContextHolder
import com.dalrenia.android.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because id has no default, input without an id key fails to decode with a missing-field error,
 * while any other absent key takes its declared default.
 */
@Serializable
public data class VisitorDetail(
  public val id: String,
  public val name: String? = null,
  public @SerialName("display_name") val displayName: String? = null,
  public val email: String? = null,
  public @SerialName("avatar_url") val avatarUrl: String? = null,
  public val browser: String? = null,
  public val os: String? = null,
  public @SerialName("device_type") val deviceType: String? = null,
  public val city: String? = null,
  public @SerialName("country_code") val countryCode: String? = null,
  public val language: String? = null,
  public @SerialName("first_seen_at") val firstSeenAt: String = "",
  public @SerialName("last_seen_at") val lastSeenAt: String? = null,
  public @SerialName("conversation_count") val conversationCount: Int? = null,
  public @SerialName("current_page") val currentPage: String? = null,
  public @SerialName("is_online") val isOnline: Boolean? = null,
  public @SerialName("ip_address") val ipAddress: String? = null,
  public val latitude: Double? = null,
  public val longitude: Double? = null,
) {
  /**
   * Falls back through displayName, name, email, then a localized resource string; only null
   * moves to the next step, so an empty displayName is returned as it is.
   */
  public fun resolveDisplayName(): String = displayName ?: name ?: email ?: AppContextHolder.app.getString(R.string.inbox_visitor)
}
