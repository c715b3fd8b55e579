package com.dalrenia.android.models

import kotlinx.serialization.Serializable

// ---------- Dashboard ----------

@Serializable
data class DashboardSummary(
    val conversations: ConversationStats? = null,
    val ai: AiStats? = null,
    val team: TeamStats? = null,
    val recent_activity: List<ActivityItem>? = null,
    val visitors_online: Int? = null,
    val response_time_avg: Double? = null
)
