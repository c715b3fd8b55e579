/*
 * Background job that passes the application context to NotificationBatcher.showDigest and reports
 * success once that call returns.
 */
package com.dalrenia.android.notifications

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.notifications.NotificationBatcher

class BatchFlushWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        NotificationBatcher.showDigest(applicationContext)
        return Result.success()
    }
}
