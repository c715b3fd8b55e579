/*
 * Picks the root screen from Navigator.authState inside NavigationTheme, so setting that state is
 * how the app moves between sign-in steps and the app itself.
 */
package ui

import androidx.compose.runtime.Composable
import app.auth.ForgotPasswordScreen
import app.auth.LoginScreen
import app.auth.ResetPasswordScreen
import app.auth.TwoFactorScreen
import app.navigation.AuthState
import app.navigation.Navigator
import app.navigation.ui.NavigationAlertContent
import app.navigation.ui.NavigationTheme

/** The root of the UI: the theme, then the screen the auth state asks for. */
object AppContent {
    /**
     * Held as a lambda value, so callers pass it where a composable content block is expected.
     */
    val content: @Composable () -> Unit = {
        NavigationTheme {
            // Reading the state here makes a change to it recompose and swap the screen.
            when (Navigator.authState.value) {
                AuthState.App -> NavigationAlertContent()
                AuthState.Login -> LoginScreen()
                AuthState.TwoFactor -> TwoFactorScreen()
                AuthState.ForgotPassword -> ForgotPasswordScreen()
                AuthState.ResetPassword -> ResetPasswordScreen()
            }
        }
    }
}
