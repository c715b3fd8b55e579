/*
 * Holds a serializable tag record in which id and name are required, while color may be absent or
 * null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class TagInfo(
    val id: String,
    val name: String,
    val color: String? = null,
)
