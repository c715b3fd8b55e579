/*
 * Serializable billing subscription with snake_case wire keys. Only id, status and billing_cycle
 * are required; every other field falls back to null, false or an empty string when absent. Period
 * bounds stay raw strings, and the custom_* fields are nullable Ints that are null when absent.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingSubscription(
    val id: String,
    val status: String,
    @SerialName("billing_cycle") val billingCycle: String,
    @SerialName("current_period_start") val currentPeriodStart: String? = null,
    @SerialName("current_period_end") val currentPeriodEnd: String? = null,
    @SerialName("cancel_at_period_end") val cancelAtPeriodEnd: Boolean = false,
    @SerialName("stripe_subscription_id") val stripeSubscriptionId: String? = null,
    @SerialName("stripe_customer_id") val stripeCustomerId: String? = null,
    @SerialName("payment_method") val paymentMethod: String = "",
    @SerialName("custom_credits") val customCredits: Int? = null,
    @SerialName("custom_max_agents") val customMaxAgents: Int? = null,
    @SerialName("custom_max_team_members") val customMaxTeamMembers: Int? = null,
    @SerialName("custom_price_cents") val customPriceCents: Int? = null,
)
