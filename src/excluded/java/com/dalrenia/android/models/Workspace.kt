/*
 * Serializable workspace record; role may be absent and then decodes as null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class Workspace(
    val id: String,
    val name: String,
    val slug: String,
    val role: String? = null,
)
