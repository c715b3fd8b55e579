/*
 * Runs the app-wide realtime session: it counts the screens that need the socket, wires observers
 * onto RealtimeConnection, builds inbox preview text, and resets shared stores. The first
 * subscribe calls startObservers, which connects, registers a state listener and a message
 * callback under fresh UUID keys, and launches a full inbox refresh. The last unsubscribe removes
 * these again by key and disconnects. setConversationActive changes local state before the server
 * call and restores it if the call throws.
 */
package app.realtime

import app.conversation.ConversationStore
import app.conversation.InboxFilterStore
import app.conversation.InboxRepository
import app.conversation.NotificationEmitter
import app.conversation.PresenceStore as PresenceHolder
import app.conversation.PresenceStatus
import app.conversation.applyConnectionState
import app.conversation.applyRealtimeMessage
import app.AppContextHolder
import app.models.ConnectionState
import app.models.ServerMessage
import app.models.WsMessageEventMessage
import app.notifications.NotificationBatcher
import app.session.CachedListsState
import com.dalrenia.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import network.body.SupportApi
import java.util.UUID

object ConversationSessionManager {

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and Main.immediate runs a
     * launch at once when the caller is already on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var retryCount = 0

    private var stateListenerId: UUID? = null
    private var messageObserverId: UUID? = null
    private var syncJob: Job? = null

    /**
     * True only while the last state reported to the listener was Connected.
     */
    private var connected = false

    /** Screens that keep the connection open; the first one connects, the last one disconnects. */
    var subscriberCount = 0

    /** Whether a session was connected before, so that a later Connected is a reconnect. */
    var hasConnected = false

    /**
     * Example: content "  hi  " with one image attachment gives the image label, a space and "hi".
     * Content of 150 characters and no attachments gives its first 100 characters.
     */
    fun buildPreviewText(message: WsMessageEventMessage): String {
        // Null, empty and whitespace-only content all become "".
        val content = message.content?.trim()?.ifEmpty { null } ?: ""

        val attachments = message.attachments
        if (!attachments.isNullOrEmpty()) {
            // Any other content type, null included, gets the image label.
            val mediaLabel = if (message.contentType == "file") {
                AppContextHolder.app.getString(R.string.inbox_preview_attachment)
            } else {
                AppContextHolder.app.getString(R.string.inbox_preview_image)
            }
            return if (content.isEmpty()) {
                mediaLabel
            } else {
                "$mediaLabel $content".take(100)
            }
        }

        val fallback = content.ifEmpty {
            AppContextHolder.app.getString(R.string.inbox_preview_new_message)
        }
        return fallback.take(100)
    }

    fun startObservers() {
        // Clears any earlier registration first, so calling this again leaves no duplicate
        // listeners behind.
        cancelObservers()

        RealtimeConnection.startConnect()

        val stateListener: (ConnectionState) -> Unit = { state ->
            connected = state == ConnectionState.Connected
            InboxRepository.applyConnectionState(state)
        }
        // The random key lets cancelObservers remove just this listener from the shared map.
        val listenerId = UUID.randomUUID()
        RealtimeConnection.stateListeners[listenerId] = stateListener
        // The listener is told the current state right after registering.
        stateListener(RealtimeConnection.connectionState)
        stateListenerId = listenerId

        val messageCallback: (ServerMessage) -> Unit = { event ->
            InboxRepository.applyRealtimeMessage(event)
        }
        val callbackId = UUID.randomUUID()
        RealtimeConnection.callbacks[callbackId] = messageCallback
        messageObserverId = callbackId

        // The job is kept so that cancelObservers can stop a refresh that is still running.
        syncJob = scope.launch {
            InboxRepository.refreshAll()
        }
    }

    /** A screen needs the connection: the first one connects and starts the observers. */
    fun subscribe() {
        // The pre-increment means only the call that takes the count from 0 to 1 starts the
        // observers. Later calls only count.
        if (++subscriberCount == 1) startObservers()
    }

    /** The screen is gone: after the last one the observers stop and the socket closes. */
    fun unsubscribe() {
        // Only the call that takes the count from 1 to 0 tears everything down.
        if (--subscriberCount == 0) {
            cancelObservers()
            RealtimeConnection.disconnect(clearAccount = true)
        }
    }

