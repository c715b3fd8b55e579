/*
 * Serializable reply with an optional message and success flag; both default to null when a field
 * is missing.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    val message: String? = null,
    val success: Boolean? = null,
)
