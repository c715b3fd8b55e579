/*
 * Converts ConversationDetail to and from a 23-element structure. It covers the conversation's id,
 * state flags, website, visitor, assignee, handlers, AI settings and quality rating, tags and
 * creation time. The descriptor fixes each element's name and index, and serialize,
 * childSerializers and deserialize all use those same indices, so an element added or moved must
 * change in all three. The two list elements, handlers at 13 and tags at 21, take their
 * serializers from ConversationDetail.childSerializers instead of building them here. Deserialize
 * collects a bit mask of the elements it read and passes it, with the raw values, to the model's
 * constructor.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ConversationDetailSerializer : GeneratedSerializer<ConversationDetail> {
    /**
     * The boolean in each addElement marks the element optional. id is the only element passed
     * false, and the count 23 must equal the number of addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.ConversationDetail", this, 23).apply {
        addElement("id", false)
        addElement("category", true)
        addElement("status", true)
        addElement("needs_attention", true)
        addElement("is_starred", true)
        addElement("subject", true)
        addElement("message_count", true)
        addElement("website_id", true)
        addElement("website_name", true)
        addElement("website_domain", true)
        addElement("visitor", true)
        addElement("assigned_user_id", true)
        addElement("assigned_user_name", true)
        addElement("handlers", true)
        addElement("ai_paused", true)
        addElement("ai_enabled", true)
        addElement("ai_paused_until", true)
        addElement("has_ai_response", true)
        addElement("ai_quality_rating", true)
        addElement("ai_quality_remarks", true)
        addElement("ai_quality_rated_by_name", true)
        addElement("tags", true)
        addElement("created_at", true)
    }

    /**
     * Reads every property into a local first, then writes the elements in descriptor order. id is
     * written unconditionally; each other element is written only when it differs from its default
     * or the format asks for defaults.
     */
    override fun serialize(encoder: Encoder, value: ConversationDetail) {
        val id = value.id
        val category = value.category
        val status = value.status
        val needsAttention = value.needs_attention
        val isStarred = value.is_starred
        val subject = value.subject
        val messageCount = value.message_count
        val websiteId = value.website_id
        val websiteName = value.website_name
        val websiteDomain = value.website_domain
        val visitor = value.visitor
        val assignedUserId = value.assigned_user_id
        val assignedUserName = value.assigned_user_name
        val handlers = value.handlers
        val aiPaused = value.ai_paused
        val aiEnabled = value.ai_enabled
        val aiPausedUntil = value.ai_paused_until
        val hasAiResponse = value.has_ai_response
        val aiQualityRating = value.ai_quality_rating
        val aiQualityRemarks = value.ai_quality_remarks
        val aiQualityRatedByName = value.ai_quality_rated_by_name
        val tags = value.tags
        val createdAt = value.created_at
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Entries are lazily held serializers. Only indices 13 and 21 are used here, and .value is
        // taken at the point of use.
        val serializers = ConversationDetail.childSerializers
        // id has no default to compare against, so it is always written.
        output.encodeStringElement(desc, 0, id)
        // Optional elements holding their default are written only when the format asks for defaults
        if (output.shouldEncodeElementDefault(desc, 1) || category != "chat") {
            output.encodeStringElement(desc, 1, category)
        }
        if (output.shouldEncodeElementDefault(desc, 2) || status != "open") {
            output.encodeStringElement(desc, 2, status)
        }
        // Boolean flags such as needs_attention and is_starred count false as their default, so
        // only true is written unless defaults are requested.
        if (output.shouldEncodeElementDefault(desc, 3) || needsAttention) {
            output.encodeBooleanElement(desc, 3, needsAttention)
        }
        if (output.shouldEncodeElementDefault(desc, 4) || isStarred) {
            output.encodeBooleanElement(desc, 4, isStarred)
        }
        if (output.shouldEncodeElementDefault(desc, 5) || subject != null) {
            output.encodeNullableSerializableElement(desc, 5, String.serializer(), subject)
        }
        // A message count of 0 counts as the default and is omitted with defaults off.
        if (output.shouldEncodeElementDefault(desc, 6) || messageCount != 0) {
            output.encodeIntElement(desc, 6, messageCount)
        }
        if (output.shouldEncodeElementDefault(desc, 7) || websiteId != null) {
            output.encodeNullableSerializableElement(desc, 7, String.serializer(), websiteId)
        }
        if (output.shouldEncodeElementDefault(desc, 8) || websiteName != null) {
            output.encodeNullableSerializableElement(desc, 8, String.serializer(), websiteName)
        }
        if (output.shouldEncodeElementDefault(desc, 9) || websiteDomain != null) {
            output.encodeNullableSerializableElement(desc, 9, String.serializer(), websiteDomain)
        }
        if (output.shouldEncodeElementDefault(desc, 10) || visitor != null) {
            output.encodeNullableSerializableElement(desc, 10, VisitorInfoSerializer, visitor)
        }
        if (output.shouldEncodeElementDefault(desc, 11) || assignedUserId != null) {
            output.encodeNullableSerializableElement(desc, 11, Int.serializer(), assignedUserId)
        }
        if (output.shouldEncodeElementDefault(desc, 12) || assignedUserName != null) {
            output.encodeNullableSerializableElement(desc, 12, String.serializer(), assignedUserName)
        }
        if (output.shouldEncodeElementDefault(desc, 13) || handlers != null) {
            // handlers defaults to null and goes through the nullable path. The cast lets the
            // shared list serializer accept the value typed as Any.
            output.encodeNullableSerializableElement(desc, 13, serializers[13].value as KSerializer<Any>, handlers)
        }
        if (output.shouldEncodeElementDefault(desc, 14) || aiPaused) {
            output.encodeBooleanElement(desc, 14, aiPaused)
        }
        if (output.shouldEncodeElementDefault(desc, 15) || aiEnabled) {
            // ai_enabled is compared against false like the other flags, so false is the value
            // omitted here.
            output.encodeBooleanElement(desc, 15, aiEnabled)
        }
        if (output.shouldEncodeElementDefault(desc, 16) || aiPausedUntil != null) {
            output.encodeNullableSerializableElement(desc, 16, String.serializer(), aiPausedUntil)
        }
        if (output.shouldEncodeElementDefault(desc, 17) || hasAiResponse) {
            output.encodeBooleanElement(desc, 17, hasAiResponse)
        }
        if (output.shouldEncodeElementDefault(desc, 18) || aiQualityRating != null) {
            output.encodeNullableSerializableElement(desc, 18, Int.serializer(), aiQualityRating)
        }
        if (output.shouldEncodeElementDefault(desc, 19) || aiQualityRemarks != null) {
            output.encodeNullableSerializableElement(desc, 19, String.serializer(), aiQualityRemarks)
        }
        if (output.shouldEncodeElementDefault(desc, 20) || aiQualityRatedByName != null) {
            output.encodeNullableSerializableElement(desc, 20, String.serializer(), aiQualityRatedByName)
        }
        // tags defaults to an empty list and is compared by content, so any empty list is omitted.
        // It uses the non-nullable path because childSerializers lists it without a nullable
        // wrapper.
        if (output.shouldEncodeElementDefault(desc, 21) || tags != emptyList<Any?>()) {
            output.encodeSerializableElement(desc, 21, serializers[21].value as KSerializer<Any?>, tags)
        }
        if (output.shouldEncodeElementDefault(desc, 22) || createdAt != null) {
            output.encodeNullableSerializableElement(desc, 22, String.serializer(), createdAt)
        }
        output.endStructure(desc)
    }

    /**
     * Returns one serializer per element in descriptor order. A wrong order or count would pair
     * elements with the wrong serializer. The nullable wrappers sit exactly on the elements that
     * deserialize reads through decodeNullableSerializableElement.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = ConversationDetail.childSerializers
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            Boolean.serializer(),
            Boolean.serializer(),
            stringSerializer.nullable,
            Int.serializer(),
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            VisitorInfoSerializer.nullable,
            Int.serializer().nullable,
            stringSerializer.nullable,
            (serializers[13].value as KSerializer<Any>).nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            stringSerializer.nullable,
            Boolean.serializer(),
            Int.serializer().nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            serializers[21].value,
            stringSerializer.nullable
        )
    }

    /**
     * Every local starts as null, false or 0. An element missing from the input leaves its local
     * at that start value with its mask bit clear, so the mask is what tells an absent element
     * from one read as null, false or 0.
     */
    override fun deserialize(decoder: Decoder): ConversationDetail {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val serializers = ConversationDetail.childSerializers
        var id : String? = null
        var category : String? = null
        var assignedUserId : Int? = null
        var status : String? = null
        var subject : String? = null
        var visitor : VisitorInfo? = null
        var websiteId : String? = null
        var handlers : List<*>? = null
        var websiteName : String? = null
        var aiQualityRating : Int? = null
        var websiteDomain : String? = null
        var assignedUserName : String? = null
        var aiPausedUntil : String? = null
        var aiQualityRemarks : String? = null
        var aiQualityRatedByName : String? = null
        var tags : List<*>? = null
        var createdAt : String? = null
        // Bit mask of the elements read from the input
        var seen = 0
        var running = true
        var needsAttention = false
        var isStarred = false
        var messageCount = 0
        var aiPaused = false
        var aiEnabled = false
        var hasAiResponse = false
        while (running) {
            // Elements arrive in input order, not descriptor order. -1 ends the loop, and any
            // index outside 0..22 throws UnknownFieldException.
            when (val index = input.decodeElementIndex(desc)) {
                -1 -> running = false
                0 -> {
                    id = input.decodeStringElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    category = input.decodeStringElement(desc, 1)
                    seen = seen or 2
                }
                2 -> {
                    status = input.decodeStringElement(desc, 2)
                    seen = seen or 4
                }
                3 -> {
                    needsAttention = input.decodeBooleanElement(desc, 3)
                    seen = seen or 8
                }
                4 -> {
                    isStarred = input.decodeBooleanElement(desc, 4)
                    seen = seen or 16
                }
                5 -> {
                    // Each nullable element passes its current local as the previous value, so a
                    // key that appears twice is decoded with the first result available to the
                    // serializer.
                    subject = input.decodeNullableSerializableElement(desc, 5, String.serializer(), subject)
                    seen = seen or 32
                }
                6 -> {
                    messageCount = input.decodeIntElement(desc, 6)
                    seen = seen or 64
                }
                7 -> {
                    websiteId = input.decodeNullableSerializableElement(desc, 7, String.serializer(), websiteId)
                    seen = seen or 128
                }
                8 -> {
                    websiteName = input.decodeNullableSerializableElement(desc, 8, String.serializer(), websiteName)
                    seen = seen or 256
                }
                9 -> {
                    websiteDomain = input.decodeNullableSerializableElement(desc, 9, String.serializer(), websiteDomain)
                    seen = seen or 512
                }
                10 -> {
                    visitor = input.decodeNullableSerializableElement(desc, 10, VisitorInfoSerializer, visitor)
                    seen = seen or 1024
                }
                11 -> {
                    assignedUserId = input.decodeNullableSerializableElement(desc, 11, Int.serializer(), assignedUserId)
                    seen = seen or 2048
                }
                12 -> {
                    assignedUserName = input.decodeNullableSerializableElement(desc, 12, String.serializer(), assignedUserName)
                    seen = seen or 4096
                }
                13 -> {
                    // The shared list serializer is typed loosely, so its result is cast back to a
                    // list before being stored.
                    handlers = input.decodeNullableSerializableElement(desc, 13, serializers[13].value, handlers) as List<*>?
                    seen = seen or 8192
                }
                14 -> {
                    aiPaused = input.decodeBooleanElement(desc, 14)
                    seen = seen or 16384
                }
                15 -> {
                    aiEnabled = input.decodeBooleanElement(desc, 15)
                    seen = seen or 32768
                }
                16 -> {
                    aiPausedUntil = input.decodeNullableSerializableElement(desc, 16, String.serializer(), aiPausedUntil)
                    seen = seen or 65536
                }
                17 -> {
                    // Flags are read through the primitive boolean path, so a null in the input
                    // for them is not accepted here.
                    hasAiResponse = input.decodeBooleanElement(desc, 17)
                    seen = seen or 131072
                }
                18 -> {
                    aiQualityRating = input.decodeNullableSerializableElement(desc, 18, Int.serializer(), aiQualityRating)
                    seen = seen or 262144
                }
                19 -> {
                    aiQualityRemarks = input.decodeNullableSerializableElement(desc, 19, String.serializer(), aiQualityRemarks)
                    seen = seen or 524288
                }
                20 -> {
                    aiQualityRatedByName = input.decodeNullableSerializableElement(desc, 20, String.serializer(), aiQualityRatedByName)
                    seen = seen or 1048576
                }
                21 -> {
                    // tags uses the non-nullable decode path, matching its entry in
                    // childSerializers, and passes the earlier list as the previous value.
                    tags = input.decodeSerializableElement(desc, 21, serializers[21].value, tags) as List<*>?
                    seen = seen or 2097152
                }
                22 -> {
                    createdAt = input.decodeNullableSerializableElement(desc, 22, String.serializer(), createdAt)
                    seen = seen or 4194304
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure must follow the loop so the decoder can close the structure before the
        // object is built from the collected locals.
        input.endStructure(desc)
        // Arguments follow descriptor order, with the mask first. Values are passed as read, so id
        // is still null here if it never appeared in the input.
        return ConversationDetail(seen, id, category, status, needsAttention, isStarred, subject, messageCount, websiteId, websiteName, websiteDomain, visitor, assignedUserId, assignedUserName, handlers, aiPaused, aiEnabled, aiPausedUntil, hasAiResponse, aiQualityRating, aiQualityRemarks, aiQualityRatedByName, tags, createdAt)
    }
}
