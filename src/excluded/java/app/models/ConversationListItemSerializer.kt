/*
 * Converts ConversationListItem to and from a keyed structure of 26 elements, indices 0 to 25,
 * with snake_case wire names such as needs_attention and last_message_at. The descriptor fixes the
 * names and optionality, childSerializers supplies one serializer per index, deserialize reads
 * elements in whatever order the decoder reports them, and serialize writes them in index order.
 * All four must give a field the same index; moving an element in one place without the others
 * makes decoding put values into the wrong properties or fail. Only id is required, and every
 * other element falls back to a default when its key is absent.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The opt-ins cover GeneratedSerializer, which is internal API, and experimental calls such as
 * shouldEncodeElementDefault used in serialize.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ConversationListItemSerializer : GeneratedSerializer<ConversationListItem> {
  // Element descriptors are taken from childSerializers(), index for index.
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.dalrenia.android.models.ConversationListItem")
      {
      // descriptor is a plain val, so this array is built once, when the object is initialized,
      // and then discarded after the builder has read each element's descriptor from it.
      val children = childSerializers()
      // id is the one element declared without isOptional, which is why deserialize throws
      // MissingFieldException when it is absent and serialize writes it unconditionally.
      element("id", children[0].descriptor)
      element("category", children[1].descriptor, isOptional = true)
      element("status", children[2].descriptor, isOptional = true)
      element("needs_attention", children[3].descriptor, isOptional = true)
      element("is_starred", children[4].descriptor, isOptional = true)
      element("subject", children[5].descriptor, isOptional = true)
      element("last_message_at", children[6].descriptor, isOptional = true)
      element("last_message_preview", children[7].descriptor, isOptional = true)
      element("message_count", children[8].descriptor, isOptional = true)
      element("visitor_name", children[9].descriptor, isOptional = true)
      element("visitor_display_name", children[10].descriptor, isOptional = true)
      element("visitor_email", children[11].descriptor, isOptional = true)
      element("visitor_avatar", children[12].descriptor, isOptional = true)
      element("visitor_country_code", children[13].descriptor, isOptional = true)
      element("visitor_language", children[14].descriptor, isOptional = true)
      element("assigned_user_name", children[15].descriptor, isOptional = true)
      element("assigned_user_id", children[16].descriptor, isOptional = true)
      // handlers is the only element whose serializer comes from
      // ConversationListItem.childSerializers instead of a built-in, so its descriptor is whatever
      // entry 17 of that table describes, wrapped as nullable.
      element("handlers", children[17].descriptor, isOptional = true)
      element("website_name", children[18].descriptor, isOptional = true)
      element("website_domain", children[19].descriptor, isOptional = true)
      element("group_id", children[20].descriptor, isOptional = true)
      element("group_name", children[21].descriptor, isOptional = true)
      element("group_color", children[22].descriptor, isOptional = true)
      element("ai_paused", children[23].descriptor, isOptional = true)
      element("ai_enabled", children[24].descriptor, isOptional = true)
      element("created_at", children[25].descriptor, isOptional = true)
  }

  /**
   * Returns one serializer per element in descriptor order; a nullable wrapper marks an element
   * that may hold null. For example, index 8 is Int.serializer() and index 16 is
   * Int.serializer().nullable, so message_count is always a plain Int while assigned_user_id may
   * be null.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    // Entry 17 of this table is read through .value; deserialize and serialize read the same
    // entry, so all three agree on the handlers serializer.
    val lazySer =  ConversationListItem.childSerializers
    return arrayOf(String.serializer(), String.serializer(), String.serializer(),
            Boolean.serializer(), Boolean.serializer(), String.serializer().nullable,
            String.serializer().nullable, String.serializer().nullable, Int.serializer(),
            String.serializer().nullable, String.serializer().nullable, String.serializer().nullable,
            String.serializer().nullable, String.serializer().nullable,
            String.serializer().nullable, String.serializer().nullable, Int.serializer().nullable,
            lazySer[17].value.nullable, String.serializer().nullable, String.serializer().nullable,
            String.serializer().nullable, String.serializer().nullable, String.serializer().nullable,
            Boolean.serializer(),
            Boolean.serializer(),
            String.serializer().nullable
    )
  }

  /**
   * Keeps the latest value seen for each element while the decoder yields indices, then checks the
   * required id and builds the item once the structure has been closed.
   */
  override fun deserialize(decoder: Decoder): ConversationListItem {
    val dec = decoder.beginStructure(descriptor)
    val lazySer =  ConversationListItem.childSerializers
    var id: String? = null
    // Optional non-null properties start at their defaults (category chat, status open, flags
    // false, messageCount 0), so an absent key leaves the default in place. These values must stay
    // equal to the ones serialize compares against; otherwise an element omitted as default would
    // be read back as something else.
    var category: String? = "chat"
    var status: String? = "open"
    var needsAttention: Boolean? = false
    var isStarred: Boolean? = false
    var subject: String? = null
    var lastMessageAt: String? = null
    var lastMessagePreview: String? = null
    var messageCount: Int? = 0
    var visitorName: String? = null
    var visitorDisplayName: String? = null
    var visitorEmail: String? = null
    var visitorAvatar: String? = null
    var visitorCountryCode: String? = null
    var visitorLanguage: String? = null
    var assignedUserName: String? = null
    var assignedUserId: Int? = null
    var handlers: List<ConversationHandler>? = null
    var websiteName: String? = null
    var websiteDomain: String? = null
    var groupId: String? = null
    var groupName: String? = null
    var groupColor: String? = null
    var aiPaused: Boolean? = false
    var aiEnabled: Boolean? = false
    var createdAt: String? = null
    // The loop ends only on DECODE_DONE. If the decoder reports an index twice, primitive elements
    // keep the later value.
    while(true) {
      when (val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        // id is decoded into a nullable local so that, when the key never appears, the null
        // survives the loop and triggers MissingFieldException below.
        0 -> id = dec.decodeStringElement(descriptor, 0)
        1 -> category = dec.decodeStringElement(descriptor, 1)
        2 -> status = dec.decodeStringElement(descriptor, 2)
        3 -> needsAttention = dec.decodeBooleanElement(descriptor, 3)
        4 -> isStarred = dec.decodeBooleanElement(descriptor, 4)
        // Nullable elements pass the current local as the previous value, so a repeated key is
        // handed what was read before. A null result is a valid final value for these properties.
        5 -> subject = dec.decodeNullableSerializableElement(descriptor, 5, String.serializer(), subject)
        6 -> lastMessageAt = dec.decodeNullableSerializableElement(descriptor, 6, String.serializer(), lastMessageAt)
        7 -> lastMessagePreview = dec.decodeNullableSerializableElement(descriptor, 7, String.serializer(), lastMessagePreview)
        8 -> messageCount = dec.decodeIntElement(descriptor, 8)
        9 -> visitorName = dec.decodeNullableSerializableElement(descriptor, 9, String.serializer(), visitorName)
        10 -> visitorDisplayName = dec.decodeNullableSerializableElement(descriptor, 10, String.serializer(), visitorDisplayName)
        11 -> visitorEmail = dec.decodeNullableSerializableElement(descriptor, 11, String.serializer(), visitorEmail)
        12 -> visitorAvatar = dec.decodeNullableSerializableElement(descriptor, 12, String.serializer(), visitorAvatar)
        13 -> visitorCountryCode = dec.decodeNullableSerializableElement(descriptor, 13, String.serializer(), visitorCountryCode)
        14 -> visitorLanguage = dec.decodeNullableSerializableElement(descriptor, 14, String.serializer(), visitorLanguage)
        15 -> assignedUserName = dec.decodeNullableSerializableElement(descriptor, 15, String.serializer(), assignedUserName)
        16 -> assignedUserId = dec.decodeNullableSerializableElement(descriptor, 16, Int.serializer(), assignedUserId)
        // The table entry is cast to the list serializer type so the result can be stored in
        // handlers. It is the same entry childSerializers exposes for index 17.
        17 -> handlers = dec.decodeNullableSerializableElement(descriptor, 17, lazySer[17].value as KSerializer<List<ConversationHandler>>, handlers)
        18 -> websiteName = dec.decodeNullableSerializableElement(descriptor, 18, String.serializer(), websiteName)
        19 -> websiteDomain = dec.decodeNullableSerializableElement(descriptor, 19, String.serializer(), websiteDomain)
        20 -> groupId = dec.decodeNullableSerializableElement(descriptor, 20, String.serializer(), groupId)
        21 -> groupName = dec.decodeNullableSerializableElement(descriptor, 21, String.serializer(), groupName)
        22 -> groupColor = dec.decodeNullableSerializableElement(descriptor, 22, String.serializer(), groupColor)
        23 -> aiPaused = dec.decodeBooleanElement(descriptor, 23)
        24 -> aiEnabled = dec.decodeBooleanElement(descriptor, 24)
        25 -> createdAt = dec.decodeNullableSerializableElement(descriptor, 25, String.serializer(), createdAt)
        else -> throw SerializationException("Unknown element index $index")
      }
    }
    // endStructure runs before validation, so a missing id is reported only after the whole
    // structure has been read.
    dec.endStructure(descriptor)
    // The !! conversions cannot fail, because those locals start non-null and are reassigned only
    // from non-null primitive decodes. Only id can raise an error here, as MissingFieldException
    // carrying the key id and the descriptor's serial name.
    return ConversationListItem(
        id = id ?: throw MissingFieldException("id", descriptor.serialName),
        category = category!!,
        status = status!!,
        needsAttention = needsAttention!!,
        isStarred = isStarred!!,
        subject = subject,
        lastMessageAt = lastMessageAt,
        lastMessagePreview = lastMessagePreview,
        messageCount = messageCount!!,
        visitorName = visitorName,
        visitorDisplayName = visitorDisplayName,
        visitorEmail = visitorEmail,
        visitorAvatar = visitorAvatar,
        visitorCountryCode = visitorCountryCode,
        visitorLanguage = visitorLanguage,
        assignedUserName = assignedUserName,
        assignedUserId = assignedUserId,
        handlers = handlers,
        websiteName = websiteName,
        websiteDomain = websiteDomain,
        groupId = groupId,
        groupName = groupName,
        groupColor = groupColor,
        aiPaused = aiPaused!!,
        aiEnabled = aiEnabled!!,
        createdAt = createdAt,
    )
  }

  /**
   * Writes id first and then each optional element only under the condition on its line. For
   * example, under a format that skips defaults, an item whose only non-default values are status
   * closed and messageCount 3 is written as id, status and message_count.
   */
  override fun serialize(encoder: Encoder, value: ConversationListItem) {
    val comp = encoder.beginStructure(descriptor)
    val lazySer =  ConversationListItem.childSerializers
    comp.encodeStringElement(descriptor, 0, value.id)
    // Optional elements are written only when they differ from their default or the format asks for defaults.
    if (comp.shouldEncodeElementDefault(descriptor, 1) || value.category != "chat") comp.encodeStringElement(descriptor, 1, value.category)
    if (comp.shouldEncodeElementDefault(descriptor, 2) || value.status != "open") comp.encodeStringElement(descriptor, 2, value.status)
    // Booleans count as non-default only when true, so a false flag is omitted and deserialize
    // restores it to false.
    if (comp.shouldEncodeElementDefault(descriptor, 3) || value.needsAttention) comp.encodeBooleanElement(descriptor, 3, value.needsAttention)
    if (comp.shouldEncodeElementDefault(descriptor, 4) || value.isStarred) comp.encodeBooleanElement(descriptor, 4, value.isStarred)
    if (comp.shouldEncodeElementDefault(descriptor, 5) || value.subject != null) comp.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.subject)
    if (comp.shouldEncodeElementDefault(descriptor, 6) || value.lastMessageAt != null) comp.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.lastMessageAt)
    if (comp.shouldEncodeElementDefault(descriptor, 7) || value.lastMessagePreview != null) comp.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.lastMessagePreview)
    // Any non-zero count is written, negatives included; 0 is dropped and read back as 0.
    if (comp.shouldEncodeElementDefault(descriptor, 8) || value.messageCount != 0) comp.encodeIntElement(descriptor, 8, value.messageCount)
    if (comp.shouldEncodeElementDefault(descriptor, 9) || value.visitorName != null) comp.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.visitorName)
    if (comp.shouldEncodeElementDefault(descriptor, 10) || value.visitorDisplayName != null) comp.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.visitorDisplayName)
    if (comp.shouldEncodeElementDefault(descriptor, 11) || value.visitorEmail != null) comp.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.visitorEmail)
    if (comp.shouldEncodeElementDefault(descriptor, 12) || value.visitorAvatar != null) comp.encodeNullableSerializableElement(descriptor, 12, String.serializer(), value.visitorAvatar)
    if (comp.shouldEncodeElementDefault(descriptor, 13) || value.visitorCountryCode != null) comp.encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.visitorCountryCode)
    if (comp.shouldEncodeElementDefault(descriptor, 14) || value.visitorLanguage != null) comp.encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.visitorLanguage)
    if (comp.shouldEncodeElementDefault(descriptor, 15) || value.assignedUserName != null) comp.encodeNullableSerializableElement(descriptor, 15, String.serializer(), value.assignedUserName)
    // A null assignedUserId equals the default, so it is omitted rather than written as an
    // explicit null unless the format encodes defaults.
    if (comp.shouldEncodeElementDefault(descriptor, 16) || value.assignedUserId != null) comp.encodeNullableSerializableElement(descriptor, 16, Int.serializer(), value.assignedUserId)
    // The entry is cast to a star-projected list serializer so value.handlers can be passed in.
    // Entry 17 is the same one used by childSerializers and deserialize.
    if (comp.shouldEncodeElementDefault(descriptor, 17) || value.handlers != null) comp.encodeNullableSerializableElement(descriptor, 17,  lazySer[17].value as KSerializer<List<*>>, value.handlers)
    if (comp.shouldEncodeElementDefault(descriptor, 18) || value.websiteName != null) comp.encodeNullableSerializableElement(descriptor, 18, String.serializer(), value.websiteName)
    if (comp.shouldEncodeElementDefault(descriptor, 19) || value.websiteDomain != null) comp.encodeNullableSerializableElement(descriptor, 19, String.serializer(), value.websiteDomain)
    if (comp.shouldEncodeElementDefault(descriptor, 20) || value.groupId != null) comp.encodeNullableSerializableElement(descriptor, 20, String.serializer(), value.groupId)
    if (comp.shouldEncodeElementDefault(descriptor, 21) || value.groupName != null) comp.encodeNullableSerializableElement(descriptor, 21, String.serializer(), value.groupName)
    if (comp.shouldEncodeElementDefault(descriptor, 22) || value.groupColor != null) comp.encodeNullableSerializableElement(descriptor, 22, String.serializer(), value.groupColor)
    if (comp.shouldEncodeElementDefault(descriptor, 23) || value.aiPaused) comp.encodeBooleanElement(descriptor, 23, value.aiPaused)
    if (comp.shouldEncodeElementDefault(descriptor, 24) || value.aiEnabled) comp.encodeBooleanElement(descriptor, 24, value.aiEnabled)
    if (comp.shouldEncodeElementDefault(descriptor, 25) || value.createdAt != null) comp.encodeNullableSerializableElement(descriptor, 25, String.serializer(), value.createdAt)
    // Closes the structure opened at the top, after the last element has been written.
    comp.endStructure(descriptor)
  }
}
