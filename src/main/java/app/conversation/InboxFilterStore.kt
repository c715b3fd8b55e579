package app.conversation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import prefs.CloseUtils

/** The inbox's filters and sort, kept in the plain preferences file CloseUtils.filters opens. */
object InboxFilterStore {

    private var filtersState by mutableStateOf(InboxFilters())

    private var sortState by mutableStateOf(SORT_NEWEST)

    var filters: InboxFilters
        get() = filtersState
        set(value) {
            filtersState = value
            save()
        }

    /** "newest" or "oldest" first, by the last message. */
    var sort: String
        get() = sortState
        set(value) {
            sortState = value
            save()
        }

    /** The conversation opened from the inbox; the same state as the conversation open on screen. */
    val selectedConversationId: MutableState<String?>
        get() = ActiveConversation.conversationId

    /** Reads the saved filters and sort; called once the preferences file is open. */
    fun load() {
        val prefs = CloseUtils.filters ?: return
        filtersState = InboxFilters(
            status = InboxStatus.entries.firstOrNull { it.id == prefs.getString("status", null) } ?: InboxStatus.Open,
            assigned = prefs.getString("assigned", null),
            starred = prefs.getBoolean("starred", false),
            needsAttention = prefs.getBoolean("needs_attention", false),
            websiteId = prefs.getString("website_id", null),
            category = prefs.getString("category", null),
        )
        sortState = prefs.getString("sort", null) ?: SORT_NEWEST
    }

    private fun save() {
        val f = filtersState
        CloseUtils.filters?.edit()
            ?.putString("status", f.status.id)
            ?.putString("assigned", f.assigned)
            ?.putBoolean("starred", f.starred)
            ?.putBoolean("needs_attention", f.needsAttention)
            ?.putString("website_id", f.websiteId)
            ?.putString("category", f.category)
            ?.putString("sort", sortState)
            ?.apply()
    }

    /** The inbox query for the current filters and sort; it also keys InboxRepository's pages. */
    fun buildQueryParams(): Map<String, String> = buildMap {
        val f = filtersState
        if (f.status != InboxStatus.All) put("status", f.status.id)
        f.assigned?.let { put("assigned", it) }
        if (f.starred) put("starred", "true")
        if (f.needsAttention) put("needs_attention", "true")
        f.websiteId?.let { put("website_id", it) }
        f.category?.let { put("category", it) }
        if (sortState == SORT_OLDEST) put("sort", SORT_OLDEST)
    }

    /** Back to the defaults, saved, and no conversation selected (a new session). */
    fun reset() {
        filtersState = InboxFilters()
        sortState = SORT_NEWEST
        selectedConversationId.value = null
        save()
    }

    const val SORT_NEWEST = "newest"
    const val SORT_OLDEST = "oldest"
}
