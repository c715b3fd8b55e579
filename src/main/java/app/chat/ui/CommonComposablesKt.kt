/*
 * Shared Compose building blocks for the chat screens: pulsing skeleton rows, overlapping initials
 * avatars for handlers, a short handler summary, a banner showing the connection state, and
 * full-screen message, error and loading states. handlerList turns Handler models into
 * ConversationViewer values and passes them to handlerChips, and both avatar helpers take colours
 * and initials from AppTheme. connectionStatus reads ConversationStore.connectionState each time
 * it composes. The other helpers take only their parameters and the current MaterialTheme.
 */
package app.chat.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.models.ConnectionState
import app.models.Handler
import app.models.ConversationViewer
import app.conversation.ConversationStore
import app.ui.theme.AppTheme
import com.dalrenia.android.R

/**
 * Placeholder row for a list entry: a 40dp circle, two text bars at 45% and 85% of the column
 * width, and a short trailing bar; the circle is a plain Box, so it does not pulse like the
 * SkeletonBox bars.
 */
@Composable
fun skeletonPlaceholder() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(Modifier.size(40.dp).clip(CircleShape).background(MaterialTheme.colorScheme.surfaceContainerHighest))
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SkeletonBox(Modifier.fillMaxWidth(0.45f).height(12.dp))
            SkeletonBox(Modifier.fillMaxWidth(0.85f).height(10.dp))
        }
        SkeletonBox(Modifier.width(28.dp).height(10.dp))
    }
}

/**
 * Each call makes its own infinite transition, so alpha runs 0.5 to 1.0 in 750ms and back again, a
 * 1500ms cycle. Alpha comes before clip and background in the chain, so the whole rounded fill
 * fades.
 */
@Composable
fun SkeletonBox(modifier: Modifier = Modifier, cornerRadius: Dp = 4.dp) {
    val transition = rememberInfiniteTransition(label = "skeleton")
    val alpha by transition.animateFloat(
        initialValue = 0.5f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(tween(750, easing = LinearEasing), RepeatMode.Reverse),
        label = "skeletonAlpha",
    )
    Box(
        modifier
            .alpha(alpha)
            .clip(RoundedCornerShape(cornerRadius))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest),
    )
}

/**
 * Maps each Handler to a ConversationViewer, turning its id into a String, and switches to compact
 * chips when avatarSize is below 20, e.g. 18 is compact and the default 22 is not.
 */
@Composable
fun handlerList(
    handlers: List<Handler>,
    avatarSize: Int = 22,
) {
    val viewers =
        handlers.map {
            ConversationViewer(
                userId = it.id.toString(),
                userName = it.name,
                avatarUrl = it.avatarUrl,
            )
        }
    handlerChips(viewers, avatarSize, avatarSize < 20)
}

/**
 * Draws at most three overlapping initials circles, each filled with AppTheme.colorForName(userId)
 * and given a 1.5dp surface-coloured ring so the overlaps stay apart; the count of extra viewers
 * follows as a "+N" label.
 */
