/*
 * Converts BillingData to and from a structured format with four optional nullable keys. plan,
 * subscription and credits are each passed to their own serializer object, and the fourth key is a
 * nullable string. The key rules of BillingPlanSerializer, BillingSubscriptionSerializer and
 * BillingCreditsSerializer apply inside those nested values. Missing keys come back as null, and
 * null fields are skipped on output unless defaults are requested.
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
public object BillingDataSerializer : GeneratedSerializer<BillingData> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.BillingData",
      this, 4).apply {
    addElement("plan", isOptional = true)
    addElement("subscription", isOptional = true)
    addElement("credits", isOptional = true)
    addElement("stripe_publishable_key", isOptional = true)
  }

  /**
   * Wrapping each nested serializer in nullable lets an explicit null stand for the whole nested
   * object.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(BillingPlanSerializer.nullable,
      BillingSubscriptionSerializer.nullable, BillingCreditsSerializer.nullable, String.serializer().nullable)

  override fun deserialize(decoder: Decoder): BillingData {
    var mutable_plan: BillingPlan? = null
    var mutable_subscription: BillingSubscription? = null
    var mutable_credits: BillingCredits? = null
    var mutable_stripe_publishable_key: String? = null
    // The mask is filled in during the loop, but the constructor call below reads the variables
    // directly, so both an absent key and an explicit null end as null.
    var mask0 = 0
    var done0 = false
    val inputComposite = decoder.beginStructure(descriptor)
    while (!done0) {
      when(val index = inputComposite.decodeElementIndex(descriptor)) {
        -1 -> done0 = true
        0 -> {
          // Passing mutable_plan as the previous value hands the decoder the earlier object if the
          // key repeats.
          mutable_plan = inputComposite.decodeNullableSerializableElement(descriptor, 0,
              BillingPlanSerializer.nullable, mutable_plan)
          mask0 = mask0.or(0x1)
        }
        1 -> {
          mutable_subscription = inputComposite.decodeNullableSerializableElement(descriptor, 1,
              BillingSubscriptionSerializer.nullable, mutable_subscription)
          mask0 = mask0.or(0x2)
        }
        2 -> {
          mutable_credits =
              inputComposite.decodeNullableSerializableElement(descriptor, 2,
              BillingCreditsSerializer.nullable, mutable_credits)
          mask0 = mask0.or(0x4)
        }
        3 -> {
          mutable_stripe_publishable_key =
              inputComposite.decodeNullableSerializableElement(descriptor, 3,
              String.serializer().nullable, mutable_stripe_publishable_key)
          mask0 = mask0.or(0x8)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    // The structure must be closed before the result is built.
    inputComposite.endStructure(descriptor)
    return BillingData(
      plan = mutable_plan,
      subscription = mutable_subscription,
      credits = mutable_credits,
      stripePublishableKey = mutable_stripe_publishable_key,
    )
  }

  override fun serialize(encoder: Encoder, `value`: BillingData) {
    val output = encoder.beginStructure(descriptor)
    // For example, when defaults are not requested, a BillingData with only credits set writes
    // just the "credits" key, and BillingCreditsSerializer produces its content.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.`plan` != null)
        output.encodeNullableSerializableElement(descriptor, 0, BillingPlanSerializer.nullable,
        value.`plan`)
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.`subscription` != null)
        output.encodeNullableSerializableElement(descriptor, 1,
        BillingSubscriptionSerializer.nullable, value.`subscription`)
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.`credits` != null)
        output.encodeNullableSerializableElement(descriptor, 2, BillingCreditsSerializer.nullable,
        value.`credits`)
    // stripePublishableKey follows the same rule: it is written only when it is non-null or when
    // defaults are requested.
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.`stripePublishableKey` != null)
        output.encodeNullableSerializableElement(descriptor, 3, String.serializer().nullable,
        value.`stripePublishableKey`)
    output.endStructure(descriptor)
  }
}
