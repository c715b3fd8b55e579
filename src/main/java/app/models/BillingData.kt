/*
 * Billing response holding an optional plan, subscription, credits and publishable key, each null
 * when absent from input.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingData(
    val plan: BillingPlan? = null,
    val subscription: BillingSubscription? = null,
    val credits: BillingCredits? = null,
    @SerialName("stripe_publishable_key") val stripePublishableKey: String? = null,
)
