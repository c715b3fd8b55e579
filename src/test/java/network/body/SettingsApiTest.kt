package network.body

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testing.ApiSession
import testing.AppTestRunner

@RunWith(AppTestRunner::class)
class SettingsApiTest {
    private val api = ApiSession()

    @After
    fun tearDown() = api.close()

    @Test
    fun profileAndTeam() {
        assertEquals("Olivia Owner", api.call { SupportApi.getProfile() }.name)
        assertEquals("Olivia O.", api.call { SupportApi.updateProfile("Olivia O.") }.name)
        // Reads the server's own user record, so this proves the rename was stored and not just
        // echoed back.
        assertEquals("Olivia O.", api.user("owner@acme.test").name)

        api.call { SupportApi.addTeamMember("Carl", "carl@acme.test", "agent") }
        val team = api.call { SupportApi.getTeam() }
        assertEquals("agent", team.first { it.email == "carl@acme.test" }.role)
        // Five members, counting the one just added.
        assertEquals(5, team.size)
        // owner is not accepted as the role for a new member: the call fails with 422.
        val badRole = runCatching { api.call { SupportApi.addTeamMember("Dee", "dee@acme.test", "owner") } }.exceptionOrNull() as ApiException
        assertEquals(422, badRole.status)

        // ApiClient.BASE_URL and the saved session token are process-wide, so from here on every
        // call goes to this new server as adam, even calls made through api.
        val agent = ApiSession("adam@acme.test")
        val refused = runCatching { agent.call { SupportApi.addTeamMember("Eve", "eve@acme.test", "agent") } }.exceptionOrNull() as ApiException
        assertEquals(403, refused.status)
        // Closed here because tearDown shuts down only the field's server.
        agent.close()
    }

    @Test
    fun websitesAndTheirAi() {
        assertEquals(listOf("Acme Shop", "Acme Docs"), api.call { SupportApi.getWebsites() }.map { it.name })
        val created = api.call { SupportApi.createWebsite("blog.acme.test") }
        assertTrue(created.active)
        api.call { SupportApi.deactivateWebsite(created.id) }
        assertFalse(api.call { SupportApi.getWebsiteSettings(created.id) }.active)
        api.call { SupportApi.activateWebsite(created.id) }
        assertTrue(api.call { SupportApi.getWebsiteSettings(created.id) }.active)
        // The AI switch is checked by reading it back from the website's settings, not from the
        // toggle's answer.
        api.call { SupportApi.toggleWebsiteAi("web_docs", true) }
        assertTrue(api.call { SupportApi.getWebsiteSettings("web_docs") }.aiEnabled)
        assertEquals(1, api.call { SupportApi.getWebsiteGroups() }.single().websiteCount)
        val invalid = runCatching { api.call { SupportApi.createWebsite("not a domain") } }.exceptionOrNull() as ApiException
        assertEquals(422, invalid.status)
    }

    @Test
    fun snippetsAreResolvedForAWebsite() {
        assertEquals(4, api.call { SupportApi.getSnippets() }.size)
        // Active workspace snippets plus the website's own; inactive and other websites' are left out.
        assertEquals(listOf("thanks", "refund"), api.call { SupportApi.getResolvedSnippets("web_shop") }.map { it.shortcut })
        // An empty website id still yields the active workspace snippets, just none that belong to
        // a website.
        assertEquals(listOf("thanks"), api.call { SupportApi.getResolvedSnippets("") }.map { it.shortcut })
    }

    @Test
    fun workspaceBillingNotificationsAndAvailability() {
        assertEquals("Acme Support", api.call { SupportApi.getWorkspaceSettings() }.name)
        val billing = api.call { SupportApi.getBilling() }
        assertEquals("Free", billing.plan?.name)
        assertNull(billing.subscription)

        // Kind 0 is expected to be the notification settings and kind 3 the availability; the
        // casts throw ClassCastException if another type comes back.
        val settings = api.call { SupportApi.loadByKind(0) } as WorkspaceNotificationSettings
        assertTrue(settings.enabled)
        // copy keeps every other field as loaded, so only assigned_only and quiet_hours_start
        // differ in what is saved.
        val saved = api.call { SupportApi.updateNotificationSettings(settings.copy(assigned_only = true, quiet_hours_start = "22:00")) }
        assertTrue(saved.assigned_only)
        // Loading again proves the quiet hours were stored, not only returned by the update.
        assertEquals("22:00", (api.call { SupportApi.loadByKind(0) } as WorkspaceNotificationSettings).quiet_hours_start)

        assertEquals("away", api.call { SupportApi.setAvailability("away") }.status)
        assertEquals("away", (api.call { SupportApi.loadByKind(3) } as AvailabilityResponse).status)
        // An availability the server does not know is refused with 422.
        assertEquals(422, (runCatching { api.call { SupportApi.setAvailability("sleeping") } }.exceptionOrNull() as ApiException).status)
    }

    @Test
    fun workspacesAreListedCreatedAndSwitched() {
        assertEquals(listOf("Acme Support", "Side Project"), api.call { SupportApi.getWorkspaces() }.map { it.name })
        val created = api.call { SupportApi.createWorkspace("Third") }
        assertEquals("owner", created.role)
        // Switching changes both the client's ApiClient.workspaceId and the user's current
        // workspace on the server; later calls then see ws_side's data.
        api.call { SupportApi.switchWorkspace("ws_side") }
        assertEquals("ws_side", ApiClient.workspaceId)
        assertEquals("ws_side", api.user("owner@acme.test").currentWorkspaceId)
        assertTrue(api.call { SupportApi.getWebsites() }.isEmpty())
        val ws = api.call { SupportApi.getWorkspaceToken() }
        assertEquals(api.server.origin.replaceFirst("http", "ws") + "/ws", ws.wsUrl)
        val outsider = ApiSession("adam@acme.test")
        // A user without access to ws_side is refused with 403.
        assertEquals(403, (runCatching { outsider.call { SupportApi.switchWorkspace("ws_side") } }.exceptionOrNull() as ApiException).status)
        outsider.close()
    }
}
