/*
 * Returns BillingDataSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class BillingDataCompanion {
    public final KSerializer serializer() {
        return BillingDataSerializer.INSTANCE;
    }
}
