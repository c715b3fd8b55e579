package app.models

import app.AppContextHolder
import com.dalrenia.android.R
import kotlinx.serialization.Serializable

@Serializable
public data class VisitorDetail(
  public val id: String,
  public val name: String? = null,
  public val display_name: String? = null,
  public val email: String? = null,
  public val avatar_url: String? = null,
  public val browser: String? = null,
  public val os: String? = null,
  public val device_type: String? = null,
  public val city: String? = null,
  public val country_code: String? = null,
  public val language: String? = null,
  public val first_seen_at: String = "",
  public val last_seen_at: String? = null,
  public val conversation_count: Int? = null,
  public val current_page: String? = null,
  public val is_online: Boolean? = null,
  public val ip_address: String? = null,
  public val latitude: Double? = null,
  public val longitude: Double? = null,
) {
  /**
   * Falls back through display_name, name, email, then a localized resource string; only null
   * moves to the next step, so an empty display_name is returned as it is.
   */
  public fun resolveDisplayName(): String = display_name ?: name ?: email ?: AppContextHolder.app.getString(R.string.inbox_visitor)
}
