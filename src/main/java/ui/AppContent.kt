package ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import app.analytics.AnalyticsRoute
import app.analytics.PulseScreen
import app.analytics.VisitorsSection
import app.auth.ForgotPasswordScreen
import app.auth.LoginScreen
import app.auth.ResetPasswordScreen
import app.auth.TwoFactorScreen
import app.inbox.ui.InboxScreen
import app.navigation.AuthState
import app.navigation.ConversationRoute
import app.navigation.Navigator
import app.navigation.Tab
import app.navigation.VisitorsRoute
import app.navigation.AccountRoute
import app.navigation.ApiException
import app.navigation.ApiSession
import app.navigation.BillingRoute
import app.navigation.ContactRoute
import app.navigation.ErrorParser
import app.navigation.NotificationsRoute
import app.navigation.SettingsRoute
import app.navigation.WebsiteRoute
import app.settings.AccountCards
import app.settings.AccountFields
import app.settings.BillingSection
import app.settings.BillingStatusCard
import app.settings.ContactFields
import app.settings.GeneralSection
import app.settings.NotificationSettings
import app.settings.SettingsScreen
import app.settings.SnippetsSection
import app.settings.WebsitesSection
import app.settings.openPendingConversation
import app.navigation.ui.ConnectionBanner
import app.navigation.ui.InAppNotice
import app.navigation.ui.NavigationBottomBar
import app.realtime.ConversationSessionManager
import app.navigation.ui.NavigationTopBar
import app.ui2.ConversationContent
import app.ui.theme.AppTheme

/** The root of the UI: the theme, then the screen the auth state asks for. */
object AppContent {
    val content: @Composable () -> Unit = {
        AppTheme.ThemeContent {
            when (Navigator.authState.value) {
                AuthState.App -> AppShell()
                AuthState.Login -> LoginScreen()
                AuthState.TwoFactor -> TwoFactorScreen()
                AuthState.ForgotPassword -> ForgotPasswordScreen()
                AuthState.ResetPassword -> ResetPasswordScreen()
            }
        }
    }
}

/** The signed-in shell: bottom bar, and the current tab's screen or the route pushed on it. */
@Composable
private fun AppShell() {
    val tab = Navigator.getTab()
    val top = Navigator.getTabItems(tab).lastOrNull()
    val inConversation = top is ConversationRoute
    // Back is only intercepted while the tab has routes; otherwise the system handles it.
    BackHandler(top != null) { Navigator.popBackStack() }
    // The shell keeps the realtime connection open while it shows.
    DisposableEffect(Unit) {
        ConversationSessionManager.subscribe()
        onDispose { ConversationSessionManager.unsubscribe() }
    }
    val snackbarHostState = remember { SnackbarHostState() }
    InAppNotice(snackbarHostState)
    // A conversation a link or a notification asked for opens once signed in. Each request is
    // handled to its end: taking it clears the key, which must not cancel the switch it starts.
    LaunchedEffect(Unit) { snapshotFlow { Navigator.conversationKey.value }.collect { openPendingConversation() } }
    Scaffold(
        topBar = {
            Column {
                NavigationTopBar(top, inConversation)
                ConnectionBanner()
            }
        },
        bottomBar = {
            NavigationBottomBar(
                hidden = inConversation,
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    selectedTextColor = MaterialTheme.colorScheme.secondary,
                    indicatorColor = MaterialTheme.colorScheme.secondaryContainer,
                    unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
    ) { padding ->
        // Each tab's screen and each route's screen joins here as it is built.
        Box(Modifier.padding(padding)) {
            when {
                top is ConversationRoute -> ConversationContent(top.conversationId)
                top == VisitorsRoute -> VisitorsSection()
                top == null && tab == Tab.Inbox -> InboxScreen()
                top == null && tab == Tab.Pulse -> PulseScreen()
                top == null && tab == Tab.Analytics -> AnalyticsRoute()
                top == null && tab == Tab.Settings -> SettingsScreen()
                top == SettingsRoute -> AccountFields()
                top == NotificationsRoute -> NotificationSettings()
                top == AccountRoute -> AccountCards()
                top == ContactRoute -> ContactFields()
                top is WebsiteRoute -> BillingStatusCard(top.websiteId)
                top == BillingRoute -> BillingSection()
                top == ApiSession -> GeneralSection()
                top == ApiException -> WebsitesSection()
                top == ErrorParser -> SnippetsSection()
            }
        }
    }
}
