/*
 * Serializable billing payload bundling plan, subscription and credits.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

/**
 * Each field defaults to null when absent.
 */
@Serializable
data class BillingData(
    val plan: BillingPlan? = null,
    val subscription: BillingSubscription? = null,
    val credits: BillingCredits? = null,
    val stripe_publishable_key: String? = null
)
