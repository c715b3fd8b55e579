package app.navigation.ui

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.analytics.PulseScreen
import app.analytics.VisitorsSection
import app.contract.ResultContract
import app.conversation.NotificationEmitter
import app.dispatch.ResultLaunchTask
import app.dispatch.RunningJob
import app.effects.LaunchedTask
import app.inbox.ui.InboxScreen
import app.lifecycle.LifecycleLambda
import app.models.ServiceFactory
import app.navigation.AccountRoute
import app.navigation.BillingRoute
import app.navigation.ContactRoute
import app.navigation.ContactSupportRoute
import app.navigation.ConversationRoute
import app.navigation.DashboardRoute
import app.navigation.FeedbackRoute
import app.navigation.ImportRoute
import app.navigation.InboxRoute
import app.navigation.Navigator
import app.navigation.NotificationsRoute
import app.navigation.Route
import app.navigation.SettingsRoute
import app.navigation.SupportRoute
import app.navigation.VisitorsRoute
import app.navigation.WebsiteRoute
import app.settings.AccountCards
import app.settings.AccountFields
import app.settings.BillingSection
import app.settings.BillingStatusCard
import app.settings.ContactFields
import app.settings.ContactSupportSection
import app.settings.FeedbackSection
import app.settings.ImportSection
import app.settings.MessageField
import app.settings.NotificationSettings
import app.ui.theme.ThemeContent
import app.ui2.ConversationContent
import com.dalrenia.android.R

@Composable
fun NavigationTheme() {
    ThemeContent()
}

@Composable
fun NavigationAlertContent() {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val launcher =
        rememberLauncherForActivityResult(
            contract = ResultContract(1),
            onResult = RunningJob(14),
        )
    // rememberSaveable keeps this value across configuration changes and saved-state restoration,
    // unlike remember.
    val requestState = rememberSaveable(init = ServiceFactory(18))
    // Keyed on Unit, so this runs once when the screen enters composition and does not rerun on
    // recomposition.
    LaunchedEffect(Unit, ResultLaunchTask(context, launcher, requestState, null, 1))
    DisposableEffect(Unit, RunningJob(15))
    // Keyed on the owner, so the effect is disposed and registered again if a different lifecycle
    // owner is provided.
    DisposableEffect(lifecycleOwner, LifecycleLambda(19, lifecycleOwner))
    val openId = Navigator.conversationKey.value

    // Restarts whenever the open conversation key changes, cancelling the previous run.
    LaunchedEffect(openId, LaunchedTask(2, null))
    val currentTab = Navigator.getTab()
    val tabRoutes = Navigator.getTabItems(currentTab)
    // Null when the current tab has no routes; nothing is drawn in the content area then.
    val rootRoute = tabRoutes.firstOrNull()
    // The bottom bar and the narrower content insets depend only on whether the root route is a
    // conversation.
    val showNavBar = rootRoute is ConversationRoute
    val showBackToTop = tabRoutes.isNotEmpty()
    // Back is only intercepted while the tab has routes; otherwise the system handles it.
    BackHandler(showBackToTop, ServiceFactory(19))
    val snackbarHostState = remember { SnackbarHostState() }
    // The string is resolved here because stringResource can only be called during composition,
    // not inside the effect.
    val message = stringResource(R.string.nav_alert_open)
    val notification = NotificationEmitter.notificationState.value
    // Launches again for each new notification value; setting the same value again does not
    // retrigger it.
    LaunchedEffect(notification, LaunchedTask(snackbarHostState, message, null, 10))
    val itemColors = NavigationBarItemDefaults.colors(
        selectedIconColor = MaterialTheme.colorScheme.onSecondaryContainer,
        selectedTextColor = MaterialTheme.colorScheme.secondary,
        indicatorColor = MaterialTheme.colorScheme.secondaryContainer,
        unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
        unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    val containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
    // The bottom inset is left out while a conversation is shown
    val contentInsets = if (showNavBar) {
        WindowInsets.systemBars.union(WindowInsets.displayCutout)
            .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
    } else {
        WindowInsets.systemBars.union(WindowInsets.displayCutout)
    }
    Scaffold(
        topBar = { NavigationTopBar(rootRoute, showNavBar) },
        bottomBar = { NavigationBottomBar(showNavBar, itemColors) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = containerColor,
        contentWindowInsets = contentInsets,
    ) { innerPadding ->
        Box(Modifier.padding(innerPadding)) {
            if (rootRoute != null) {
                NavigationRouteContent(rootRoute)
            }
        }
    }
}

@Composable
fun NavigationRouteContent(route: Route) {
    // Routes that carry an id are matched by type and the id is passed on; the others match by
    // equality.
    when (route) {
        DashboardRoute -> PulseScreen()
        InboxRoute -> InboxScreen()
        is ConversationRoute -> ConversationContent(conversationId = route.conversationId)
        VisitorsRoute -> VisitorsSection()
        SettingsRoute -> AccountFields()
        NotificationsRoute -> NotificationSettings()
        AccountRoute -> AccountCards()
        ContactRoute -> ContactFields()
        is WebsiteRoute -> BillingStatusCard(route.websiteId)
        FeedbackRoute -> FeedbackSection()
        ContactSupportRoute -> ContactSupportSection()
        BillingRoute -> BillingSection()
        SupportRoute -> MessageField()
        ImportRoute -> ImportSection()
    }
}
