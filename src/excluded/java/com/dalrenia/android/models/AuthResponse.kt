package com.dalrenia.android.models

import kotlinx.serialization.Serializable

// ── Auth models ───────────────────────────────────────────────────────────────

@Serializable
data class AuthResponse(
    val success: Boolean = false,
    val message: String? = null,
    val user: AuthUser? = null,
    val requires_2fa: Boolean? = null,
    val token: String? = null,
    val challenge_id: String? = null,
    val errors: Map<String, String>? = null,
)
