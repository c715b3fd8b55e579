/*
 * Reads and writes DashboardSummary as a structure of six optional, nullable elements. Three are
 * nested stats objects with their own serializers, then come the recent_activity list, an Int
 * count of visitors online and a Double average response time. The descriptor gives names and
 * indices 0 to 5, and childSerializers, deserialize and serialize all use that same index order.
 * The serializer for recent_activity is not named here but read from slot 3 of
 * DashboardSummary.childSerializers, so that array must keep a non-null entry at index 3.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Serializer(forClass = DashboardSummary::class)
object DashboardSummarySerializer : GeneratedSerializer<DashboardSummary> {
  /**
   * Six elements, all flagged optional, so any may be missing from input; the count passed to the
   * constructor must equal the number of addElement calls.
   */
  override final val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(DashboardSummary::class.java.canonicalName, this, 6).apply {
        addElement("conversations", true)
        addElement("ai", true)
        addElement("team", true)
        addElement("recent_activity", true)
        addElement("visitors_online", true)
        addElement("response_time_avg", true)
      }

  override final fun childSerializers(): Array<KSerializer<*>> {
      val typeArgsList = DashboardSummary.childSerializers
      // Index 3 uses the serializer from DashboardSummary.childSerializers; the `!!` throws a
      // NullPointerException if that slot is null.
      return arrayOf(ConversationStatsSerializer.nullable, AiStatsSerializer.nullable,
      TeamStatsSerializer.nullable,
      typeArgsList[3]!!.value.nullable, Int.serializer().nullable, Double.serializer().nullable)
  }

  override final fun deserialize(decoder: Decoder): DashboardSummary {
      val typeArgsList = DashboardSummary.childSerializers
      val dec = decoder.beginStructure(descriptor)
      var conversations: ConversationStats? = null
      var ai: AiStats? = null
      var team: TeamStats? = null
      var recent_activity: List<Any>? = null
      var visitors_online: Int? = null
      var response_time_avg: Double? = null
      // Fills locals as indices arrive. For input holding only "visitors_online": 12 and "ai":
      // null, the loop sets index 4 to 12 and index 1 to null, and the other four stay null.
      // Indices outside 0..5 throw UnknownFieldException.
      loop1@ while (true) {
        when (val index = dec.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break@loop1
          0 -> conversations = dec.decodeNullableSerializableElement(descriptor, 0,
              ConversationStatsSerializer, conversations)
          1 -> ai = dec.decodeNullableSerializableElement(descriptor, 1, AiStatsSerializer, ai)
          2 -> team = dec.decodeNullableSerializableElement(descriptor, 2, TeamStatsSerializer, team)
          3 -> recent_activity = dec.decodeNullableSerializableElement(descriptor, 3,
              typeArgsList[3]!!.value, recent_activity)
          4 -> visitors_online = dec.decodeNullableSerializableElement(descriptor, 4, Int.serializer(),
              visitors_online)
          5 -> response_time_avg = dec.decodeNullableSerializableElement(descriptor, 5,
              Double.serializer(), response_time_avg)
          else -> throw UnknownFieldException(index)
        }
      }
      dec.endStructure(descriptor)
      // Any element absent from input stays null in the built summary; no field is required.
      return DashboardSummary(conversations = conversations, ai = ai, team = team,
          recent_activity = recent_activity, visitors_online = visitors_online,
          response_time_avg = response_time_avg)
  }

  override final fun serialize(encoder: Encoder, `value`: DashboardSummary) {
      val typeArgsList = DashboardSummary.childSerializers
      // Elements go out in index order; each null is skipped unless the encoder asks for default
      // values, in which case it is written as null.
      val enc = encoder.beginStructure(descriptor)
      if (!enc.shouldEncodeElementDefault(descriptor, 0) && value.conversations == null) {
        // Do nothing
      } else {
        enc.encodeNullableSerializableElement(descriptor, 0,
            ConversationStatsSerializer, value.conversations)
      }
      if (!enc.shouldEncodeElementDefault(descriptor, 1) && value.ai == null) {
        // Do nothing
      } else {
        enc.encodeNullableSerializableElement(descriptor, 1, AiStatsSerializer, value.ai)
      }
      if (!enc.shouldEncodeElementDefault(descriptor, 2) && value.team == null) {
        // Do nothing
      } else {
        enc.encodeNullableSerializableElement(descriptor, 2, TeamStatsSerializer, value.team)
      }
      if (!enc.shouldEncodeElementDefault(descriptor, 3) && value.recent_activity == null) {
        // Do nothing
      } else {
        enc.encodeNullableSerializableElement(descriptor, 3, typeArgsList[3]!!.value,
            value.recent_activity)
      }
      if (!enc.shouldEncodeElementDefault(descriptor, 4) && value.visitors_online == null) {
        // Do nothing
      } else {
        enc.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), value.visitors_online)
      }
      if (!enc.shouldEncodeElementDefault(descriptor, 5) && value.response_time_avg == null) {
        // Do nothing
      } else {
        enc.encodeNullableSerializableElement(descriptor, 5, Double.serializer(),
            value.response_time_avg)
      }
      enc.endStructure(descriptor)
  }
}
