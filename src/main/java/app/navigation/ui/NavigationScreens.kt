package app.navigation.ui

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.analytics.AnalyticsRoute
import app.analytics.PulseScreen
import app.analytics.VisitorsSection
import app.inbox.ui.InboxScreen
import app.navigation.AccountRoute
import app.navigation.ApiException
import app.navigation.ApiSession
import app.navigation.BillingRoute
import app.navigation.ContactRoute
import app.navigation.ContactSupportRoute
import app.navigation.ConversationRoute
import app.navigation.DashboardRoute
import app.navigation.ErrorParser
import app.navigation.FeedbackRoute
import app.navigation.ImportRoute
import app.navigation.InboxRoute
import app.navigation.Navigator
import app.navigation.NotificationsRoute
import app.navigation.Route
import app.navigation.SettingsRoute
import app.navigation.SupportRoute
import app.navigation.Tab
import app.navigation.VisitorsRoute
import app.navigation.WebsiteRoute
import app.settings.AccountCards
import app.settings.AccountFields
import app.settings.BillingSection
import app.settings.BillingStatusCard
import app.settings.ContactFields
import app.settings.ContactSupportSection
import app.settings.FeedbackSection
import app.settings.GeneralSection
import app.settings.ImportSection
import app.settings.MessageField
import app.settings.NotificationSettings
import app.settings.SettingsScreen
import app.settings.SnippetsSection
import app.settings.WebsitesSection
import app.settings.openPendingConversation
import app.realtime.ConversationSessionManager
import app.realtime.RealtimeConnection
import app.ui.theme.AppTheme
import app.ui2.ConversationContent

@Composable
fun NavigationTheme(content: @Composable () -> Unit) {
    AppTheme.ThemeContent(content)
}

@Composable
fun NavigationAlertContent() {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    // The answer is the system's to keep: a granted permission lets the notifications show.
    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.RequestPermission(),
            onResult = {},
        )
    // rememberSaveable keeps this value across configuration changes and saved-state restoration,
    // unlike remember.
    val permissionRequested = rememberSaveable { mutableStateOf(false) }
    // Keyed on Unit, so this runs once when the screen enters composition and does not rerun on
    // recomposition. The notification permission is asked for once, where Android asks for it.
    LaunchedEffect(Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !permissionRequested.value &&
            ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
        ) {
            permissionRequested.value = true
            launcher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }
    // The shell keeps the realtime connection open while it shows.
    DisposableEffect(Unit) {
        ConversationSessionManager.subscribe()
        onDispose { ConversationSessionManager.unsubscribe() }
    }
    // Keyed on the owner, so the effect is disposed and registered again if a different lifecycle
    // owner is provided. In the background the realtime connection pauses (the socket closes and
    // is not retried); back in the foreground it connects again.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                RealtimeConnection.paused = true
                RealtimeConnection.webSocket?.close(1000, "Paused")
            } else if (event == Lifecycle.Event.ON_START && RealtimeConnection.paused) {
                RealtimeConnection.paused = false
                RealtimeConnection.startConnect()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // A conversation a link or a notification asked for opens once signed in. Each request is
    // handled to its end: taking it clears the key, which must not cancel the switch it starts.
    LaunchedEffect(Unit) { snapshotFlow { Navigator.conversationKey.value }.collect { openPendingConversation() } }
    val currentTab = Navigator.getTab()
    val tabRoutes = Navigator.getTabItems(currentTab)
    // The route pushed last; null when the current tab has no routes, and the tab's own screen
    // is drawn then.
    val topRoute = tabRoutes.lastOrNull()
    // The bottom bar and the narrower content insets depend only on whether the top route is a
    // conversation.
    val inConversation = topRoute is ConversationRoute
    val hasRoutes = tabRoutes.isNotEmpty()
    // Back is only intercepted while the tab has routes; otherwise the system handles it.
    BackHandler(hasRoutes) { Navigator.popBackStack() }
    val snackbarHostState = remember { SnackbarHostState() }
    // Launches again for each new notification value; setting the same value again does not
    // retrigger it.
    InAppNotice(snackbarHostState)
    val itemColors = NavigationBarItemDefaults.colors(
        selectedIconColor = MaterialTheme.colorScheme.onSecondaryContainer,
        selectedTextColor = MaterialTheme.colorScheme.secondary,
        indicatorColor = MaterialTheme.colorScheme.secondaryContainer,
        unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
        unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    val containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
    // The bottom inset is left out while a conversation is shown
    val contentInsets = if (inConversation) {
        WindowInsets.systemBars.union(WindowInsets.displayCutout)
            .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top)
    } else {
        WindowInsets.systemBars.union(WindowInsets.displayCutout)
    }
    Scaffold(
        topBar = {
            Column {
                NavigationTopBar(topRoute, inConversation)
                ConnectionBanner()
            }
        },
        bottomBar = { NavigationBottomBar(inConversation, itemColors) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = containerColor,
        contentWindowInsets = contentInsets,
    ) { innerPadding ->
        Box(Modifier.padding(innerPadding)) {
            if (topRoute != null) {
                NavigationRouteContent(topRoute)
            } else {
                when (currentTab) {
                    Tab.Inbox -> InboxScreen()
                    Tab.Pulse -> PulseScreen()
                    Tab.Analytics -> AnalyticsRoute()
                    Tab.Settings -> SettingsScreen()
                }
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
        ApiSession -> GeneralSection()
        ApiException -> WebsitesSection()
        ErrorParser -> SnippetsSection()
        // Nothing pushes these; they draw nothing.
        else -> Unit
    }
}
