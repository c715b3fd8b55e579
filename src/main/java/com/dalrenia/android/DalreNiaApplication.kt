/*
 * Sets up process-wide state when the app starts: it stores the application context, creates the
 * core app object and runs the initializer. It then opens the encrypted notification store and
 * restores saved notification preferences from it. Last, it assigns the inbox filter preferences
 * file and loads the filter store.
 */
package com.dalrenia.android

import android.app.Application
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import core.AckReplyApp
import app.notifications.DalreNiaState
import app.notifications.NotificationBatcher
import app.notifications.NotificationPrefs
import prefs.CloseUtils
import startup.AppInitializer
import app.AppContextHolder
import app.conversation.InboxFilterStore

class DalreNiaApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContextHolder.context = applicationContext
        AckReplyApp.instance = AckReplyApp(applicationContext)
        AppInitializer.initialize(this)

        // Encrypted store for the notification preferences.
        DalreNiaState.prefs = EncryptedSharedPreferences.create(
            "dalrenia_notification_prefs",
            MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
            applicationContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )

        // When no prefs_v1 entry exists, nothing is decoded and the notification preferences keep
        // their current value.
        DalreNiaState.prefs?.getString("prefs_v1", null)?.let { raw ->
            // Saved preferences that can't be decoded fall back to the defaults.
            DalreNiaState._notificationPrefs.value = runCatching {
                DalreNiaState.json.decodeFromString(NotificationPrefs.serializer(), raw)
            }.getOrDefault(NotificationPrefs())
        }

        NotificationBatcher.appContext = applicationContext
        CloseUtils.filters =
            applicationContext.getSharedPreferences("dalrenia_inbox_filters", MODE_PRIVATE)
        // Runs only after CloseUtils.filters is assigned just above.
        InboxFilterStore.load()
    }
}
