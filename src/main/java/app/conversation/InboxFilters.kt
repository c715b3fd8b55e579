package app.conversation

import com.dalrenia.android.R

/** The inbox's status choices; [id] is the server's `status` value and [label] names it. */
enum class InboxStatus(val id: String, val label: Int) {
    All("all", R.string.inbox_status_all),
    Open("open", R.string.inbox_status_open),
    Pending("pending", R.string.inbox_status_pending),
    Snoozed("snoozed", R.string.inbox_status_snoozed),
    Resolved("resolved", R.string.inbox_status_resolved),
}

/**
 * The inbox's filters. [assigned] is "me", "unassigned" or a member's id; null fields and false
 * flags leave the list unfiltered on that field.
 */
data class InboxFilters(
    val status: InboxStatus = InboxStatus.Open,
    val assigned: String? = null,
    val starred: Boolean = false,
    val needsAttention: Boolean = false,
    val websiteId: String? = null,
    val category: String? = null,
) {
    /** Whether a filter besides the status is set. */
    val active: Boolean
        get() = assigned != null || starred || needsAttention || websiteId != null || category != null
}
