/*
 * Builds row-scoped composable content that shows a count as text.
 */
package app.navigation.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The count is shown as it stands, so -3 reads "-3".
 */
fun BadgeContent(count: Int): @Composable RowScope.() -> Unit = {
    Text(count.toString())
}
