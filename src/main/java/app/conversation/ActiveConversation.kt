package app.conversation

import androidx.compose.runtime.mutableStateOf
import app.models.AuthResponse
import app.models.AuthUser
import app.models.Workspace
import network.body.ApiClient

/** The signed-in user and the workspace the session works in, plus the conversation open on screen. */
object ActiveConversation {

    /** The signed-in user as the app uses it. */
    data class SignedInUser(
        val id: Int,
        val uuid: String,
        val name: String,
        val email: String,
        val workspace: Workspace?,
        val avatarUrl: String?,
    )

    private val userState = mutableStateOf<SignedInUser?>(null)

    val conversation: SignedInUser?
        get() = userState.value

    @JvmName("currentUser")
    fun getConversation(): SignedInUser? = userState.value

    /** The user's role in the current workspace ("owner", "admin", …). */
    val assigneeNameState = mutableStateOf<String?>(null)

    /** The conversation open on screen, if any. */
    val conversationId = mutableStateOf<String?>(null)

    /** Forgets the signed-in user and the workspace, on sign-out. */
    fun clear() {
        userState.value = null
        assigneeNameState.value = null
        ApiClient.workspaceId = null
    }

    /** Takes the user and workspace from a successful sign-in or session check. */
    fun apply(response: AuthResponse) {
        val user: AuthUser = response.user ?: return
        val workspace = user.currentWorkspace
            ?: user.workspaces?.firstOrNull { it.id == user.currentWorkspaceId }
            ?: user.workspaces?.firstOrNull()
        ApiClient.workspaceId = workspace?.id
        assigneeNameState.value = workspace?.role
        userState.value = SignedInUser(user.id, user.uuid, user.name, user.email, workspace, user.avatarUrl)
    }
}
