/*
 * Draws the app shell's two bars from shared navigation state. The top bar titles the current
 * route and pops it on back. The bottom bar lists the tabs in Tab.entries order, marks the one
 * Navigator reports, switches on tap and badges Inbox with the sum of ConversationStore's unread
 * counts. Neither bar keeps state of its own; both read Navigator and the store again on each
 * recomposition.
 */
package app.navigation.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import app.conversation.ConversationStore
import app.navigation.Navigator
import app.navigation.Route
import app.navigation.Tab
import com.dalrenia.android.R

/** The bar over a pushed route: its title and a back button; [inConversation] draws its own header. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavigationTopBar(route: Route?, inConversation: Boolean) {
    // With no route, or inside a conversation that draws its own header, no top bar is drawn, so
    // the header is never doubled.
    if (route == null || inConversation) return
    TopAppBar(
        title = { Text(stringResource(route.titleRes)) },
        navigationIcon = {
            IconButton(onClick = { Navigator.popBackStack() }) {
                // The back arrow's content description comes from a resource so screen readers
                // announce it.
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.nav_back))
            }
        },
    )
}

/**
 * Inbox, Pulse, Analytics and Settings; a tap selects the tab, a second tap clears its stack. The
 * Inbox badge counts the messages unread in the inbox.
 */
@Composable
fun NavigationBottomBar(hidden: Boolean, colors: NavigationBarItemColors) {
    if (hidden) return
    // Adds up every value in the unread map, so counts of 2 and 3 give a badge of 5; an empty map
    // gives 0, which hides the badge.
    val unread = ConversationStore.unreadCounts.value.values.sum()
    NavigationBar {
        // Items follow enum order, so reordering Tab reorders the bar; a new entry also needs a
        // case in labelRes and icon below, since those when expressions are exhaustive.
        Tab.entries.forEach { tab ->
            val label = stringResource(tab.labelRes())
            // Selection compares each tab with the one Navigator reports, so exactly one item is
            // highlighted per recomposition.
            NavigationBarItem(
                selected = Navigator.getTab() == tab,
                onClick = { Navigator.switchTab(tab) },
                icon = {
                    BadgedBox(badge = { if (tab == Tab.Inbox && unread > 0) Badge(content = BadgeContent(unread)) }) {
                        // The tab label doubles as the icon's content description.
                        Icon(tab.icon(), label)
                    }
                },
                label = { Text(label) },
                colors = colors,
            )
        }
    }
}

/**
 * An exhaustive when over Tab, so a new tab will not compile without a label here.
 */
private fun Tab.labelRes(): Int = when (this) {
    Tab.Inbox -> R.string.nav_tab_inbox
    Tab.Pulse -> R.string.nav_tab_pulse
    Tab.Analytics -> R.string.nav_tab_analytics
    Tab.Settings -> R.string.nav_tab_settings
}

/**
 * An exhaustive when, like labelRes, so each tab must have an icon.
 */
private fun Tab.icon(): ImageVector = when (this) {
    Tab.Inbox -> Icons.Outlined.Inbox
    Tab.Pulse -> Icons.Outlined.MonitorHeart
    Tab.Analytics -> Icons.Outlined.BarChart
    Tab.Settings -> Icons.Outlined.Settings
}
