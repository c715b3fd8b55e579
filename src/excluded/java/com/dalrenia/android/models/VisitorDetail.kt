/*
 * Holds a visitor's profile, device, location and activity data as a serializable record, with
 * only id required and a derived label for display.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Property names are used as the serialized keys, so the snake_case names must match the incoming
 * data.
 */
@Serializable
data class VisitorDetail(
    val id: String,
    val name: String? = null,
    val display_name: String? = null,
    val email: String? = null,
    val avatar_url: String? = null,
    val browser: String? = null,
    val os: String? = null,
    val device_type: String? = null,
    val city: String? = null,
    val country_code: String? = null,
    val language: String? = null,
    val first_seen_at: String = "",
    val last_seen_at: String? = null,
    val conversation_count: Int? = null,
    val current_page: String? = null,
    val is_online: Boolean? = null,
    val ip_address: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
) {
    /**
     * Uses the first non-null of display_name, name and email, else "Visitor"; for example, with
     * only email set, the label is the email.
     */
    val displayName: String get() = display_name ?: name ?: email ?: "Visitor"
}
