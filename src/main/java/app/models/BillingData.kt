package app.models

import kotlinx.serialization.Serializable

/**
 * Every part is optional, so an empty object decodes with all four fields null.
 */
@Serializable
data class BillingData(
    val plan: BillingPlan? = null,
    val subscription: BillingSubscription? = null,
    val credits: BillingCredits? = null,
    val stripe_publishable_key: String? = null,
)
