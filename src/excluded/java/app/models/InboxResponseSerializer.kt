/*
 * Converts InboxResponse to and from a structured format element by element, using
 * kotlinx.serialization's composite encoder and decoder. The descriptor fixes seven optional
 * elements. Their positions are the indices used by childSerializers, deserialize and serialize,
 * so all three must keep the same order. Decoding reads elements in whatever order the input gives
 * them, records each one it finds in a bitmask, and hands that mask with the values to the
 * InboxResponse constructor. Encoding writes elements in index order and leaves out any that
 * equals its default, unless the format asks for defaults.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object InboxResponseSerializer : GeneratedSerializer<InboxResponse> {
    /**
     * Each of the seven elements is marked optional by the true argument. The names given here are
     * the keys that are read and written; for example, perPage appears as per_page.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.InboxResponse", InboxResponseSerializer, 7).also { desc ->
            desc.addElement("conversations", true)
            desc.addElement("total", true)
            desc.addElement("page", true)
            desc.addElement("per_page", true)
            desc.addElement("counts", true)
            desc.addElement("agents", true)
            desc.addElement("realtime", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Returns one serializer per element index. The list serializers at indices 0 and 5 come
        // from InboxResponse's lazy array and are forced through value; the others are fixed
        // objects.
        val lazySerializers = InboxResponse.`$childSerializers`
        val intSerializer = IntSerializer
        return arrayOf(lazySerializers[0].value as KSerializer<*>, intSerializer, intSerializer, intSerializer, InboxCountsSerializer, lazySerializers[5].value as KSerializer<*>, RealtimeSettingsSerializer)
    }

    override fun deserialize(decoder: Decoder): InboxResponse {
        val lazySerializers = InboxResponse.`$childSerializers`
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // One bit per element that was present in the input
        var seen = 0
        // Elements that are absent keep these starting values. For example, input holding only
        // total and page leaves seen at 2 or 4 = 6.
        var total = 0
        var page = 0
        var perPage = 0
        var conversations: List<Any?>? = null
        var counts: InboxCounts? = null
        var agents: List<Any?>? = null
        var realtime: RealtimeSettings? = null
        var decoding = true
        while (decoding) {
            // Indices follow the descriptor's element order. DECODE_DONE ends the loop, and any
            // index above 6 raises UnknownFieldException.
            when (val idx = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> {
                    conversations = composite.decodeSerializableElement(desc, idx, lazySerializers[0].value as KSerializer<List<Any?>>, conversations)
                    seen = seen or 1
                }
                1 -> {
                    total = composite.decodeIntElement(desc, idx)
                    seen = seen or 2
                }
                2 -> {
                    page = composite.decodeIntElement(desc, idx)
                    seen = seen or 4
                }
                3 -> {
                    perPage = composite.decodeIntElement(desc, idx)
                    seen = seen or 8
                }
                4 -> {
                    counts = composite.decodeSerializableElement(desc, idx, InboxCountsSerializer, counts)
                    seen = seen or 16
                }
                5 -> {
                    agents = composite.decodeSerializableElement(desc, idx, lazySerializers[5].value as KSerializer<List<Any?>>, agents)
                    seen = seen or 32
                }
                6 -> {
                    realtime = composite.decodeSerializableElement(desc, idx, RealtimeSettingsSerializer, realtime)
                    seen = seen or 64
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        // endStructure closes the object only after the loop has finished. The constructor then
        // gets the seen mask first, ahead of the seven values.
        composite.endStructure(desc)
        return InboxResponse(seen, conversations, total, page, perPage, counts, agents, realtime)
    }

    override fun serialize(encoder: Encoder, value: InboxResponse) {
        val realtime = value.realtime
        val agents = value.agents
        val counts = value.counts
        val perPage = value.perPage
        val page = value.page
        val total = value.total
        val conversations = value.conversations
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val lazySerializers = InboxResponse.`$childSerializers`
        val empty = emptyList<Any?>()
        // Each element is written only when the format requests defaults or the value differs from
        // the default it is compared with: an empty list here, then 0, 1, 50, a new InboxCounts()
        // and a new RealtimeSettings(). For example, page 1 with perPage 50 writes neither key
        // unless defaults are requested.
        if (composite.shouldEncodeElementDefault(desc, 0) || conversations != empty) {
            composite.encodeSerializableElement(desc, 0, lazySerializers[0].value as KSerializer<Any?>, conversations)
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || total != 0) {
            composite.encodeIntElement(desc, 1, total)
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || page != 1) {
            composite.encodeIntElement(desc, 2, page)
        }
        if (composite.shouldEncodeElementDefault(desc, 3) || perPage != 50) {
            composite.encodeIntElement(desc, 3, perPage)
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || counts != InboxCounts()) {
            composite.encodeSerializableElement(desc, 4, InboxCountsSerializer, counts)
        }
        if (composite.shouldEncodeElementDefault(desc, 5) || agents != empty) {
            composite.encodeSerializableElement(desc, 5, lazySerializers[5].value as KSerializer<Any?>, agents)
        }
        if (composite.shouldEncodeElementDefault(desc, 6) || realtime != RealtimeSettings()) {
            composite.encodeSerializableElement(desc, 6, RealtimeSettingsSerializer, realtime)
        }
        composite.endStructure(desc)
    }
}
