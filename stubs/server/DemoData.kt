// Stand-in for the app's backend: the records the stand-in server keeps in memory, and the demo
// workspace it starts with (see README).
package server

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

data class Workspace(val id: String, var name: String, val slug: String, val createdAt: String = Clock.ago(90 * 24 * 60))

class User(
    val id: Int,
    var name: String,
    var email: String,
    var password: String,
    val roles: MutableMap<String, String>,
    var currentWorkspaceId: String,
    /** TOTP secret; null while two-factor is off. */
    val twoFactorSecret: ByteArray? = null,
    val recoveryCodes: MutableSet<String> = mutableSetOf(),
) {
    val uuid: String = UUID.nameUUIDFromBytes("user-$id".toByteArray()).toString()
    var availability = "online"
    var preferredLanguage: String? = "en"
    val createdAt = Clock.ago(60 * 24 * 60)
    var notificationSettings = NotificationSettings()
}

data class NotificationSettings(
    val enabled: Boolean = true,
    val assignedOnly: Boolean = false,
    val humanHandoff: Boolean = true,
    val nonAiMessages: Boolean = true,
    val aiMessages: Boolean = false,
    val quietHoursStart: String? = null,
    val quietHoursEnd: String? = null,
)

data class Visitor(
    val id: String,
    val workspaceId: String,
    val name: String?,
    val email: String?,
    val browser: String,
    val os: String,
    val deviceType: String,
    val city: String,
    val countryCode: String,
    val language: String,
    val firstSeenAt: String,
    var lastSeenAt: String,
    var currentPage: String?,
    val ipAddress: String,
    var online: Boolean,
)

data class Website(
    val id: String,
    val workspaceId: String,
    var name: String,
    val domain: String,
    val color: String?,
    var aiEnabled: Boolean,
    var active: Boolean,
    val groupId: String?,
    val createdAt: String,
)

data class WebsiteGroup(val id: String, val workspaceId: String, val name: String, val description: String?, val color: String?)

class Conversation(
    val id: String,
    val workspaceId: String,
    val websiteId: String,
    val visitorId: String,
    val category: String,
    var status: String,
    var needsAttention: Boolean,
    val subject: String?,
    var assignedUserId: Int?,
    var aiPaused: Boolean,
    val createdAt: String,
    val tags: List<Triple<String, String, String?>> = emptyList(),
) {
    val starredBy = mutableSetOf<Int>()
    val handlers = mutableListOf<Int>()
    var aiQualityRating: Int? = null
    var aiQualityRemarks: String? = null
    var aiQualityRatedBy: Int? = null
}

class Message(
    val id: String,
    val conversationId: String,
    val sequence: Int,
    val senderType: String,
    val senderId: String?,
    val senderName: String?,
    var content: String?,
    val contentType: String,
    val attachments: List<Attachment>,
    val isInternal: Boolean,
    val createdAt: String,
) {
    var editedAt: String? = null
}

/** A file sent with a message; it is served from the server's /files/[key]. */
data class Attachment(val key: String, val filename: String, val contentType: String, val size: Int)

data class Insight(val messageId: String, val status: String, val summary: String?, val extractedText: String?, val model: String?, val updatedAt: String)

data class Snippet(
    val id: String,
    val workspaceId: String,
    val shortcut: String,
    val title: String,
    val content: String,
    val category: String?,
    val active: Boolean,
    val websiteId: String?,
)

class Upload(val key: String, val filename: String, val contentType: String, val size: Int) {
    var bytes: ByteArray? = null
}

/** Times are kept as ISO-8601 text, relative to the moment the server starts. */
object Clock {
    fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()
    fun ago(minutes: Long): String = Instant.now().minus(minutes, ChronoUnit.MINUTES).truncatedTo(ChronoUnit.SECONDS).toString()
}

/** The demo workspace: its people, websites, visitors, conversations, messages and snippets. */
class DemoData {
    val workspaces = mutableListOf(Workspace("ws_acme", "Acme Support", "acme"), Workspace("ws_side", "Side Project", "side"))
    val users = mutableListOf(
        User(1, "Olivia Owner", StandInServer.DEMO_EMAIL, StandInServer.DEMO_PASSWORD, mutableMapOf("ws_acme" to "owner", "ws_side" to "owner"), "ws_acme"),
        User(2, "Adam Agent", "adam@acme.test", "adam-password", mutableMapOf("ws_acme" to "agent"), "ws_acme"),
        User(3, "Bea Admin", "bea@acme.test", "bea-password", mutableMapOf("ws_acme" to "admin"), "ws_acme"),
        User(
            4, "Tom Twofactor", StandInServer.TWO_FACTOR_EMAIL, "twofactor-password", mutableMapOf("ws_acme" to "agent"), "ws_acme",
            twoFactorSecret = "stand-in-totp-secret".toByteArray(), recoveryCodes = mutableSetOf("recovery-one", "recovery-two"),
        ),
    ).also { it[2].availability = "away"; it[3].availability = "offline" }

    val groups = mutableListOf(WebsiteGroup("grp_stores", "ws_acme", "Stores", "Shop fronts", "#0EA5E9"))
    val websites = mutableListOf(
        Website("web_shop", "ws_acme", "Acme Shop", "shop.acme.test", "#F59E0B", aiEnabled = true, active = true, groupId = "grp_stores", createdAt = Clock.ago(80 * 24 * 60)),
        Website("web_docs", "ws_acme", "Acme Docs", "docs.acme.test", "#10B981", aiEnabled = false, active = true, groupId = null, createdAt = Clock.ago(70 * 24 * 60)),
    )

