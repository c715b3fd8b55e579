/*
 * Holds a user profile decoded with kotlinx.serialization; keys missing from the input fall back
 * to the null or false defaults below.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class ProfileResponse(
    val id: Int,
    val uuid: String,
    val name: String,
    val email: String,
    val avatar_url: String? = null,
    val preferred_language: String? = null,
    val email_verified: Boolean = false,
    val two_factor_enabled: Boolean = false,
    val created_at: String? = null
)
