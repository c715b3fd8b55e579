/*
 * Two small shared composables: a centred progress spinner with 24 dp padding, and a semi-bold
 * label in the theme's onSurfaceVariant colour.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** A spinner in the middle of the width, while something loads. */
@Composable
fun LoadingIndicator() {
    // fillMaxWidth with a centred box keeps the spinner in the middle horizontally.
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

/** The small title over a group of rows. */
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier is applied as given; the colour and style are fixed.
    Text(
        text,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelLarge,
    )
}
