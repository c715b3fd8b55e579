package app.navigation

import com.dalrenia.android.R

/** A screen that can be pushed on a tab's stack; [titleRes] names it in the top bar. */
sealed class Route(val titleRes: Int)

object DashboardRoute : Route(R.string.route_dashboard)
object InboxRoute : Route(R.string.route_inbox)
object VisitorsRoute : Route(R.string.route_visitors)
object SettingsRoute : Route(R.string.route_settings)
object NotificationsRoute : Route(R.string.route_notifications)
object AccountRoute : Route(R.string.route_account)
object ContactRoute : Route(R.string.route_contact)
object FeedbackRoute : Route(R.string.route_feedback)
object ContactSupportRoute : Route(R.string.route_contact_support)
object BillingRoute : Route(R.string.route_billing)
object SupportRoute : Route(R.string.route_support)
object ImportRoute : Route(R.string.route_import)
object ProfileRoute : Route(R.string.route_profile)
object TeamRoute : Route(R.string.route_team)
object HelpRoute : Route(R.string.route_help)
object ReportsRoute : Route(R.string.route_reports)
object ErrorParser : Route(R.string.route_snippets)
object ApiException : Route(R.string.route_websites)
object ApiSession : Route(R.string.route_general)

/** The four bottom-bar tabs, in bar order. */
enum class Tab { Inbox, Pulse, Analytics, Settings }

/** Which top-level screen is shown: one of the sign-in screens or the app itself. */
enum class AuthState { Login, ForgotPassword, ResetPassword, TwoFactor, App }

/** What a route asks of the signed-in user. */
enum class AccessLevel { Workspace, AdminOrOwner }
