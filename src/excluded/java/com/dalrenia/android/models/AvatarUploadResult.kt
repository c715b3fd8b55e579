/*
 * Carries one required url string, decoded with kotlinx.serialization.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class AvatarUploadResult(
    val url: String,
)
