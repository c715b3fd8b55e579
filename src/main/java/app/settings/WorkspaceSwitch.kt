package app.settings

import app.conversation.ActiveConversation
import app.models.Workspace
import app.navigation.ConversationRoute
import app.navigation.Navigator
import app.realtime.ConversationSessionManager
import core.AckReplyApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.body.AccountApiCall
import network.body.SupportApi

/**
 * Makes [workspace] the session's workspace: the server switches, the account is fetched again so
 * the role and the X-Workspace-Id follow it, and every tab starts over. A refused switch changes
 * nothing.
 */
suspend fun switchWorkspace(workspace: Workspace) {
    if (!switchTo(workspace.id)) return
    Navigator.reset()
}

/**
 * Opens the conversation a link or a notification asked for, in its workspace (the link's `ws=`)
 * when that is not the current one. The request is taken first, so it opens once; a refused switch
 * still opens the conversation.
 */
suspend fun openPendingConversation() {
    val conversationId = Navigator.conversationKey.value ?: return
    val workspaceId = Navigator.workspaceId.value
    Navigator.conversationKey.value = null
    Navigator.workspaceId.value = null
    if (workspaceId != null && workspaceId != ActiveConversation.getConversation()?.workspace?.id) {
        switchTo(workspaceId)
    }
    Navigator.navigate(ConversationRoute(conversationId))
}

// POST /workspaces/switch/{id}, then the account again; false when the server refuses.
private suspend fun switchTo(workspaceId: String): Boolean {
    if (runCatching { SupportApi.switchWorkspace(workspaceId) }.getOrNull() == null) return false
    val token = AckReplyApp.instance.savedToken()
    if (token != null) {
        if (runCatching { ActiveConversation.apply(withContext(Dispatchers.IO) { AccountApiCall.currentUser(token)(this) }) }.isFailure) return false
    }
    // The socket and the realtime stores start over in the new workspace.
    ConversationSessionManager.resetAllSession()
    return true
}
