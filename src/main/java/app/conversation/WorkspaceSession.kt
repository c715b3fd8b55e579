package app.conversation

import network.body.ApiClient

/** The workspace the session works in. */
object WorkspaceSession {
    fun currentWorkspaceId(): String? = ApiClient.workspaceId
}
