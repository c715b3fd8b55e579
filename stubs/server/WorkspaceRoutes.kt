// Stand-in for the app's backend: dashboards, analytics, visitors, settings, billing and workspaces.
package server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import kotlin.math.roundToInt

internal fun StandInServer.workspaceRoutes(call: StandInServer.Call): MockResponse? {
    val ws = call.workspace
    val user = call.user
    return when {
        call.matches("GET", "dashboard", "summary") -> ok(summary(ws))
        call.matches("GET", "dashboard", "analytics") -> {
            val days = PERIODS[call.query("period") ?: "7d"] ?: return status(422, "Unknown period.")
            ok(analytics(ws, call.query("period") ?: "7d", days))
        }
        call.matches("GET", "dashboard", "visitors") -> ok(visitors(ws, call.query("include_list") == "true"))
        call.matches("GET", "dashboard", "me", "availability") -> ok(buildJsonObject { put("status", user.availability) })
        call.matches("POST", "dashboard", "me", "availability") -> {
            val status = call.text("status")?.takeIf { it in AVAILABILITY } ?: return status(422, "The status is not valid.")
            user.availability = status
            presenceChanged(user)
            ok(buildJsonObject { put("status", status) })
        }
        call.matches("GET", "settings", "snippets") -> ok(buildJsonObject {
            put("snippets", JsonArray(data.snippets.filter { it.workspaceId == ws.id }.map { snippetDetailJson(it) }))
        })
        call.matches("GET", "settings", "snippets", "resolved") -> {
            val site = call.query("website_id")
            // Workspace-wide snippets, plus those of the conversation's website; inactive ones never.
            val list = data.snippets.filter { it.workspaceId == ws.id && it.active && (it.websiteId == null || it.websiteId == site) }
            ok(buildJsonObject {
                put("snippets", JsonArray(list.map { sn ->
                    buildJsonObject {
                        put("id", sn.id)
                        put("shortcut", sn.shortcut)
                        put("title", sn.title)
                        put("content", sn.content)
                        put("category", sn.category)
                    }
                }))
            })
        }
        call.matches("GET", "settings", "team") -> ok(buildJsonObject {
            put("members", JsonArray(users.filter { ws.id in it.roles }.map { memberJson(it, ws) }))
        })
        call.matches("POST", "settings", "team") -> invite(call)
        call.matches("DELETE", "settings", "team", "*") -> {
            val member = users.firstOrNull { it.id.toString() == call.segments[2] && ws.id in it.roles }
            when {
                !call.isAdmin -> status(403, "Only owners and admins can remove people.")
                member == null -> status(404, "No such member.")
                member.roles[ws.id] == "owner" -> status(422, "The owner cannot be removed.")
                else -> { member.roles.remove(ws.id); ok(success()) }
            }
        }
        call.matches("GET", "settings", "websites") -> ok(buildJsonObject {
            put("websites", JsonArray(data.websites.filter { it.workspaceId == ws.id }.map { websiteJson(it) }))
        })
        call.matches("POST", "settings", "websites") -> createWebsite(call)
        call.segments.take(2) == listOf("settings", "websites") && call.segments.size >= 3 -> {
            val site = data.websites.firstOrNull { it.id == call.segments[2] && it.workspaceId == ws.id }
                ?: return status(404, "Website not found.")
            when {
                call.matches("GET", "settings", "websites", "*") -> ok(websiteJson(site))
                !call.isAdmin -> status(403, "Only owners and admins can change websites.")
                call.matches("POST", "settings", "websites", "*", "activate") -> { site.active = true; ok(success()) }
                call.matches("POST", "settings", "websites", "*", "deactivate") -> { site.active = false; ok(success()) }
                call.matches("DELETE", "settings", "websites", "*") -> { data.websites.remove(site); ok(success()) }
                else -> null
            }
        }
        call.matches("POST", "ai", "toggle-website") -> {
            if (!call.isAdmin) return status(403, "Only owners and admins can change the AI.")
            val site = data.websites.firstOrNull { it.id == call.text("website_id") && it.workspaceId == ws.id }
                ?: return status(404, "Website not found.")
            val enabled = call.text("enabled")?.toBooleanStrictOrNull() ?: return status(422, "The enabled field is required.")
            site.aiEnabled = enabled
            ok(success())
        }
        call.matches("GET", "settings", "website-groups") -> ok(buildJsonObject {
            put("groups", JsonArray(data.groups.filter { it.workspaceId == ws.id }.map { g ->
                buildJsonObject {
                    put("id", g.id)
                    put("name", g.name)
                    put("description", g.description)
                    put("color", g.color)
                    put("website_count", data.websites.count { it.groupId == g.id })
                }
            }))
        })
        call.matches("GET", "settings", "workspace") -> ok(buildJsonObject {
            put("id", ws.id)
            put("name", ws.name)
            put("slug", ws.slug)
            put("ai_name", "Acme AI")
            put("plan_name", "Free")
            put("status", "active")
            put("max_agents", 3)
            put("max_team_members", 5)
            put("created_at", ws.createdAt)
        })
        // No subscription has been paid for: the workspace is on the free plan.
        call.matches("GET", "settings", "billing") -> ok(buildJsonObject {
            put("plan", buildJsonObject {
                put("id", "free")
                put("name", "Free")
                put("price_monthly", 0.0)
                put("price_yearly", 0.0)
                put("credits_per_month", 100)
                put("max_agents", 3)
                put("max_team_members", 5)
            })
            put("credits", buildJsonObject {
                val used = data.messages.count { m -> m.senderType == "bot" && data.conversations.any { it.id == m.conversationId && it.workspaceId == ws.id } }
                put("credits_included", 100)
                put("credits_used", used)
                put("credits_remaining", 100 - used)
                put("credit_exhaustion_behavior", "handoff")
                put("period_start", LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).toString())
            })
        })
        call.matches("GET", "settings", "notifications") -> ok(notificationJson(user.notificationSettings))
        call.matches("PUT", "settings", "notifications") -> {
            val b = call.body ?: return status(422, "The settings are required.")
            fun flag(name: String) = (b[name] as? JsonPrimitive)?.content?.toBooleanStrictOrNull()
                ?: throw IllegalArgumentException(name)
            val settings = runCatching {
                NotificationSettings(
                    flag("enabled"), flag("assigned_only"), flag("human_handoff"), flag("non_ai_messages"), flag("ai_messages"),
                    call.text("quiet_hours_start"), call.text("quiet_hours_end"),
                )
            }.getOrElse { return status(422, "The ${it.message} field is required.") }
            user.notificationSettings = settings
            ok(notificationJson(settings))
        }
        call.matches("GET", "workspaces") -> ok(buildJsonObject {
            put("workspaces", JsonArray(workspacesOf(user).map { workspaceJson(it, user) }))
        })
        call.matches("POST", "workspaces") -> {
            val name = call.text("name")?.trim()?.takeIf { it.isNotEmpty() } ?: return status(422, "The name field is required.")
            val created = Workspace("ws_" + UUID.randomUUID().toString().take(8), name, name.lowercase().replace(Regex("[^a-z0-9]+"), "-"))
            workspaces += created
            user.roles[created.id] = "owner"
            ok(workspaceJson(created, user))
        }
        call.matches("POST", "workspaces", "switch", "*") -> {
            val target = workspacesOf(user).firstOrNull { it.id == call.segments[2] }
                ?: return status(403, "You are not a member of this workspace.")
            user.currentWorkspaceId = target.id
            ok(workspaceJson(target, user))
        }
        call.matches("GET", "workspaces", "ws-token") -> {
            val token = UUID.randomUUID().toString()
            wsTokens[token] = user to ws.id
            ok(buildJsonObject {
                put("token", token)
                put("ws_url", origin.replaceFirst("http", "ws") + "/ws")
                put("expires_in", 60)
            })
        }
        else -> null
    }
}

