/*
 * Holds app-wide navigation as Compose state: the auth screen, the current tab, one back stack of
 * routes per tab, and values that a deep link leaves for other code. handleDeepLink turns a
 * custom-scheme URI into an auth-state change, stored ids or a navigate call. navigate checks
 * canNavigate against ActiveConversation, picks a tab and replaces that tab's stack. Every stack
 * write goes through setTabItems, which bumps updateCounter; a tab change without a stack write
 * has to bump it separately.
 */
package app.navigation

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.AppContextHolder
import app.conversation.ActiveConversation

object Navigator {
    /**
     * Starts at Login, and handleDeepLink writes to it directly for the auth hosts.
     */
    val authState: MutableState<AuthState> = mutableStateOf(AuthState.Login)

    private val tabState: MutableState<Tab> = mutableStateOf(Tab.Inbox)

    /**
     * One back stack per tab, where an empty list is the tab's root; they are read only through
     * getTabItems and written only through setTabItems.
     */
    private val inboxTabItems: MutableState<List<Route>> = mutableStateOf(emptyList())

    private val pulseTabItems: MutableState<List<Route>> = mutableStateOf(emptyList())

    private val settingsTabItems: MutableState<List<Route>> = mutableStateOf(emptyList())

    private val analyticsTabItems: MutableState<List<Route>> = mutableStateOf(emptyList())

    /**
     * Set together with resetEmail by a reset-password link; a missing query parameter stores null
     * and replaces any earlier value.
     */
    val resetToken = mutableStateOf<String?>(null)

    val resetEmail = mutableStateOf<String?>(null)

    // The challenge a password sign-in answered with, until the second factor is given.
    val pendingTwoFactorId = mutableStateOf<String?>(null)

    val pendingDeepLink = mutableStateOf<Route?>(null)

    /**
     * Filled by a conversation link, which stores these ids but never calls navigate itself.
     */
    val conversationKey = mutableStateOf<String?>(null)
    val workspaceId = mutableStateOf<String?>(null)

    // Incremented whenever the current tab or a tab's back stack changes
    val updateCounter = mutableIntStateOf(0)

    /**
     * Returns false whenever there is no active conversation. Otherwise the route's required level
     * decides: InboxRoute needs only a non-null workspace, while TeamRoute or any WebsiteRoute
     * needs the owner or admin role.
     */
    fun canNavigate(route: Route): Boolean {
        val conversation = ActiveConversation.getConversation()
        if (conversation == null) return false

        // Settings and notifications only need a workspace; the other settings pages need an owner or admin role
        val level =
            if (route != SettingsRoute && route != NotificationsRoute &&
                (route == ProfileRoute || route == TeamRoute || route is WebsiteRoute ||
                    route == HelpRoute || route == ReportsRoute || route == ErrorParser)
            ) AccessLevel.AdminOrOwner else AccessLevel.Workspace

        return when (level) {
            AccessLevel.Workspace -> conversation.workspace != null

            AccessLevel.AdminOrOwner -> {
                // Exact lowercase match, so any other role value, null included, is refused.
                ActiveConversation.assigneeNameState.value == "owner" ||
                    ActiveConversation.assigneeNameState.value == "admin"
            }
        }
    }

    fun getAuthState(): AuthState {
        return authState.value
    }

    fun getTab(): Tab {
        return tabState.value
    }

