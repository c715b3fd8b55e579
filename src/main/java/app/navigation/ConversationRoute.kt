/*
 * Route to one conversation, labelled by the inbox conversation string resource; equality and
 * hashCode use only conversationId, so two routes with the same id count as equal.
 */
package app.navigation

import com.dalrenia.android.R

class ConversationRoute(val conversationId: String) : Route(R.string.inbox_route_conversation) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConversationRoute) return false
        if (conversationId != other.conversationId) return false
        return true
    }

    override fun hashCode(): Int {
        return conversationId.hashCode()
    }

    override fun toString(): String {
        return "Conversation(id=$conversationId)"
    }
}
