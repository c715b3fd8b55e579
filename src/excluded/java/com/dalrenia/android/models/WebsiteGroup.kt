/*
 * Serializable website group record; description, color and website_count default to null when
 * absent from the input.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class WebsiteGroup(
    val id: String,
    val name: String,
    val description: String? = null,
    val color: String? = null,
    val website_count: Int? = null
)
