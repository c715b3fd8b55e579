package app.analytics

import app.signin.c1_2
import app.ui.u_2

/** Suspend block that refreshes the analytics data; kinds 0 to 2 pass `false` as the last flag, any other kind `true`. */
class AnalyticsRefreshCoroutine(
    val propertyId: String,
    val isTrafficLoading: c1_2,
    val isDevicesLoading: c1_2,
    val isAiLoading: c1_2,
    val isCountriesLoading: c1_2,
    val isReferrersLoading: c1_2,
    val isAgentsLoading: c1_2,
    val kind: Int,
) : suspend (u_2) -> Unit {
    override suspend fun invoke(scope: u_2) {
        // Every loading flag and the property id are passed on unchanged. Only kind decides the
        // final boolean argument.
        refreshAnalytics(
            propertyId,
            isTrafficLoading,
            isDevicesLoading,
            isAiLoading,
            isCountriesLoading,
            isReferrersLoading,
            isAgentsLoading,
            when (kind) {
                0, 1, 2 -> false
                else -> true
            },
        )
    }
}