private val PERIODS = mapOf("24h" to 1L, "7d" to 7L, "30d" to 30L, "90d" to 90L)
private val AVAILABILITY = setOf("online", "away", "busy", "offline")

private fun StandInServer.summary(ws: Workspace): JsonObject {
    val all = data.conversations.filter { it.workspaceId == ws.id }
    val today = LocalDate.now(ZoneOffset.UTC).toString()
    val ids = all.map { it.id }.toSet()
    return buildJsonObject {
        put("open_conversations", all.count { it.status == "open" })
        put("unassigned_conversations", all.count { it.status != "resolved" && it.assignedUserId == null })
        put("pending_conversations", all.count { it.status == "pending" })
        put("snoozed_conversations", all.count { it.status == "snoozed" })
        put("online_agents", users.count { ws.id in it.roles && it.availability == "online" })
        put("new_visitors_today", data.visitors.count { it.workspaceId == ws.id && it.firstSeenAt.startsWith(today) })
        put("total_visitors", data.visitors.count { it.workspaceId == ws.id })
        put("messages_today", data.messages.count { it.conversationId in ids && it.createdAt.startsWith(today) })
        put("resolved_today", all.count { it.status == "resolved" && it.createdAt.startsWith(today) })
    }
}

/** Figures for the last [days] days, with the change against the [days] before. */
private fun StandInServer.analytics(ws: Workspace, period: String, days: Long): JsonObject {
    val now = Instant.now()
    val from = now.minus(Duration.ofDays(days))
    val before = from.minus(Duration.ofDays(days))
    fun inRange(time: String, start: Instant, end: Instant) = Instant.parse(time).let { it >= start && it < end }
    val conversations = data.conversations.filter { it.workspaceId == ws.id }
    val ids = conversations.map { it.id }.toSet()
    val messages = data.messages.filter { it.conversationId in ids }
    val visitors = data.visitors.filter { it.workspaceId == ws.id }
    fun convs(start: Instant, end: Instant) = conversations.filter { inRange(it.createdAt, start, end) }
    fun msgs(start: Instant, end: Instant) = messages.filter { inRange(it.createdAt, start, end) }
    fun newVisitors(start: Instant, end: Instant) = visitors.filter { inRange(it.firstSeenAt, start, end) }
    fun aiHandled(list: List<Conversation>) = list.count { c -> messages.any { it.conversationId == c.id && it.senderType == "bot" } && c.assignedUserId == null }
    val current = convs(from, now)
    val currentMessages = msgs(from, now)
    fun trend(now: Int, then: Int) = buildJsonObject {
        put("change", if (then == 0) (if (now == 0) 0.0 else 100.0) else ((now - then) * 1000.0 / then).roundToInt() / 10.0)
        put("direction", if (now > then) "up" else if (now < then) "down" else "flat")
    }
    return buildJsonObject {
        put("period", period)
        put("totals", buildJsonObject {
            put("total_conversations", current.size)
            put("total_messages", currentMessages.size)
            put("new_visitors", newVisitors(from, now).size)
            put("ai_handled_count", aiHandled(current))
            put("ai_escalated_count", current.count { it.aiPaused })
            put("resolution_rate", if (current.isEmpty()) 0.0 else current.count { it.status == "resolved" } * 100.0 / current.size)
        })
        put("daily_trends", buildJsonArray {
            val firstDay = LocalDate.now(ZoneOffset.UTC).minusDays(days - 1)
            for (i in 0 until days) {
                val day = firstDay.plusDays(i).toString()
                add(buildJsonObject {
                    put("date", day)
                    put("conversations_count", current.count { it.createdAt.startsWith(day) })
                    put("messages_count", currentMessages.count { it.createdAt.startsWith(day) })
                    put("new_visitors_count", visitors.count { it.firstSeenAt.startsWith(day) })
                    put("ai_handled_count", aiHandled(current.filter { it.createdAt.startsWith(day) }))
                })
            }
        })
        put("channel_breakdown", buildJsonArray {
            add(buildJsonObject {
                put("channel", "chat")
                put("count", current.size)
            })
        })
        put("trend_comparison", buildJsonObject {
            put("conversations", trend(current.size, convs(before, from).size))
            put("visitors", trend(newVisitors(from, now).size, newVisitors(before, from).size))
            put("total_messages", trend(currentMessages.size, msgs(before, from).size))
            put("ai_handled", trend(aiHandled(current), aiHandled(convs(before, from))))
        })
        put("message_sender_stats", buildJsonObject {
            listOf("visitor", "agent", "bot").forEach { type -> put(type, currentMessages.count { it.senderType == type }) }
        })
        put("device_breakdown", buildJsonArray {
            visitors.groupBy { it.deviceType }.forEach { (type, list) ->
                add(buildJsonObject {
                    put("type", type)
                    put("count", list.size)
                    put("percentage", list.size * 100.0 / visitors.size)
                })
            }
        })
        put("top_countries", buildJsonArray {
            visitors.groupBy { it.countryCode }.entries.sortedByDescending { it.value.size }.take(5).forEach { (code, list) ->
                add(buildJsonObject {
                    put("country_code", code)
                    put("count", list.size)
                })
            }
        })
        put("agent_stats", buildJsonArray {
            users.filter { ws.id in it.roles }.forEach { u ->
                add(buildJsonObject {
                    put("id", u.id)
                    put("name", u.name)
                    put("conversations_handled", current.count { it.assignedUserId == u.id })
                    put("conversations_resolved", current.count { it.assignedUserId == u.id && it.status == "resolved" })
                    put("messages_sent", currentMessages.count { it.senderId == u.id.toString() && it.senderType == "agent" })
                })
            }
        })
        put("category_breakdown", buildJsonObject {
            listOf("question", "feedback", "issue").forEach { cat -> put(cat, current.count { it.category == cat }) }
        })
        put("usage_summary", buildJsonObject {
            val month = LocalDate.now(ZoneOffset.UTC).toString().take(7)
            put("month", month)
            put("current", buildJsonObject {
                put("ai_responses", messages.count { it.senderType == "bot" && it.createdAt.startsWith(month) })
                put("conversations", conversations.count { it.createdAt.startsWith(month) })
                put("messages", messages.count { it.createdAt.startsWith(month) })
            })
        })
    }
}

