package app.ui.theme

import androidx.compose.ui.graphics.Color

/** The app's own colour roles, provided by [AppTheme.ThemeContent] through LocalAppColors. */
data class AppColors(
    val primary: Color,
    val error: Color,
    val overlay: Color,
    val surface: Color,
    val highlight: Color,
    val success: Color,
    val muted: Color,
    val divider: Color,
    val outline: Color,
    val outlineVariant: Color,
    val scrim: Color,
    val Accent: Color,
    @get:JvmName("getHighlightText") val Highlight: Color,
    val Secondary: Color,
    @get:JvmName("getSuccessText") val Success: Color,
)
