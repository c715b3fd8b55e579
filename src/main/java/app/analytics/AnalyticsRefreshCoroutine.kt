package app.analytics

import androidx.compose.runtime.MutableState
import app.models.DashboardSummary
import kotlinx.coroutines.CoroutineScope

/** Suspend block that refreshes the analytics data; kinds 0 to 2 pass `false` as the last flag, any other kind `true`. */
class AnalyticsRefreshCoroutine(
    val propertyId: String,
    val isTrafficLoading: MutableState<DashboardSummary?>,
    val isDevicesLoading: MutableState<Int?>,
    val isAiLoading: MutableState<Int>,
    val isCountriesLoading: MutableState<String?>,
    val isReferrersLoading: MutableState<Boolean>,
    val isAgentsLoading: MutableState<Boolean>,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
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