private fun StandInServer.visitors(ws: Workspace, includeList: Boolean): JsonObject {
    val list = data.visitors.filter { it.workspaceId == ws.id }
    return buildJsonObject {
        put("online", list.count { it.online })
        put("total", list.size)
        if (includeList) {
            put("visitors", JsonArray(list.sortedByDescending { it.lastSeenAt }.map { v ->
                JsonObject(visitorJson(v) + buildJsonObject {
                    put("conversation_count", data.conversations.count { it.visitorId == v.id })
                    put("current_page", v.currentPage)
                    put("is_online", v.online)
                    put("ip_address", v.ipAddress)
                })
            }))
        }
    }
}

private fun StandInServer.invite(call: StandInServer.Call): MockResponse {
    if (!call.isAdmin) return status(403, "Only owners and admins can invite people.")
    val email = call.text("email")?.trim().orEmpty()
    val role = call.text("role").orEmpty()
    if ('@' !in email) return status(422, "The email must be a valid email address.")
    if (role !in setOf("admin", "agent")) return status(422, "The role must be admin or agent.")
    val existing = users.firstOrNull { it.email.equals(email, ignoreCase = true) }
    if (existing != null && call.workspace.id in existing.roles) return status(422, "That person is already in the team.")
    val member = existing ?: User(
        (users.maxOf { it.id } + 1), call.text("name")?.takeIf { it.isNotBlank() } ?: email.substringBefore('@'),
        email, UUID.randomUUID().toString(), mutableMapOf(), call.workspace.id,
    ).also { users += it }
    member.roles[call.workspace.id] = role
    return ok(success())
}

