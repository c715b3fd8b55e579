/*
 * Credit counts and auto-recharge settings in serializable form.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as zero, false or empty.
 */
@Serializable
data class BillingCredits(
    val credits_included: Int = 0,
    val credits_purchased: Int = 0,
    val credits_used: Int = 0,
    val credits_remaining: Int = 0,
    val auto_recharge_enabled: Boolean = false,
    val auto_recharge_threshold: Int = 0,
    val auto_recharge_amount: Int = 0,
    val credit_exhaustion_behavior: String = "",
    val period_start: String = ""
)
