/*
 * Defines the app's Material 3 theme: color constants, a type scale, corner shapes, light and dark
 * color schemes, and an extra color set passed through a composition local, plus two name helpers
 * for color and initials. ThemeContent reads the system dark-mode setting, provides a matching
 * AppColors through LocalAppColors, then wraps content in MaterialTheme. The ColorScheme getters
 * read LocalAppColors.current, so only callers beneath ThemeContent see those provided values.
 */
package app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight

object AppTheme {

    /**
     * Public colors are reused across LightColors, DarkColors and both AppColors sets, so editing
     * one changes several roles: Surface is the light primary, the light onPrimaryContainer, and
     * the light-mode primary, surface and scrim in ThemeContent.
     */
    private val Gray50 = Color(0xFFFAFAFA)
    val Primary        = Color(0xFFF4F4F5)
    private val Gray200 = Color(0xFFE4E4E7)
    private val Gray300 = Color(0xFFD4D4D8)
    val Secondary      = Color(0xFFA1A1AA)
    private val Gray500 = Color(0xFF71717A)
    private val Gray600 = Color(0xFF52525B)
    private val Gray700 = Color(0xFF3F3F46)
    private val Gray800 = Color(0xFF27272A)
    val Tertiary       = Color(0xFF18181B)
    val Error          = Color(0xFF0C0C0E)
    val Success        = Color(0xFF18819B)
    private val Cyan400 = Color(0xFF5EC4D6)
    val Warning        = Color(0xFFD97706)
    val Surface        = Color(0xFFB45309)
    val Accent         = Color(0xFFF59E0B)
    val Highlight      = Color(0xFF0FBA82)
    val Muted          = Color(0xFFD1FAE5)
    val Divider        = Color(0xFF0C3327)
    val Overlay        = Color(0xFFFFFBEB)
    private val Brown900 = Color(0xFF2A2115)