private fun StandInServer.createWebsite(call: StandInServer.Call): MockResponse {
    if (!call.isAdmin) return status(403, "Only owners and admins can add websites.")
    val domain = call.text("domain")?.trim()?.lowercase().orEmpty()
    if (!domain.matches(Regex("[a-z0-9.-]+\\.[a-z]{2,}"))) return status(422, "The domain is not valid.")
    if (data.websites.any { it.domain == domain }) return status(422, "The domain has already been added.")
    val site = Website(
        "web_" + UUID.randomUUID().toString().take(8), call.workspace.id, call.text("name")?.takeIf { it.isNotBlank() } ?: domain,
        domain, call.text("color"), aiEnabled = false, active = true, groupId = null, createdAt = Clock.now(),
    )
    data.websites += site
    return ok(websiteJson(site))
}

private fun StandInServer.websiteJson(w: Website): JsonObject = buildJsonObject {
    put("id", w.id)
    put("name", w.name)
    put("domain", w.domain)
    put("color", w.color)
    put("ai_enabled", w.aiEnabled)
    put("is_active", w.active)
    put("group_id", w.groupId)
    put("group_name", data.groups.firstOrNull { it.id == w.groupId }?.name)
    put("created_at", w.createdAt)
    put("conversation_count", data.conversations.count { it.websiteId == w.id })
}

private fun memberJson(u: User, ws: Workspace): JsonObject = buildJsonObject {
    put("id", u.id.toString())
    put("name", u.name)
    put("email", u.email)
    put("role", u.roles.getValue(ws.id))
    put("is_online", u.availability == "online")
    put("created_at", u.createdAt)
}

private fun snippetDetailJson(s: Snippet): JsonObject = buildJsonObject {
    put("id", s.id)
    put("shortcut", s.shortcut)
    put("title", s.title)
    put("content", s.content)
    put("category", s.category)
    put("is_active", s.active)
    put("scope", if (s.websiteId == null) "workspace" else "website")
    put("website_id", s.websiteId)
}

private fun notificationJson(n: NotificationSettings): JsonObject = buildJsonObject {
    put("enabled", n.enabled)
    put("assigned_only", n.assignedOnly)
    put("human_handoff", n.humanHandoff)
    put("non_ai_messages", n.nonAiMessages)
    put("ai_messages", n.aiMessages)
    put("quiet_hours_start", n.quietHoursStart)
    put("quiet_hours_end", n.quietHoursEnd)
}