    fun handleDeepLink(uri: Uri) {
        // Other schemes, a null host and hosts not listed below leave all state untouched.
        if (uri.scheme != "exampleappmobile") return

        val host = uri.host
        if (host != null) {
            val state = authState
            val appState = AuthState.App

            // Hosts that open an in-app route do nothing unless the auth state is already App; the
            // auth-screen hosts apply in any state.
            when (host) {
                "forgot-password" -> {
                    state.value = AuthState.ForgotPassword
                }

                "dashboard" -> {
                    if (getAuthState() != appState) return
                    navigate(DashboardRoute)
                }

                "register", "login" -> {
                    state.value = AuthState.Login
                }

                "reset-password" -> {
                    val token = uri.getQueryParameter("token")
                    resetToken.value = token
                    val email = uri.getQueryParameter("email")
                    resetEmail.value = email
                    state.value = AuthState.ResetPassword
                }

                "inbox" -> {
                    if (getAuthState() != appState) return
                    navigate(InboxRoute)
                }

                "conversation" -> {
                    val pathSegments = uri.pathSegments
                    // The id is the first path segment: segments [abc] with the query ws=w1 store
                    // conversationKey "abc" and workspaceId "w1", while an empty path returns
                    // early.
                    val conversationId = pathSegments.firstOrNull() ?: ""
                    if (conversationId.isEmpty()) return
                    // The tab moves to Inbox only for a signed-in user; the ids are stored in
                    // every auth state, with workspaceId null when ws is absent.
                    if (getAuthState() == appState) {
                        tabState.value = Tab.Inbox
                    }
                    conversationKey.value = conversationId
                    val workspace = uri.getQueryParameter("ws")
                    workspaceId.value = workspace
                }

                "notifications" -> {
                    if (getAuthState() != appState) return
                    navigate(NotificationsRoute)
                }

                "settings" -> {
                    if (getAuthState() != appState) return
                    navigate(SettingsRoute)
                }

                "visitors" -> {
                    if (getAuthState() != appState) return
                    navigate(VisitorsRoute)
                }
            }
        }
    }

    fun navigate(route: Route) {
        // ApiException routes skip the access check, so they open even with no active
        // conversation.
        if (!canNavigate(route) && route !is ApiException) return

        val outsideInbox = route !is InboxRoute && route !is ConversationRoute
        // Dashboard and Visitors go to Pulse, and Inbox and Conversation go to Inbox. Every other
        // route goes to Settings. Navigate never picks Tab.Analytics.
        val tab = when {
            route is DashboardRoute || route is VisitorsRoute ->
                Tab.Pulse

            outsideInbox ->
                Tab.Settings

            else ->
                Tab.Inbox
        }

        tabState.value = tab
        // Inbox and Dashboard reset the target tab to its root. Every other route replaces that
        // tab's whole stack with what AppContextHolder.toTabItems builds for it, rather than
        // appending to it.
        val list = if (route !is InboxRoute && route !is DashboardRoute) {
            AppContextHolder.toTabItems(route)
        } else {
            emptyList()
        }
        setTabItems(tab, list)
    }

    fun popBackStack() {
        val list = getTabItems(getTab())
        // Popping an empty stack changes nothing and does not bump updateCounter.
        if (list.isNotEmpty()) {
            setTabItems(getTab(), list.dropLast(1))
        }
    }

    /**
     * Appends the route to the current tab's stack without changing tabs, unlike navigate;
     * ApiException and ApiSession routes skip the access check.
     */
    fun removeFromTab(route: Route) {
        if (!canNavigate(route) && route !is ApiException && route !is ApiSession) return
        setTabItems(getTab(), getTabItems(getTab()) + route)
    }

    fun switchTab(tab: Tab) {
        // Selecting the tab that is already current clears its stack back to the root, and only
        // when it has entries; selecting another tab keeps that tab's stack as it was.
        if (getTab() == tab) {
            if (getTabItems(tab).isNotEmpty()) {
                setTabItems(tab, emptyList())
            }
        } else {
            tabState.value = tab
            // Only tabState changes here and setTabItems is not called, so the counter must be
            // bumped by hand.
            updateCounter.intValue++
        }
    }

    /** Every tab starts over at its root, on the Inbox tab: after a workspace switch or a sign-out. */
    fun reset() {
        // Each tab is cleared through setTabItems, so updateCounter rises once per tab.
        Tab.entries.forEach { setTabItems(it, emptyList()) }
        tabState.value = Tab.Inbox
    }

    private fun setTabItems(tab: Tab, list: List<Route>) {
        when (tab) {
            Tab.Inbox -> {
                inboxTabItems.value = list
            }

            Tab.Pulse -> {
                pulseTabItems.value = list
            }

            Tab.Settings -> {
                settingsTabItems.value = list
            }

            Tab.Analytics -> {
                analyticsTabItems.value = list
            }
        }

        // Bumps on every write, even when the new list equals the old one.
        updateCounter.intValue++
    }

    fun getTabItems(tab: Tab): List<Route> {
        return when (tab) {
            Tab.Inbox -> inboxTabItems.value
            Tab.Pulse -> pulseTabItems.value
            Tab.Settings -> settingsTabItems.value
            Tab.Analytics -> analyticsTabItems.value
        }
    }
}
