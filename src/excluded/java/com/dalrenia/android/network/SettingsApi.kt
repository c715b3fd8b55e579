/*
 * Groups kotlinx.serialization request bodies as nested data classes; property names, snake_case
 * ones included, become the JSON keys, and every nullable field defaults to null.
 */
package com.dalrenia.android.network

import kotlinx.serialization.Serializable

class SettingsApi {

    @Serializable
    data class UpdateProfileBody(
        val name: String? = null,
        val email: String? = null,
        val preferred_language: String? = null,
    ) {
        /**
         * Builds a name-only update, leaving email and preferred_language null.
         */
        constructor(name: String?) : this(name = name, email = null, preferred_language = null)
    }

    @Serializable
    data class CreateWebsiteBody(val domain: String, val name: String? = null, val color: String? = null)

    @Serializable
    data class CreateGroupBody(val name: String, val description: String? = null, val color: String? = null)

    @Serializable
    data class UpdateMemberBody(val role: String? = null, val team_id: String? = null)

    @Serializable
    data class InviteBody(
        val name: String? = null,
        val email: String,
        val role: String,
        val team_id: String? = null,
    ) {
        /**
         * Email and role have no defaults; this shortcut leaves name and team_id null.
         */
        constructor(email: String, role: String) : this(name = null, email = email, role = role, team_id = null)
    }
}
