/*
 * Returns DashboardSummarySerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class DashboardSummaryCompanion {
    public final KSerializer serializer() {
        return DashboardSummarySerializer.INSTANCE;
    }
}
