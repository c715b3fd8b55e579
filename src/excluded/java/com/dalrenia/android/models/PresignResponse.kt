/*
 * Decodes a presigned upload response; decoding fails without upload_url or object_key, while
 * expires_in may be absent.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class PresignResponse(
    val upload_url: String,
    val object_key: String,
    val expires_in: Int? = null,
)
