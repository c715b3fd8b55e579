/*
 * Holds credit counts and auto-recharge settings read from snake_case keys. Every property has a
 * default, so any key may be absent and then decodes as 0, false or an empty string.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingCredits(
    @SerialName("credits_included") val creditsIncluded: Int = 0,
    @SerialName("credits_purchased") val creditsPurchased: Int = 0,
    @SerialName("credits_used") val creditsUsed: Int = 0,
    @SerialName("credits_remaining") val creditsRemaining: Int = 0,
    @SerialName("auto_recharge_enabled") val autoRechargeEnabled: Boolean = false,
    @SerialName("auto_recharge_threshold") val autoRechargeThreshold: Int = 0,
    @SerialName("auto_recharge_amount") val autoRechargeAmount: Int = 0,
    @SerialName("credit_exhaustion_behavior") val creditExhaustionBehavior: String = "",
    @SerialName("period_start") val periodStart: String = "",
)
