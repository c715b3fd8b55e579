package app.analytics

import androidx.compose.runtime.MutableState
import app.models.DashboardSummary
import kotlinx.coroutines.CoroutineScope

/** Suspend block that refreshes the analytics data; kinds 0 to 2 pass `false` as the last flag, any other kind `true`. */
class AnalyticsRefreshCoroutine(
    val fallback: String,
    val summary: MutableState<DashboardSummary?>,
    val liveVisitors: MutableState<Int?>,
    val aiPaused: MutableState<Int>,
    val error: MutableState<String?>,
    val loading: MutableState<Boolean>,
    val refreshing: MutableState<Boolean>,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every state and the fallback message are passed on unchanged. Only kind decides the
        // final boolean argument.
        refreshAnalytics(
            fallback,
            summary,
            liveVisitors,
            aiPaused,
            error,
            loading,
            refreshing,
            when (kind) {
                0, 1, 2 -> false
                else -> true
            },
        )
    }
}
