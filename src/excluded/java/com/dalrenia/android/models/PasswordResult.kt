package com.dalrenia.android.models

import kotlinx.serialization.Serializable

// ── Auth responses ────────────────────────────────────────────────────────────

@Serializable
data class PasswordResult(
    val success: Boolean = false,
    val message: String? = null,
    val errors: Map<String, String>? = null,
)
