package app.models

import kotlinx.serialization.Serializable

/**
 * Only id and name are required, and credits_per_month falls back to 0.
 */
@Serializable
data class BillingPlan(
    val id: String,
    val name: String,
    val price_monthly: Double? = null,
    val price_yearly: Double? = null,
    val credits_per_month: Int = 0,
    val max_agents: Int? = null,
    val max_team_members: Int? = null,
)
