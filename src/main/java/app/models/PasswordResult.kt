/*
 * Holds a success flag, an optional message and an optional string-to-string error map, all
 * defaulted.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
public data class PasswordResult(
  public val success: Boolean = false,
  public val message: String? = null,
  public val errors: Map<String, String>? = null,
)
