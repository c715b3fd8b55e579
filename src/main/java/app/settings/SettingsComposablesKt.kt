/*
 * Settings screens built with Jetpack Compose, plus the small reusable rows, headers and slot
 * lambdas they share. Phone-level notification preferences are read from DalreNiaState.prefs()
 * during composition, and every change is written back through a DalreNiaState setter.
 * Workspace-level notification settings and most other sections (billing, account, contacts,
 * feedback, imports) load once from SettingsRepository in a LaunchedEffect, wrapped in
 * runCatching, into remembered state. User actions launch on a rememberCoroutineScope and replace
 * that state with what the repository returns. For workspace settings, submitRequest applies the
 * new value at once and puts the previous value back if the save throws. The private lambdas at
 * the end supply fixed slot content, and some of them are empty.
 */
package app.settings

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BedtimeOff
import androidx.compose.material.icons.outlined.FilterList
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import api.Account
import app.models.BillingData
import app.models.Website
import app.models.TeamMember
import app.conversation.ActiveConversation
import app.navigation.Navigator
import api.SettingsRepository
import app.models.UserInfo
import com.dalrenia.android.R
import components.LoadingIndicator
import app.ui.common.StatusBarSpacer
import components.SectionLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.notifications.DalreNiaState
import app.notifications.BatchMode
import app.notifications.MessageMode
import app.notifications.NotificationPrefs
import theme.accent
import theme.bannerContainer
import network.body.WorkspaceNotificationSettings
import kotlin.math.roundToInt

/**
 * Draws one radio row per BatchMode, in declaration order, with its icon and label. Tapping the
 * row or its radio sends the same option.
 */
@Composable
internal fun ChannelToggleRow(batchMode: BatchMode, onBatchModeChange: (BatchMode) -> Unit) {
    Card(
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
    ) {
        BatchMode.entries.forEach { option ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onBatchModeChange(option) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = option == batchMode, onClick = { onBatchModeChange(option) })
                Spacer(Modifier.width(8.dp))
                // The icon has a null contentDescription, so the label text beside it is what
                // accessibility services read for the row.
                Icon(option.icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(option.labelRes))
            }
        }
    }
}

/**
 * Loads billing data once, on first composition. A failed call is turned into null by getOrNull,
 * so a failed load and a load still in progress look the same. Every line then shows its
 * placeholder.
 */
@Composable
internal fun BillingSection() {
    val billingData = remember { mutableStateOf<BillingData?>(null) }
    LaunchedEffect(Unit) {
        billingData.value = runCatching { SettingsRepository.billing() }.getOrNull()
    }

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // With no data, or a null plan, the plan name falls back to "—". The status line below
        // uses the same fallback.
        Text(
            stringResource(
                R.string.settings_billing_plan,
                billingData.value?.plan?.name ?: "—",
            ),
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            stringResource(
                R.string.settings_billing_status,
                billingData.value?.subscription?.status ?: "—",
            ),
        )
        // A missing credits object or a null creditsRemaining becomes 0 before toString. For
        // example, no data yields "0", not "—", unlike the two lines above.
        Text(
            stringResource(
                R.string.settings_billing_credits,
                (billingData.value?.credits?.creditsRemaining ?: 0).toString(),
            ),
        )
        // Fixed notice text; nothing in this section changes billing.
        Text(stringResource(R.string.settings_billing_view_only))
    }
}

/**
 * Draws one radio row per MessageMode, in declaration order, with its icon and label. The row and
 * its radio send the same option.
 */
@Composable
internal fun EscalationSection(mode: MessageMode, onModeChange: (MessageMode) -> Unit) {
    Card(
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
    ) {
        MessageMode.entries.forEach { option ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onModeChange(option) }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = option == mode, onClick = { onModeChange(option) })
                Spacer(Modifier.width(8.dp))
                // Same layout as ChannelToggleRow: radio, icon and label, with the icon tinted
                // onSurfaceVariant.
                Icon(option.icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.width(8.dp))
                Text(stringResource(option.labelRes))
            }
        }
    }
    // The hint sits outside the card and expands and fades in only while EscalationOnly is the
    // selected mode. Picking any other option shrinks and fades it out.
    AnimatedVisibility(
        visible = mode == MessageMode.EscalationOnly,
        enter = expandVertically() + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
        content = escalationOnlyHint,
    )
}

