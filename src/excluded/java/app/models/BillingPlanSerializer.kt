/*
 * Holds a billing plan for kotlinx.serialization, mapping snake_case keys to camelCase properties;
 * absent prices and limits decode as null, absent credits as zero.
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
