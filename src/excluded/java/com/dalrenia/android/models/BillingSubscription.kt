/*
 * Models one billing subscription for kotlinx.serialization, with property names used directly as
 * the serialized keys.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Decoding requires id, status and billing_cycle; every other field may be absent and takes its
 * default, which is null for the custom_ values.
 */
@Serializable
data class BillingSubscription(
    val id: String,
    val status: String,
    val billing_cycle: String,
    val current_period_start: String? = null,
    val current_period_end: String? = null,
    val cancel_at_period_end: Boolean = false,
    val stripe_subscription_id: String? = null,
    val stripe_customer_id: String? = null,
    val payment_method: String = "",
    val custom_credits: Int? = null,
    val custom_max_agents: Int? = null,
    val custom_max_team_members: Int? = null,
    val custom_price_cents: Int? = null,
)
