/*
 * Returns BillingSubscriptionSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class BillingSubscriptionCompanion {
    public final KSerializer serializer() {
        return BillingSubscriptionSerializer.INSTANCE;
    }
}