@Composable
fun handlerChips(
    viewers: List<ConversationViewer>,
    avatarSize: Int = 22,
    compact: Boolean = false,
) {
    // With no viewers nothing is emitted, not even an empty Box.
    if (viewers.isEmpty()) return
    val visible = viewers.take(3)
    // Each further avatar overlaps the previous one by half its size.
    val step = avatarSize / 2
    // The width fits the last circle exactly: three visible at 22dp gives step 11 (integer
    // division), offsets 0, 11 and 22, and width 2 * 11 + 22 = 44dp.
    Box(
        modifier = Modifier.width(((visible.size - 1) * step + avatarSize).dp).height(avatarSize.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        visible.forEachIndexed { index, viewer ->
            Box(
                modifier =
                    Modifier
                        .offset(x = (index * step).dp)
                        .size(avatarSize.dp)
                        .border(1.5.dp, MaterialTheme.colorScheme.surface, CircleShape)
                        .clip(CircleShape)
                        .background(AppTheme.colorForName(viewer.userId)),
                contentAlignment = Alignment.Center,
            ) {
                // Compact chips keep only the first initial and use a larger ratio, e.g. 18 / 1.8
                // = 10sp, while normal chips use 22 / 2.9, about 7.6sp.
                var text = AppTheme.toInitials(viewer.userName)
                if (compact) text = text.take(1)
                Text(
                    text = text,
                    color = Color.White,
                    fontSize = (avatarSize / (if (compact) 1.8 else 2.9)).sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
    // The label is a sibling of the Box, not a child, so where it lands depends on the caller's
    // layout; five viewers give "+2".
    if (viewers.size > 3) {
        Text(
            text = "+${viewers.size - 3}",
            modifier = Modifier.padding(start = 2.dp),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Single-line label that ellipsizes: uppercase() with no locale argument is locale-invariant in
 * Kotlin, and the text is drawn in monospace with wide letter spacing.
 */
@Composable
fun labeledName(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text.uppercase(),
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style =
            MaterialTheme.typography.labelSmall.copy(
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 1.6.sp,
            ),
    )
}

/**
 * Picks a plural-style string by count and fills in names; first and second are read with
 * getOrNull before the branch, so a missing handler becomes an empty string. Five handlers give
 * handlers_many with the first two names and 3.
 */
@Composable
fun handlerSummary(handlers: List<Handler>): String {
    val first = handlers.getOrNull(0)?.name.orEmpty()
    val second = handlers.getOrNull(1)?.name.orEmpty()
    return when {
        handlers.isEmpty() -> stringResource(R.string.handlers_none)
        handlers.size == 1 -> stringResource(R.string.handlers_one, first)
        handlers.size == 2 -> stringResource(R.string.handlers_two, first, second)
        else -> stringResource(R.string.handlers_many, first, second, handlers.size - 2)
    }
}

@Composable
fun connectionStatus() {
    // The value is read on every composition, so the banner follows whatever the store holds when
    // this composes.
    val connectionState = ConversationStore.connectionState.value
    // The banner appears only while not Connected; Disconnected shows "not connected" without a
    // spinner, and every other state shows "reconnecting" with one.
    if (connectionState != ConnectionState.Connected) {
        val transition = rememberInfiniteTransition(label = "connection")
        transition.animateFloat(
            initialValue = 0.55f,
            targetValue = 1.0f,
            animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
            label = "pulse",
        )
        val text =
            when (connectionState) {
                ConnectionState.Disconnected -> stringResource(R.string.common_not_connected)
                else -> stringResource(R.string.common_reconnecting)
            }
        Surface(color = MaterialTheme.colorScheme.primaryContainer) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only the reconnecting text gets the small spinner, sized at 12dp with a 2dp
                // stroke to match the labelMedium text.
                if (connectionState != ConnectionState.Disconnected) {
                    CircularProgressIndicator(Modifier.size(12.dp), strokeWidth = 2.dp)
                }
                Text(text, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/**
 * Centred full-screen notice; the optional icon brings its own 16dp spacer, so the layout stays
 * tight without it.
 */
@Composable
fun messageCard(
    title: String,
    body: String,
    icon: ImageVector? = null,
    actionTitle: String? = null,
    action: (() -> Unit)? = null,
) {
    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (icon != null) {
            Icon(icon, null, Modifier.size(44.dp), tint = MaterialTheme.colorScheme.outline)
            Spacer(Modifier.height(16.dp))
        }
        Text(title, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        Text(
            body,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The button needs both a title and a callback; if either one is null, no button or spacer
        // is shown.
        if (actionTitle != null && action != null) {
            Spacer(Modifier.height(20.dp))
            Button(onClick = action) { Text(actionTitle) }
        }
    }
}

@Composable
fun brandMark(size: Dp = 72.dp) = Image(painterResource(R.drawable.brand_mark), "", Modifier.size(size))

/**
 * Centred warning icon and message; the outlined Retry button and its spacer appear only when
 * onRetry is non-null.
 */
@Composable
fun errorState(message: String, onRetry: (() -> Unit)?) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(Icons.Outlined.Warning, null, Modifier.size(40.dp), tint = MaterialTheme.colorScheme.error)
        Spacer(Modifier.height(12.dp))
        Text(
            message,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (onRetry != null) {
            Spacer(Modifier.height(16.dp))
            OutlinedButton(onClick = onRetry) { Text("Retry") }
        }
    }
}

/**
 * Initials circle coloured from the name, with the font at size / 2.6, e.g. 40 gives about 15.4sp;
 * unlike handlerChips it has no border and does not cut the initials.
 */
@Composable
fun avatar(name: String, size: Int) {
    Box(
        Modifier.size(size.dp).clip(CircleShape).background(AppTheme.colorForName(name)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = AppTheme.toInitials(name),
            color = Color.White,
            fontSize = (size / 2.6).sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Fills the available space and centres a spinner; the 12dp column spacing only matters when a
 * label is shown.
 */
@Composable
fun loadingIndicator(label: String? = null) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
            if (label != null) {
                Text(
                    label,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
