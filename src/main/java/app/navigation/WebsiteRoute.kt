/*
 * Route to one website's detail, labelled by the inbox website string resource; equality and
 * hashCode use only websiteId, and canNavigate demands owner or admin for every instance.
 */
package app.navigation

import com.dalrenia.android.R

class WebsiteRoute(val websiteId: String) : Route(R.string.inbox_route_website) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebsiteRoute) return false
        if (websiteId != other.websiteId) return false
        return true
    }

    override fun hashCode(): Int {
        return websiteId.hashCode()
    }

    override fun toString(): String {
        return "SettingsWebsiteDetail(id=$websiteId)"
    }
}