/**
 * Main notification screen. A permission banner appears only on API 33+ while the permission is
 * missing. Below it come the workspace sync section, message filter, delivery mode, quiet hours,
 * sound options and a shortcut to the system notification page. Each control shows a value from
 * prefs and writes through a DalreNiaState setter. setBatchMode is the only setter here that is
 * also given the context.
 */
@Composable
internal fun NotificationSettings() {
    val context = LocalContext.current
    // Prefs are read on each recomposition of this function, and every control below takes its
    // current value from this one object.
    val prefs: NotificationPrefs = DalreNiaState.prefs()

    // The notification permission is requested at runtime only from API 33 (TIRAMISU); below that
    // it counts as granted. It is checked on first composition and again each time the screen
    // resumes; the launcher result also changes it.
    fun permissionGranted() = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
        ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") ==
        PackageManager.PERMISSION_GRANTED
    // remember runs permissionGranted only on first composition. Later changes come from the
    // launcher callback and the ON_RESUME observer.
    val notificationPermissionGranted = remember { mutableStateOf(permissionGranted()) }

    // The RequestPermission result writes the granted flag directly. A denial therefore sets it to
    // false, and the banner stays.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        notificationPermissionGranted.value = granted
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer. onDispose removes the
    // observer, so it does not outlive this composable. Rechecking on resume picks up a grant made
    // in system settings.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) notificationPermissionGranted.value = permissionGranted()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Both conditions are needed: below API 33 permissionGranted is already true, and the SDK
        // check also guards the POST_NOTIFICATIONS request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notificationPermissionGranted.value) {
            // The OK button asks for the permission in the system dialog. The Cancel button's
            // handler opens this app's details page in system settings instead.
            ConfirmButtons(
                onConfirm = { permissionLauncher.launch("android.permission.POST_NOTIFICATIONS") },
                onCancel = {
                    context.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null),
                        ),
                    )
                },
            )
            Spacer(Modifier.height(8.dp))
        }
        // Workspace-level settings from the server, shown above the phone-only preferences that
        // follow.
        SyncStatusSection()
        Spacer(Modifier.height(16.dp))

        SectionHeader(
            title = stringResource(R.string.notif_phone_filter_title),
            icon = Icons.Outlined.FilterList,
        )
        Text(
            stringResource(R.string.notif_phone_filter_hint),
            modifier = Modifier.padding(bottom = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // The selected radio comes from prefs.mode, so the new mode appears only once prefs
        // reflect the value passed to setMode.
        EscalationSection(
            mode = prefs.mode,
            onModeChange = { newMode ->
                DalreNiaState.setMode(newMode)
            },
        )
        Spacer(Modifier.height(16.dp))

        SectionHeader(
            title = stringResource(R.string.notif_delivery_title),
            icon = Icons.Outlined.Schedule,
        )
        Text(
            stringResource(R.string.notif_delivery_hint),
            modifier = Modifier.padding(bottom = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Delivery mode change; unlike the other setters, setBatchMode receives the context.
        ChannelToggleRow(
            batchMode = prefs.batchMode,
            onBatchModeChange = { newBatchMode ->
                DalreNiaState.setBatchMode(context, newBatchMode)
            },
        )
        Spacer(Modifier.height(16.dp))

        SectionHeader(
            title = stringResource(R.string.notif_quiet_hours_title),
            icon = Icons.Outlined.BedtimeOff,
        )
        Card(
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
        ) {
            // enabled is fixed at true, so this switch can always be toggled.
            SwitchRow(
                title = stringResource(R.string.notif_quiet_hours_enable),
                checked = prefs.quietHoursEnabled,
                enabled = true,
                subtitle = stringResource(R.string.notif_quiet_hours_hint),
                onCheckedChange = { DalreNiaState.setQuietHoursEnabled(it) },
            )
            // The hour sliders and the escalation note are shown only while quiet hours are on.
            // Turning them off hides the sliders but leaves the stored start and end hours as they
            // are.
            AnimatedVisibility(visible = prefs.quietHoursEnabled) {
                Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    // Each slider reports a whole hour from 0 to 23 when its drag ends, and that
                    // hour goes straight to setQuietStart or setQuietEnd.
                    QuietHourSlider(stringResource(R.string.notif_quiet_from), prefs.quietHoursStart) { DalreNiaState.setQuietStart(it) }
                    QuietHourSlider(stringResource(R.string.notif_quiet_to), prefs.quietHoursEnd) { DalreNiaState.setQuietEnd(it) }
                    Text(
                        stringResource(R.string.notif_quiet_hours_escalations),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        Spacer(Modifier.height(16.dp))

        SectionHeader(
            title = stringResource(R.string.notif_sound_section),
            icon = Icons.Outlined.VolumeUp,
        )
        Card(
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
        ) {
            SwitchRow(
                title = stringResource(R.string.notif_sound),
                checked = prefs.soundEnabled,
                enabled = true,
                onCheckedChange = { DalreNiaState.setSound(it) },
            )
            SwitchRow(
                title = stringResource(R.string.notif_vibration),
                checked = prefs.vibrationEnabled,
                enabled = true,
                onCheckedChange = { DalreNiaState.setVibration(it) },
            )
            SwitchRow(
                title = stringResource(R.string.notif_show_preview),
                checked = prefs.showPreview,
                enabled = true,
                subtitle = stringResource(R.string.notif_show_preview_hint),
                onCheckedChange = { DalreNiaState.setShowPreview(it) },
            )
        }
        Spacer(Modifier.height(16.dp))

        // Opens the system notification page for this app. ACTION_APP_NOTIFICATION_SETTINGS with
        // EXTRA_APP_PACKAGE names the package whose channels are shown.
        Card(
            modifier = Modifier.clickable {
                context.startActivity(
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName),
                )
            },
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
            content = openSystemSettingsText,
        )
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * Banner card holding two end-aligned text buttons with the platform cancel and OK labels, cancel
 * first. It shows no text of its own, only the two callbacks.
 */
@Composable
internal fun ConfirmButtons(onConfirm: () -> Unit, onCancel: () -> Unit) {
    Card(
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.bannerContainer),
    ) {
        Row(
            horizontalArrangement = Arrangement.End,
            modifier = Modifier.fillMaxWidth(),
        ) {
            TextButton(onCancel) { Text(stringResource(android.R.string.cancel)) }
            TextButton(onConfirm) { Text(stringResource(android.R.string.ok)) }
        }
    }
}

/**
 * Account editor. The account loads once; on success the text field is seeded with the current
 * name, and on failure the exception message is shown. Save sends the field's current text and, on
 * success, swaps in the returned account, so the headline below shows the saved name. If an
 * exception has a null message, error becomes null and nothing is shown.
 */
@Composable
internal fun AccountFields() {
    val account = remember { mutableStateOf<Account?>(null) }
    val displayName = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        runCatching { SettingsRepository.account() }
            .onSuccess {
                account.value = it
                displayName.value = it.name
            }
            .onFailure { error.value = it.message }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The field edits only local text; nothing is sent until Save is pressed.
        OutlinedTextField(
            value = displayName.value,
            onValueChange = { displayName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = nameLabel,
        )
        // Copied into a local val so the null check smart-casts. account.value is a property
        // getter, which cannot be smart-cast.
        val current = account.value
        if (current != null) {
            ListItem(
                headlineContent = { Text(current.name) },
                supportingContent = currentNameText,
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
        }
        val errorText = error.value
        if (errorText != null) {
            Text(errorText, color = MaterialTheme.colorScheme.error)
        }
        // Each press launches a new coroutine, so quick repeated presses can send several updates.
        Button(
            onClick = {
                scope.launch {
                    // The old error is cleared before the request, so a successful retry leaves no
                    // stale message.
                    error.value = null
                    runCatching { SettingsRepository.updateDisplayName(displayName.value) }
                        .onSuccess { account.value = it }
                        .onFailure { error.value = it.message }
                }
            },
            content = saveButtonText,
        )
    }
}

/**
 * One hour picker for quiet hours. The local float is remembered with hour as the key, so a new
 * hour from the caller resets the thumb. Between updates the thumb follows the drag locally. Over
 * 0..23, steps = 22 gives 24 stops: (23 - 0) / (22 + 1) = 1 hour apart.
 */
@Composable
internal fun QuietHourSlider(label: String, hour: Int, onHourChange: (Int) -> Unit) {
    val sliderValue = remember(hour) { mutableFloatStateOf(hour.toFloat()) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed 44dp label width lines up the From and To sliders in the same column.
        Text(label, modifier = Modifier.width(44.dp), style = MaterialTheme.typography.bodyMedium)
        // onHourChange fires once when the drag ends, not on every move. The snapped value can be
        // a hair off a whole hour (6.9999995 for 7), so it is rounded to the nearest hour.
        Slider(
            value = sliderValue.floatValue,
            onValueChange = { sliderValue.floatValue = it },
            modifier = Modifier.weight(1f),
            valueRange = 0f..23f,
            steps = 22,
            onValueChangeFinished = { onHourChange(sliderValue.floatValue.roundToInt()) },
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colorScheme.accent,
                activeTrackColor = MaterialTheme.colorScheme.accent,
            ),
        )
        // Reads the live float, so the HH:00 text updates during the drag, before onHourChange
        // fires. For example, 7.0f is shown as "07:00".
        Text(
            String.format("%02d:00", sliderValue.floatValue.roundToInt()),
            modifier = Modifier.width(48.dp),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Icon-and-title heading used above each block in NotificationSettings. The icon is decorative,
 * with no contentDescription.
 */
@Composable
internal fun SectionHeader(title: String, icon: ImageVector) {
    Row(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.width(8.dp))
        Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
    }
}

/**
 * List row with a trailing Switch. Only the Switch responds to taps; the ListItem itself has no
 * click handler. A null subtitle passes null for the supporting slot, so no empty line is drawn.
 * enabled affects only the Switch.
 */
@Composable
internal fun SwitchRow(
    title: String,
    checked: Boolean,
    enabled: Boolean,
    subtitle: String? = null,
    onCheckedChange: (Boolean) -> Unit,
) {
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = if (subtitle != null) {
            { Text(subtitle) }
        } else {
            null
        },
        trailingContent = {
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                enabled = enabled,
            )
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/**
 * Thin outlineVariant divider inset 68dp from the start edge.
 */
@Composable
internal fun SectionDivider() {
    Divider(
        modifier = Modifier.padding(start = 68.dp),
        color = MaterialTheme.colorScheme.outlineVariant,
    )
}

/**
 * Grouped block: a section label, then a rounded, bordered surface holding the trailing content,
 * then an optional caption below the box.
 */
@Composable
internal fun SettingsItem(title: String, subtitle: String? = null, trailing: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
    ) {
        SectionLabel(title, Modifier.padding(start = 8.dp, bottom = 8.dp))
        // Modifier order matters: clip comes before background, so the fill follows the 16dp
        // corners. The border is drawn with the same shape on top.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.surface)
                .border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(16.dp)),
        ) {
            trailing()
        }
        if (subtitle != null) {
            Text(
                subtitle,
                modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Editable list of string entries, kept in local state and starting empty; nothing is loaded when
 * it opens. The trailing "+" row opens a dialog. OK sends the typed text to addEntry; success
 * replaces the list with the returned one, closes the dialog and shows a short toast. Failure
 * keeps the dialog open with the message. submitting disables OK while a request runs.
 */
@Composable
internal fun NotificationPermissionSection() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val showDialog = remember { mutableStateOf(false) }
    val entryText = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val entries = remember { mutableStateOf<List<String>>(emptyList()) }
    val submitting = remember { mutableStateOf(false) }

    // The dialog exists only while showDialog is true. Dismissing it does not cancel a request
    // already launched, and that request's success still replaces the list.
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        scope.launch {
                            // Set before the call so the OK button disables at once and blocks a
                            // second submit of the same text.
                            submitting.value = true
                            error.value = null
                            runCatching { SettingsRepository.addEntry(entryText.value) }
                                .onSuccess {
                                    entries.value = it
                                    showDialog.value = false
                                    Toast.makeText(context, android.R.string.ok, Toast.LENGTH_SHORT).show()
                                }
                                .onFailure { error.value = it.message }
                            // runCatching catches the failure, so this line runs after either
                            // outcome and re-enables OK.
                            submitting.value = false
                        }
                    },
                    enabled = !submitting.value,
                ) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { showDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = emptyDialogTitle,
            text = {
                Column {
                    OutlinedTextField(
                        value = entryText.value,
                        onValueChange = { entryText.value = it },
                    )
                    val errorText = error.value
                    if (errorText != null) {
                        Text(errorText, color = MaterialTheme.colorScheme.error)
                    }
                }
            },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surfaceContainerLowest),
    ) {
        // Pads the top by the status bar height so the list starts below it.
        StatusBarSpacer()
        LazyColumn(contentPadding = PaddingValues(bottom = 28.dp)) {
            // Entries are drawn in the order the repository returned them.
            items(entries.value) { entry ->
                Text(entry, modifier = Modifier.padding(16.dp))
            }
            // The add row is always the last item, after every entry, including when the list is
            // empty.
            item {
                TextButton(
                    onClick = {
                        entryText.value = ""
                        error.value = null
                        showDialog.value = true
                    },
                ) { Text("+") }
            }
        }
    }
}

/**
 * Plain setter for a Boolean state holder; it does nothing more than assign.
 */
internal fun setEnabled(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

@Composable
internal fun SettingsRow(
    title: String,
    icon: ImageVector,
    subtitle: String? = null,
    destructive: Boolean = false,
    showChevron: Boolean = true,
    onClick: (() -> Unit)?,
) {
    // A destructive row is drawn in the error color
    val textColor = if (destructive) {
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.onSurface
    }
    // Without onClick the row is not clickable and has no trailing content. With onClick, the
    // trailing content also needs showChevron.
    ListItem(
        headlineContent = { Text(title, color = textColor) },
        modifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier,
        supportingContent = if (subtitle != null) {
            { Text(subtitle) }
        } else {
            null
        },
        leadingContent = {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = if (destructive) textColor else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        },
        trailingContent = if (showChevron && onClick != null) chevronIcon else null,
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/**
 * Read-only topic list loaded once. A failed load is ignored and leaves the list empty.
 */
@Composable
internal fun ContactSupportSection() {
    val topics = remember { mutableStateOf<List<String>>(emptyList()) }
    LaunchedEffect(Unit) {
        runCatching { SettingsRepository.supportTopics() }.onSuccess { topics.value = it }
    }
    LazyColumn {
        items(topics.value) { topic ->
            Text(topic, modifier = Modifier.padding(16.dp))
        }
    }
}

/**
 * Feedback form and history. The history loads once. Send posts the typed text; success replaces
 * the history with the returned list and clears the field. Failure shows a toast with the
 * exception message, or its toString when the message is null, and keeps the typed text for
 * another try.
 */
@Composable
internal fun FeedbackSection() {
    val context = LocalContext.current
    val feedback = remember { mutableStateOf<List<String>>(emptyList()) }
    val message = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        runCatching { SettingsRepository.feedback() }.onSuccess { feedback.value = it }
    }

    Column {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Fills the space left of the Send button because of weight(1f).
            OutlinedTextField(
                value = message.value,
                onValueChange = { message.value = it },
                modifier = Modifier.weight(1f),
                label = emptyFeedbackLabel,
            )
            Button(
                onClick = {
                    scope.launch {
                        runCatching { SettingsRepository.sendFeedback(message.value) }
                            .onSuccess {
                                feedback.value = it
                                message.value = ""
                            }
                            .onFailure {
                                Toast.makeText(context, it.message ?: it.toString(), Toast.LENGTH_SHORT).show()
                            }
                    }
                },
                content = emptySendFeedbackContent,
            )
        }
        LazyColumn {
            items(feedback.value) { entry ->
                Text(entry, modifier = Modifier.padding(16.dp))
            }
        }
    }
}

/**
 * Detail card for one website, fetched by id. The fetch runs again when id changes. The state is
 * not keyed on id, so the previous website stays on screen until the new one arrives. A failed
 * fetch becomes null, so the loading indicator keeps showing.
 */
@Composable
internal fun BillingStatusCard(id: String) {
    val item = remember { mutableStateOf<Website?>(null) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    LaunchedEffect(id) {
        item.value = runCatching { SettingsRepository.item(id) }.getOrNull()
    }

    val value = item.value
    if (value == null) {
        LoadingIndicator()
        // An early return is allowed in a composable; nothing below is composed while the data is
        // missing.
        return
    }

    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(value.name, style = MaterialTheme.typography.titleLarge)
        Text(value.domain)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The label is chosen from value.active: an active website offers deactivate and an
            // inactive one offers activate.
            Button(
                onClick = {
                    // Activates an inactive website and deactivates an active one, then shows the
                    // server's copy.
                    scope.launch { SettingUpdater(value, id, item).update() }
                },
            ) { Text(stringResource(if (value.active) R.string.settings_deactivate else R.string.settings_activate)) }
            OutlinedButton(
                onClick = {
                    // A deleted website leaves its page; a refused delete says why.
                    scope.launch {
                        // On success the screen is popped, so this card is not shown again for the
                        // deleted website.
                        runCatching { SettingsRepository.deleteItem(id) }
                            .onSuccess { Navigator.popBackStack() }
                            .onFailure { Toast.makeText(context, it.message ?: it.toString(), Toast.LENGTH_SHORT).show() }
                    }
                },
                content = deleteButtonText,
            )
        }
    }
}

/**
 * Team contacts. The list loads once. Invite sends the typed text to addContact; success replaces
 * the list and clears the field. Each row has a delete button. The removing map holds the contacts
 * whose removal is in flight, keyed by the TeamMember value, so each button disables on its own
 * while the others stay usable.
 */
@Composable
internal fun ContactFields() {
    val contacts = remember { mutableStateOf<List<TeamMember>>(emptyList()) }
    val contactName = remember { mutableStateOf("") }
    val removing = remember { mutableStateOf<Map<TeamMember, Boolean>>(emptyMap()) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        runCatching { SettingsRepository.contacts() }.onSuccess { contacts.value = it }
    }

    Column {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = contactName.value,
                onValueChange = { contactName.value = it },
                modifier = Modifier.weight(1f),
                label = inviteEmailLabel,
            )
            // Errors from invite and remove share one error state, so the latest failure replaces
            // any earlier message.
            Button(
                onClick = {
                    scope.launch {
                        error.value = null
                        runCatching { SettingsRepository.addContact(contactName.value) }
                            .onSuccess {
                                contacts.value = it
                                contactName.value = ""
                            }
                            .onFailure { error.value = it.message }
                    }
                },
                content = inviteButtonText,
            )
        }
        val errorText = error.value
        if (errorText != null) {
            Text(
                errorText,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = MaterialTheme.colorScheme.error,
            )
        }
        LazyColumn {
            items(contacts.value) { contact ->
                ListItem(
                    headlineContent = { Text(contact.name) },
                    supportingContent = { Text(contact.email + " · " + contact.role) },
                    trailingContent = {
                        IconButton(
                            onClick = {
                                scope.launch {
                                    // Marked before the call so this row's delete button disables
                                    // at once.
                                    removing.value = removing.value + (contact to true)
                                    error.value = null
                                    runCatching { SettingsRepository.removeContact(contact) }
                                        .onSuccess { contacts.value = it }
                                        .onFailure { error.value = it.message }
                                    // runCatching catches failures, so the entry is removed from
                                    // the map after either outcome and the button re-enables.
                                    removing.value = removing.value - contact
                                }
                            },
                            enabled = removing.value[contact] != true,
                        ) {
                            Icon(Icons.Outlined.Delete, contentDescription = null)
                        }
                    },
                )
            }
        }
    }
}

/**
 * Single message box. Send posts the text; success clears the field; failure shows a toast with
 * the message, or toString when the message is null, and keeps the text.
 */
@Composable
internal fun MessageField() {
    val context = LocalContext.current
    val message = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        OutlinedTextField(
            value = message.value,
            onValueChange = { message.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = emptyMessageLabel,
        )
        Button(
            onClick = {
                scope.launch {
                    runCatching { SettingsRepository.sendMessage(message.value) }
                        .onSuccess { message.value = "" }
                        .onFailure {
                            Toast.makeText(context, it.message ?: it.toString(), Toast.LENGTH_SHORT).show()
                        }
                }
            },
            content = emptySendMessageContent,
        )
    }
}

/**
 * Workspace notification settings from the server, for the workspace of the active conversation.
 * The id and name are read again on each recomposition, and every state below keyed on workspaceId
 * resets when the workspace changes. Loading retries when reloadKey is bumped. Edits go through
 * NotificationSettingsContent, which is given the shared state holders.
 */
@Composable
internal fun SyncStatusSection() {
    val workspaceId = ActiveConversation.getConversation()?.workspace?.id
    val workspaceName = ActiveConversation.getConversation()?.workspace?.name
    val scope = rememberCoroutineScope()
    // Keyed on workspaceId, so switching workspaces drops the old settings and errors, and the
    // card returns to loading.
    val settings = remember(workspaceId) { mutableStateOf<WorkspaceNotificationSettings?>(null) }
    val loadError = remember(workspaceId) { mutableStateOf<String?>(null) }
    val saveError = remember(workspaceId) { mutableStateOf<String?>(null) }
    val saving = remember(workspaceId) { mutableStateOf(false) }
    // Bumped to load the settings again after a failure
    val reloadKey = remember { mutableIntStateOf(0) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the effect's failure handler.
    val loadFailedMessage = stringResource(R.string.notif_ws_load_failed)
    val saveFailedMessage = stringResource(R.string.notif_ws_save_failed)

    // Restarts when the workspace id changes or reloadKey is incremented, for example when Retry
    // is tapped.
    LaunchedEffect(workspaceId, reloadKey.intValue) {
        // With no workspace id nothing loads, so settings stay null and the card shows the loading
        // indicator.
        if (workspaceId == null) return@LaunchedEffect
        // Cleared first so a retry swaps the error text for the loading indicator while the
        // request runs.
        loadError.value = null
        runCatching { SettingsRepository.workspaceNotificationSettings(workspaceId) }
            .onSuccess { settings.value = it }
            .onFailure { loadError.value = loadFailedMessage }
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            // With a known name the title includes it; otherwise the generic title is used.
            val title = if (workspaceName != null) {
                stringResource(R.string.notif_ws_title_named, workspaceName)
            } else {
                stringResource(R.string.notif_ws_title)
            }
            Text(title, style = MaterialTheme.typography.titleSmall)
            Text(
                stringResource(R.string.notif_ws_hint),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Small spinner beside the title while a save is running; saving is set and cleared by
        // submitRequest.
        if (saving.value) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        }
    }
    Card(
        shape = MaterialTheme.shapes.medium,
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
    ) {
        val current = settings.value
        val loadErrorText = loadError.value
        // Branch order matters: a load error wins over both the loading state and any loaded
        // settings.
        when {
            loadErrorText != null -> {
                Text(
                    loadErrorText,
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.error,
                )
                // Incrementing reloadKey changes an effect key, which restarts the load above.
                TextButton(onClick = { reloadKey.intValue++ }, content = retryButtonText)
            }
            current == null -> LoadingIndicator()
            else -> NotificationSettingsContent(settings, saving, saveError, scope, saveFailedMessage, loadError, reloadKey)
        }
    }
    // Save failures appear below the card. This is separate from load errors, which replace the
    // card's content.
    val saveErrorText = saveError.value
    if (saveErrorText != null) {
        Text(
            saveErrorText,
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Optimistic save of workspace settings. The new value is shown at once, saving is flagged and the
 * old error cleared; the save then runs in the given scope. If it throws, the previous value comes
 * back with the given message, and saving is cleared either way. The repository's reply is not
 * read, so on success the locally built value stays. Example: showing A, submitting B shows B
 * right away; a failure reverts to A.
 */
internal fun submitRequest(
    scope: CoroutineScope,
    settings: MutableState<WorkspaceNotificationSettings?>,
    submitting: MutableState<Boolean>,
    error: MutableState<String?>,
    saveFailedMessage: String,
    updated: WorkspaceNotificationSettings,
) {
    // Without loaded settings there is nothing to roll back to, so the call does nothing.
    val previous = settings.value ?: return
    // Applied before the request, so the control reflects the change without waiting for the
    // server.
    settings.value = updated
    submitting.value = true
    error.value = null
    scope.launch {
        try {
            SettingsRepository.updateWorkspaceNotificationSettings(updated)
        } catch (e: Exception) {
            settings.value = previous
            error.value = saveFailedMessage
        } finally {
            // finally runs on success and failure, so the spinner cannot stay on after the request
            // ends.
            submitting.value = false
        }
    }
}

/**
 * Import list loaded once. Tapping an entry runs that import and, on success, replaces the list
 * with the returned one. Failures of either call are ignored, and repeated taps can start several
 * runs.
 */
@Composable
internal fun ImportSection() {
    val imports = remember { mutableStateOf<List<String>>(emptyList()) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        runCatching { SettingsRepository.imports() }.onSuccess { imports.value = it }
    }
    LazyColumn {
        items(imports.value) { entry ->
            ListItem(
                headlineContent = { Text(entry) },
                modifier = Modifier.clickable {
                    scope.launch {
                        runCatching { SettingsRepository.runImport(entry) }.onSuccess { imports.value = it }
                    }
                },
            )
        }
    }
}

/**
 * Read-only name and email for the current user, loaded once. A failed or pending load shows empty
 * headlines under their captions.
 */
@Composable
internal fun AccountCards() {
    val user = remember { mutableStateOf<UserInfo?>(null) }
    LaunchedEffect(Unit) {
        user.value = runCatching { SettingsRepository.user() }.getOrNull()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ListItem(
            headlineContent = { Text(user.value?.name ?: "") },
            supportingContent = nameCaption,
            colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        )
        ListItem(
            headlineContent = { Text(user.value?.email ?: "") },
            supportingContent = emailCaption,
            colors = ListItemDefaults.colors(containerColor = Color.Transparent),
        )
    }
}

/**
 * Slot lambdas held in top-level vals, each passed as the content of one Card, ListItem,
 * TextButton, Button or dialog above.
 */
private val openSystemSettingsText: @Composable ColumnScope.() -> Unit = {
    Text(stringResource(R.string.notif_permission_open_settings), modifier = Modifier.padding(16.dp))
}
private val escalationOnlyHint: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        stringResource(R.string.notif_escalation_only_hint),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}
/**
 * Empty, so the add-entry dialog's title slot shows nothing.
 */
private val emptyDialogTitle: @Composable () -> Unit = {}
/**
 * Trailing chevron for SettingsRow; the AutoMirrored icon flips to point the other way in
 * right-to-left layouts.
 */
private val chevronIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null)
}
private val nameLabel: @Composable () -> Unit = { Text(stringResource(R.string.settings_name)) }
private val currentNameText: @Composable () -> Unit = { Text(stringResource(R.string.settings_current_name)) }
private val saveButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.settings_save)) }
private val nameCaption: @Composable () -> Unit = { Text(stringResource(R.string.settings_name)) }
private val emailCaption: @Composable () -> Unit = { Text(stringResource(R.string.auth_email)) }
private val inviteEmailLabel: @Composable () -> Unit = { Text(stringResource(R.string.settings_invite_email)) }
private val inviteButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.settings_invite)) }
private val deleteButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.settings_delete)) }
/**
 * Empty label and button content, so the feedback field has no label and the Send button shows no
 * text.
 */
private val emptyFeedbackLabel: @Composable () -> Unit = {}
private val emptySendFeedbackContent: @Composable RowScope.() -> Unit = {}
private val retryButtonText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.notif_retry)) }
/**
 * Also empty, so the message field in MessageField has no label and its send button shows no text.
 */
private val emptyMessageLabel: @Composable () -> Unit = {}
private val emptySendMessageContent: @Composable RowScope.() -> Unit = {}
