/*
 * Holds a user's profile and account flags, with the optional fields defaulting to null or false.
 */
package app.models

public data class UserInfo(
  public val id: Int,
  public val uuid: String,
  public val name: String,
  public val email: String,
  public val avatarUrl: String? = null,
  public val emailVerified: Boolean = false,
  public val currentWorkspaceId: String? = null,
  public val twoFactorEnabled: Boolean = false,
  public val isSuperAdmin: Boolean? = null,
) {
  /**
   * Prints under the label User with snake_case names such as avatar_url, rather than the class or
   * property names.
   */
  override fun toString(): String =
      "User(id=$id, uuid=$uuid, name=$name, email=$email, avatar_url=$avatarUrl, " +
          "email_verified=$emailVerified, current_workspace_id=$currentWorkspaceId, " +
          "two_factor_enabled=$twoFactorEnabled, is_super_admin=$isSuperAdmin)"
}
