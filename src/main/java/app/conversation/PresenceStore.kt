package app.conversation

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import network.body.AvailabilityResponse
import network.body.SupportApi

/**
 * The signed-in user's own availability; [id] is the server's status value. Invisible shows the
 * user as offline to the others.
 */
enum class PresenceStatus(val id: String) {
    Online("online"),
    Away("away"),
    Invisible("offline"),
}

/** The own availability as chosen, and the scope its server calls run in. */
object PresenceStore {
    val status = mutableStateOf(PresenceStatus.Online)

    /** Bumped when a session ends, so that an answer for the old session is dropped. */
    var generation = 0

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Takes the own availability from the server, unless a new session began meanwhile. */
    suspend fun sync() {
        val gen = generation
        val stored = runCatching { SupportApi.loadByKind(3) as AvailabilityResponse }.getOrNull() ?: return
        if (gen != generation) return
        PresenceStatus.entries.firstOrNull { it.id == stored.status }?.let { status.value = it }
    }
}
