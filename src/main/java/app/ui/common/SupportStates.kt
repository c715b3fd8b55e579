/*
 * Draws the shared full-screen states (loading, failure with retry, and empty) and a spacer that
 * clears the status bar. All three states put their content in one private centred column, so they
 * share its padding and spacing.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dalrenia.android.R

/** Room for the status bar above a screen that draws edge to edge. */
@Composable
fun StatusBarSpacer() {
    // The height follows the status bar inset, so it is zero where the window reports no status
    // bar.
    Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
}

/** A spinner with what is being loaded. */
@Composable
fun SupportLoading(message: String) {
    CenteredColumn {
        CircularProgressIndicator()
        Text(message, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }
}

/** A failure with the reason and a retry button. */
@Composable
fun SupportErrorState(message: String, onRetry: () -> Unit) {
    CenteredColumn {
        Text(message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
        // The retry label comes from the app's resources; the message above it is whatever the
        // caller passes.
        Button(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
    }
}

/** Nothing to show yet. */
@Composable
fun SupportEmptyState(title: String, body: String) {
    CenteredColumn {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(body, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
    }
}

/**
 * Fills the space with 24 dp padding and keeps the children 12 dp apart, with the whole group
 * centred vertically rather than pushed to the top.
 */
@Composable
private fun CenteredColumn(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}
