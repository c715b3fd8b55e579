/*
 * Describes one visitor's identity, device and location as a serializable data class.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so decoding fails without it, while every other key may be absent.
 */
@Serializable
data class VisitorInfo(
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
)
