package theme

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppTheme

/** The app's accent, from the colours the theme provides. */
val ColorScheme.accent: Color
    @Composable get() = AppTheme.LocalAppColors.current.Accent

/** The background of a banner card. */
val ColorScheme.bannerContainer: Color
    @Composable get() = AppTheme.LocalAppColors.current.overlay