    /**
     * Sizes are in sp, so text scales with the user's font-size setting; the negative letter
     * spacing tightens displayLarge and headlineLarge.
     */
    val Typography = Typography(
        displayLarge   = TextStyle(fontSize = 57.sp, lineHeight = 64.sp, fontWeight = FontWeight.Normal, letterSpacing = (-0.25).sp),
        displayMedium  = TextStyle(fontSize = 45.sp, lineHeight = 52.sp, fontWeight = FontWeight.Normal),
        displaySmall   = TextStyle(fontSize = 36.sp, lineHeight = 44.sp, fontWeight = FontWeight.Normal),
        headlineLarge  = TextStyle(fontSize = 32.sp, lineHeight = 40.sp, fontWeight = FontWeight.SemiBold, letterSpacing = (-0.25).sp),
        headlineMedium = TextStyle(fontSize = 28.sp, lineHeight = 36.sp, fontWeight = FontWeight.SemiBold),
        headlineSmall  = TextStyle(fontSize = 24.sp, lineHeight = 32.sp, fontWeight = FontWeight.SemiBold),
        titleLarge     = TextStyle(fontSize = 22.sp, lineHeight = 28.sp, fontWeight = FontWeight.SemiBold),
        titleMedium    = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.15.sp),
        titleSmall     = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.1.sp),
        bodyLarge      = TextStyle(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.5.sp),
        bodyMedium     = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.25.sp),
        bodySmall      = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Normal, letterSpacing = 0.4.sp),
        labelLarge     = TextStyle(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.1.sp),
        labelMedium    = TextStyle(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.5.sp),
        labelSmall     = TextStyle(fontSize = 11.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium, letterSpacing = 0.5.sp),
    )

    /**
     * The Int overload of RoundedCornerShape takes a percentage of the shape's smaller side, not
     * dp: a 100 by 40 dp component using small (10) gets 4 dp corners.
     */
    val Shapes = Shapes(
        extraSmall = RoundedCornerShape(6),
        small      = RoundedCornerShape(10),
        medium     = RoundedCornerShape(14),
        large      = RoundedCornerShape(18),
        extraLarge = RoundedCornerShape(28),
    )

    /**
     * Roles not passed keep lightColorScheme defaults; surfaceContainer, surfaceContainerHigh and
     * surfaceDim all use Primary.
     */
    val LightColors = lightColorScheme(
        primary                 = Surface,
        onPrimary               = Color.White,
        primaryContainer        = Overlay,
        onPrimaryContainer      = Surface,
        inversePrimary          = Accent,
        secondary               = Color(0xFF0F6E85),
        onSecondary             = Color.White,
        secondaryContainer      = Color(0xFFD2EDF4),
        onSecondaryContainer    = Color(0xFF0A3D4A),
        tertiary                = Gray700,
        onTertiary              = Color.White,
        tertiaryContainer       = Primary,
        onTertiaryContainer     = Tertiary,
        background              = Gray50,
        onBackground            = Tertiary,
        surface                 = Color.White,
        onSurface               = Tertiary,
        surfaceVariant          = Primary,
        onSurfaceVariant        = Gray600,
        inverseSurface          = Tertiary,
        inverseOnSurface        = Gray50,
        error                   = Color(0xFFB3261E),
        onError                 = Color.White,
        errorContainer          = Color(0xFFF9DEDC),
        onErrorContainer        = Color(0xFF8C1D18),
        outline                 = Gray300,
        outlineVariant          = Gray200,
        scrim                   = Color(0x990C0C0E),
        surfaceBright           = Color.White,
        surfaceContainer        = Primary,
        surfaceContainerHigh    = Primary,
        surfaceContainerHighest = Gray200,
        surfaceContainerLow     = Gray50,
        surfaceContainerLowest  = Color.White,
        surfaceDim              = Primary,
    )

    /**
     * Chosen by ThemeContent in dark mode; the constant named Error serves here as background,
     * surfaceDim, surfaceContainerLow, and onPrimary, onSecondary, onTertiary and onError.
     */
    val DarkColors = darkColorScheme(
        primary                 = Accent,
        onPrimary               = Error,
        primaryContainer        = Brown900,
        onPrimaryContainer      = Color(0xFFFCD34D),
        inversePrimary          = Warning,
        secondary               = Cyan400,
        onSecondary             = Error,
        secondaryContainer      = Color(0xFF164955),
        onSecondaryContainer    = Color(0xFFB7E8F2),
        tertiary                = Secondary,
        onTertiary              = Error,
        tertiaryContainer       = Gray800,
        onTertiaryContainer     = Primary,
        background              = Error,
        onBackground            = Primary,
        surface                 = Color(0xFF111113),
        onSurface               = Primary,
        surfaceVariant          = Gray800,
        onSurfaceVariant        = Secondary,
        inverseSurface          = Primary,
        inverseOnSurface        = Tertiary,
        error                   = Color(0xFFF2B8B5),
        onError                 = Error,
        errorContainer          = Color(0xFF8C1D18),
        onErrorContainer        = Color(0xFFF9DEDC),
        outline                 = Gray700,
        outlineVariant          = Color(0xFF2E2E33),
        scrim                   = Color(0xCC000000),
        surfaceBright           = Gray800,
        surfaceDim              = Error,
        surfaceContainer        = Color(0xFF1C1C1F),
        surfaceContainerHigh    = Gray800,
        surfaceContainerHighest = Gray700,
        surfaceContainerLow     = Error,
        surfaceContainerLowest  = Color(0xFF09090B),
    )

    /**
     * Being static, reads are not tracked one by one, so providing a new AppColors recomposes the
     * whole subtree under the provider. The lambda's value is only the fallback where no provider
     * is above the reader, and it matches neither ThemeContent branch exactly.
     */
    val LocalAppColors = staticCompositionLocalOf {
        AppColors(
            primary        = Accent,
            error          = Error,
            overlay        = Overlay,
            surface        = Surface,
            highlight      = Highlight,
            success        = Success,
            muted          = Muted,
            divider        = Divider,
            outline        = Color(0xFF8E8E93),
            outlineVariant = Color(0xFFC6C6C8),
            scrim          = Color(0xCC000000),
            Accent         = Accent,
            Highlight      = Highlight,
            Secondary      = Secondary,
            Success        = Success,
        )
    }

    /**
     * Each getter ignores its ColorScheme receiver; as a member extension of AppTheme it needs
     * AppTheme in scope at the call site.
     */
    @Composable
    fun ColorScheme.getPrimary()       = LocalAppColors.current.primary
    @Composable
    fun ColorScheme.getSecondary()     = LocalAppColors.current.highlight
    /**
     * Returns the scrim field, which ThemeContent sets to the dark-mode literal or to Surface.
     */
    @Composable
    fun ColorScheme.getDivider()       = LocalAppColors.current.scrim
    /**
     * Calls isSystemInDarkTheme itself instead of reading LocalAppColors, so it follows the system
     * setting even outside ThemeContent.
     */
    @Composable
    fun ColorScheme.getSelectedText() = Color(if (isSystemInDarkTheme()) 0xFFFB923C else 0xFFF97316)

    // Picks a stable color for a name from its string hash.
    fun colorForName(name: String): Color {
        // The palette size is the modulus, so adding or removing entries reassigns colors for most
        // existing names.
        val palette = listOf(
            Color(0xFF2563EB),
            Color(0xFF059669),
            Color(0xFF7C3AED),
            Color(0xFFDB2777),
            Color(0xFF0891B2),
            Color(0xFFE11D48),
            Color(0xFF4F46E5),
            Color(0xFF0D9488),
        )
        var seed = 0
        // Same recurrence as String.hashCode, with Int overflow wrapping silently; for "ab" seed
        // becomes 97, then 97 * 31 + 98 = 3105.
        for (char in name) seed = seed * 31 + char.code
        // Continuing, 3105 % 8 = 1 picks the second entry; an empty name leaves seed 0 and picks
        // the first.
        return palette[Math.abs(seed) % palette.size]
    }

    // First letters of the first two words that start with a letter, else the first character.
    fun toInitials(name: String): String {
        // Splitting on single spaces leaves empty pieces for repeated or leading spaces; the
        // filter drops them and words not starting with a letter, so "  3 kings" becomes [kings].
        val words = name.split(" ").filter { it.isNotBlank() && it.first().isLetter() }
        return when {
            // Only the first two qualifying words count: "ada king lovelace" gives "AK".
            words.size >= 2 -> "${words[0].first()}${words[1].first()}".uppercase()
            // "3 kings" gives "K"; with no qualifying word, "42" falls through to "4", and a blank
            // name yields an empty string.
            words.size == 1 -> words[0].take(1).uppercase()
            else            -> name.trim().take(1).uppercase()
        }
    }

    @Composable
    fun ThemeContent(content: @Composable () -> Unit) {
        val darkMode = isSystemInDarkTheme()
        // A new AppColors is built on each recomposition; highlight, success and muted are the
        // same in both modes.
        CompositionLocalProvider(LocalAppColors provides AppColors(
            primary        = if (darkMode) Accent else Surface,
            error          = if (darkMode) Error else Color.White,
            overlay        = if (darkMode) Brown900 else Overlay,
            surface        = if (darkMode) Color(0xFFFCD34D) else Surface,
            highlight      = Highlight,
            success        = Color.White,
            muted          = Highlight,
            divider        = if (darkMode) Divider else Muted,
            outline        = Color(if (darkMode) 0xFF6EE7B7 else 0xFF047857),
            outlineVariant = Color(if (darkMode) 0xFF342710 else 0xFFFEF3C7),
            scrim          = if (darkMode) Color(0xFFFCD34D) else Surface,
            Accent         = Color(if (darkMode) 0xFF241B33 else 0xFFFAF5FF),
            Highlight      = if (darkMode) Primary else Tertiary,
            Secondary      = if (darkMode) Primary else Tertiary,
            Success        = if (darkMode) Tertiary else Color.White,
        )
        ) {
            // Nested inside the provider so content sees both LocalAppColors and MaterialTheme;
            // typography and shapes are shared, only the scheme switches.
            MaterialTheme(
                colorScheme = if (darkMode) DarkColors else LightColors,
                typography  = Typography,
                shapes      = Shapes,
                content     = content,
            )
        }
    }
}
