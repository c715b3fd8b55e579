/*
 * Holds a billing plan's identity, prices, monthly credits and optional agent and team limits as
 * serializable data.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Serialized keys are the snake_case property names; fields with defaults may be missing from
 * input, leaving prices and limits null and credits zero.
 */
@Serializable
data class BillingPlan(
    val id: String,
    val name: String,
    val price_monthly: Double? = null,
    val price_yearly: Double? = null,
    val credits_per_month: Int = 0,
    val max_agents: Int? = null,
    val max_team_members: Int? = null
)
