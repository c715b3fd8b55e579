package api

import app.models.BillingData
import app.models.ProfileResponse
import app.models.TeamMember
import app.models.UserInfo
import app.models.Website
import network.body.ApiClient
import network.body.SupportApi
import network.body.WorkspaceNotificationSettings

/** The signed-in person's profile, as the settings screens name it. */
typealias Account = ProfileResponse

/** The settings screens' calls, over [SupportApi]. */
object SettingsRepository {
    suspend fun account(): Account = SupportApi.getProfile()

    suspend fun updateDisplayName(name: String): Account = SupportApi.updateProfile(name)

    suspend fun user(): UserInfo = SupportApi.getProfile().let {
        UserInfo(it.id, it.uuid, it.name, it.email, it.avatarUrl, it.emailVerified, ApiClient.workspaceId, it.twoFactorEnabled)
    }

    suspend fun billing(): BillingData = SupportApi.getBilling()

    /** The workspace's team. */
    suspend fun contacts(): List<TeamMember> = SupportApi.getTeam()

    /** Invites [email] as an agent, named after the address until they set a name; the team after it. */
    suspend fun addContact(email: String): List<TeamMember> {
        SupportApi.addTeamMember(email.substringBefore('@'), email.trim(), "agent")
        return contacts()
    }

    /** Takes [member] out of the workspace; the team after it. */
    suspend fun removeContact(member: TeamMember): List<TeamMember> {
        ApiClient.request("/settings/team/${member.id}", "DELETE")
        return contacts()
    }

    /** One website of the workspace. */
    suspend fun item(id: String): Website = SupportApi.getWebsiteSettings(id)

    suspend fun deleteItem(id: String) {
        ApiClient.request("/settings/websites/$id", "DELETE")
    }

    /** The push settings of the workspace the requests go to (X-Workspace-Id). */
    suspend fun workspaceNotificationSettings(workspaceId: String): WorkspaceNotificationSettings =
        SupportApi.loadByKind(0) as WorkspaceNotificationSettings

    suspend fun updateWorkspaceNotificationSettings(settings: WorkspaceNotificationSettings): WorkspaceNotificationSettings =
        SupportApi.updateNotificationSettings(settings)

    // The server's API has no feedback, support, message, import or entry endpoint: these screens
    // are reached by no row or link, and their calls fail, which they show as an empty list.
    suspend fun feedback(): List<String> = unsupported()

    suspend fun sendFeedback(message: String): List<String> = unsupported()

    suspend fun supportTopics(): List<String> = unsupported()

    suspend fun sendMessage(message: String): Unit = unsupported()

    suspend fun imports(): List<String> = unsupported()

    suspend fun runImport(entry: String): List<String> = unsupported()

    suspend fun addEntry(text: String): List<String> = unsupported()

    private fun unsupported(): Nothing = throw UnsupportedOperationException("The server has no endpoint for this")
}
