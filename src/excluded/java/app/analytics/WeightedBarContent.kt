/*
 * Draws a thin horizontal bar inside a constrained box. A full-width 6dp rounded track in the
 * outline colour is drawn first. A tinted bar is stacked over it, with its width set to the
 * available width scaled by fraction. The caller's BoxWithConstraints supplies the width limit
 * through maxWidth.
 */
package app.analytics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.Tertiary

@Composable
fun BoxWithConstraintsScope.WeightedBarContent(fraction: Float) {
    // When the incoming width is unbounded, this stays Dp.Infinity.
    var maxBarWidth = Dp.Infinity
    if (this.maxWidth.isFinite) {
        maxBarWidth = maxWidth
    }
    // The bar keeps a visible 2dp minimum: with 200dp available, fraction 0.25 gives 50dp, while
    // 0.005 gives 1dp and is raised to 2dp.
    val width = (maxBarWidth * fraction).coerceAtLeast(2.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(6.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.outlineVariant)
    )

    Box(
        modifier = Modifier
            .height(6.dp)
            .size(width)
            .clip(CircleShape)
            .background(Tertiary.copy(alpha = 0.75f))
    )
}