    val visitors = mutableListOf(
        Visitor("vis_1", "ws_acme", "Maria Lopez", "maria@example.test", "Chrome", "Android", "mobile", "Madrid", "ES", "es", Clock.ago(3 * 24 * 60), Clock.ago(2), "/checkout", "127.0.0.11", online = true),
        Visitor("vis_2", "ws_acme", "Jonas Berg", "jonas@example.test", "Firefox", "Windows", "desktop", "Oslo", "NO", "nb", Clock.ago(8 * 24 * 60), Clock.ago(30), "/pricing", "127.0.0.12", online = true),
        Visitor("vis_3", "ws_acme", null, null, "Safari", "iOS", "mobile", "Lyon", "FR", "fr", Clock.ago(2 * 24 * 60), Clock.ago(26 * 60), null, "127.0.0.13", online = false),
        Visitor("vis_4", "ws_acme", "Priya Shah", "priya@example.test", "Edge", "macOS", "desktop", "London", "GB", "en", Clock.ago(20 * 24 * 60), Clock.ago(3 * 24 * 60), null, "127.0.0.14", online = false),
    )

    val conversations = mutableListOf(
        Conversation("conv_1", "ws_acme", "web_shop", "vis_1", "question", "open", needsAttention = true, subject = "Order not arrived", assignedUserId = null, aiPaused = false, createdAt = Clock.ago(40),
            tags = listOf(Triple("tag_ship", "Shipping", "#F97316"))),
        Conversation("conv_2", "ws_acme", "web_shop", "vis_2", "issue", "open", needsAttention = false, subject = "Refund for damaged item", assignedUserId = 1, aiPaused = true, createdAt = Clock.ago(3 * 60)),
        Conversation("conv_3", "ws_acme", "web_docs", "vis_3", "question", "pending", needsAttention = false, subject = "API limits", assignedUserId = 2, aiPaused = false, createdAt = Clock.ago(26 * 60)),
        Conversation("conv_4", "ws_acme", "web_docs", "vis_4", "feedback", "resolved", needsAttention = false, subject = "Great docs", assignedUserId = 3, aiPaused = false, createdAt = Clock.ago(4 * 24 * 60)),
    ).also { list ->
        list[1].handlers += 1
        list[2].handlers += 2
        list[3].handlers += 3
        list[1].starredBy += 1
    }

    val messages = mutableListOf<Message>()
    val insights = mutableListOf<Insight>()

    init {
        fun add(conv: String, minutesAgo: Long, type: String, sender: User?, content: String, internal: Boolean = false, attachments: List<Attachment> = emptyList()) {
            val seq = messages.count { it.conversationId == conv } + 1
            val visitorName = conversations.first { it.id == conv }.visitorId.let { v -> visitors.first { it.id == v }.name }
            messages += Message(
                "msg_${messages.size + 1}", conv, seq, type,
                senderId = sender?.id?.toString() ?: if (type == "visitor") conversations.first { it.id == conv }.visitorId else null,
                senderName = sender?.name ?: if (type == "bot") "Acme AI" else visitorName,
                content = content, contentType = if (attachments.isEmpty()) "text" else "attachment",
                attachments = attachments, isInternal = internal, createdAt = Clock.ago(minutesAgo),
            )
        }
        val owner = users[0]
        add("conv_1", 40, "visitor", null, "Hi, my order #1042 has not arrived yet.")
        add("conv_1", 39, "bot", null, "I'm sorry to hear that! Let me check the **tracking** for order #1042.")
        add("conv_1", 5, "visitor", null, "Here is the shipping label.", attachments = listOf(
            Attachment(LABEL.key, LABEL.filename, LABEL.contentType, LABEL.size),
        ))
        add("conv_2", 180, "visitor", null, "The mug I received is broken.")
        add("conv_2", 170, "agent", owner, "Sorry about that, I'll arrange a refund right away.")
        add("conv_2", 169, "agent", owner, "Refund approved by finance.", internal = true)
        add("conv_2", 60, "visitor", null, "Thanks, when will I see the money?")
        add("conv_3", 26 * 60, "visitor", null, "What are the API rate limits?")
        add("conv_3", 26 * 60 - 1, "bot", null, "The API allows 100 requests per minute per key.")
        add("conv_4", 4 * 24 * 60, "visitor", null, "Just wanted to say the docs are great!")
        add("conv_4", 4 * 24 * 60 - 5, "agent", users[2], "Thank you, Priya!")
        insights += Insight(messages.first { it.attachments.isNotEmpty() }.id, "complete", "A shipping label for order 1042.", "ORDER 1042 SHIP TO M. LOPEZ", "vision-stand-in", Clock.ago(4))
    }

    /** The seeded image: a plain shipping-label placeholder. */
    val seededUploads = listOf(LABEL)

    val snippets = mutableListOf(
        Snippet("snp_1", "ws_acme", "thanks", "Thank you", "Thanks for reaching out! Is there anything else I can help with?", "general", active = true, websiteId = null),
        Snippet("snp_2", "ws_acme", "refund", "Refund policy", "Refunds are issued within 5 business days to the original payment method.", "billing", active = true, websiteId = "web_shop"),
        Snippet("snp_3", "ws_acme", "limits", "API limits", "The API allows 100 requests per minute per key.", "docs", active = true, websiteId = "web_docs"),
        Snippet("snp_4", "ws_acme", "old", "Old greeting", "Hello!", null, active = false, websiteId = null),
    )
}

private val LABEL = Upload("uploads/label-1042.png", "label-1042.png", "image/png", 0).let { empty ->
    val image = java.awt.image.BufferedImage(64, 40, java.awt.image.BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { color = java.awt.Color(0xF5, 0x9E, 0x0B); fillRect(0, 0, 64, 40); dispose() }
    val bytes = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    Upload(empty.key, empty.filename, empty.contentType, bytes.size).also { it.bytes = bytes }
}
