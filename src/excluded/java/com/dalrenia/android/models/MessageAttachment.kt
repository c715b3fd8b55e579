/*
 * Serializable value holding one message attachment's URL, key, filename, content type and size.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class MessageAttachment(
    val url: String,
    val key: String,
    val filename: String,
    val content_type: String,
    val size: Int,
)
