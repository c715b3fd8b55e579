package app.conversation

import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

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

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
