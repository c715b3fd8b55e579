/*
 * Background job that shows the batched digest only when batch mode is Digest, quiet hours are not
 * active and notifications may be posted. Every path returns success, so a skipped run is not
 * retried by WorkManager.
 */
package com.dalrenia.android.notifications

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.notifications.BatchMode
import app.notifications.NotificationBatcher
import app.notifications.DalreNiaState as NotificationSettingsStore

class DigestNotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // Under any other batch mode this job does nothing.
        if (NotificationSettingsStore.current().batchMode != BatchMode.Digest) {
            return Result.success()
        }
        if (NotificationSettingsStore.isQuietHours()) {
            return Result.success()
        }
        // On API 33 and above the POST_NOTIFICATIONS grant is checked first; older versions need
        // no runtime permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(applicationContext, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED) {
            NotificationBatcher.showDigest(applicationContext)
        }
        return Result.success()
    }
}
