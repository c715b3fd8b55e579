/*
 * Serializable viewer record holding an id and name, with an avatar URL that defaults to null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class ConversationViewer(
    val user_id: String,
    val user_name: String,
    val avatar_url: String? = null,
)