    /**
     * The newest message of [conversationId] is on screen: the server hears of it, the remembered
     * intent keeps it for a reconnect while the conversation stays open, and its marks go.
     */
    fun markRead(conversationId: String, lastReadId: String) {
        val active = RealtimeConnection.account
        // The remembered intent is replaced only when it names this same conversation, so an
        // intent for another conversation stays as it was.
        if (active != null && active.conversationId == conversationId) {
            RealtimeConnection.account = ActiveConversationIntent(conversationId, lastReadId)
        }
        // The read receipt is sent whether or not the intent matched.
        RealtimeConnection.sendPayload(mapOf("type" to "read", "conversation_id" to conversationId, "last_read_id" to lastReadId))
        ConversationStore.forgetConversation(conversationId)
    }

    fun cancelObservers() {
        // The ids are nulled afterwards, so a repeated call finds nothing left to remove.
        stateListenerId?.let { RealtimeConnection.stateListeners.remove(it) }

        messageObserverId?.let { RealtimeConnection.callbacks.remove(it) }

        stateListenerId = null
        messageObserverId = null

        syncJob?.cancel(null)
        syncJob = null
    }

    /**
     * Leaves the session disconnected and clears the retry count. resetAllSession does neither.
     */
    fun resetSession() {
        retryCount = 0

        cancelObservers()

        connected = false

        RealtimeConnection.disconnect(clearAccount = true)

        ConversationStore.reset()
        InboxRepository.reset()
        InboxFilterStore.reset()

        PresenceHolder.generation++
        PresenceHolder.status.value = PresenceStatus.Online
        NotificationEmitter.notificationState.value = null
        NotificationBatcher.clearAll()
    }

    /**
     * Also empties the three cached lists and then reconnects. startObservers calls startConnect a
     * second time, and subscriberCount is left unchanged.
     */
    fun resetAllSession() {
        cancelObservers()

        connected = false

        RealtimeConnection.disconnect(clearAccount = true)

        ConversationStore.reset()
        InboxRepository.reset()
        InboxFilterStore.reset()
        PresenceHolder.generation++
        PresenceHolder.status.value = PresenceStatus.Online
        NotificationEmitter.notificationState.value = null
        NotificationBatcher.clearAll()

        CachedListsState.primaryItems.value = emptyList()
        CachedListsState.secondaryItems.value = emptyList()
        CachedListsState.tertiaryItems.value = emptyList()

        RealtimeConnection.startConnect()
        startObservers()
    }

    suspend fun setConversationActive(conversationId: String, active: Boolean) {
        // Taken from the stored meta when there is one, else from the first thread that lists the
        // conversation. It stays null if neither has it.
        val previousPausedState = InboxRepository.conversationMeta[conversationId]?.aiPaused
            ?: InboxRepository.threadsState.values.firstNotNullOfOrNull { t ->
                t.conversations.find { it.id == conversationId }
            }?.aiPaused

        val previousConvActivity = ConversationStore.stateOf(conversationId)

        InboxRepository.setArchived(conversationId, active)
        if (active) {
            ConversationStore.setAgentTakeover(conversationId)
            ConversationStore.clearTimeouts(conversationId)
        } else {
            // When there is no meta, the AI counts as enabled.
            val enabled = InboxRepository.conversationMeta[conversationId]?.aiEnabled ?: true
            ConversationStore.updateConversationActivity(conversationId, enabled, false, true)
            ConversationStore.clearTimeouts(conversationId)
        }

        try {
            if (active) {
                SupportApi.takeOverConversation(conversationId)
            } else {
                SupportApi.resumeAi(conversationId)
            }
            // The refresh runs only after the server call succeeds, and it is not awaited, so this
            // function returns first.
            scope.launch {
                InboxRepository.refreshMeta(conversationId, force = true)
                InboxRepository.refreshAll()
            }
        } catch (e: Throwable) {
            // Roll back the optimistic local changes.
            if (previousPausedState != null) {
                InboxRepository.setArchived(conversationId, previousPausedState)
            }
            // The previous activity is put back by replacing the map entry. The cleared timeouts
            // are not restored.
            ConversationStore.conversationStates = ConversationStore.conversationStates + (conversationId to previousConvActivity)
            throw e
        }
    }
}
