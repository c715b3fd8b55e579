/*
 * Holds a billing plan in which id and name are required. Missing prices and limits decode to
 * null, and credits_per_month falls back to 0.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingPlan(
    val id: String,
    val name: String,
    @SerialName("price_monthly") val priceMonthly: Double? = null,
    @SerialName("price_yearly") val priceYearly: Double? = null,
    @SerialName("credits_per_month") val creditsPerMonth: Int = 0,
    @SerialName("max_agents") val maxAgents: Int? = null,
    @SerialName("max_team_members") val maxTeamMembers: Int? = null,
)
