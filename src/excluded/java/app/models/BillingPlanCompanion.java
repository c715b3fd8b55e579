/*
 * Returns BillingPlanSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class BillingPlanCompanion {
    public final KSerializer serializer() {
        return BillingPlanSerializer.INSTANCE;
    }
}
