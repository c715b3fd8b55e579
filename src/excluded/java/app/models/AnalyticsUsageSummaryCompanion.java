/*
 * Returns AnalyticsUsageSummarySerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsUsageSummaryCompanion {
    public final KSerializer serializer() {
        return AnalyticsUsageSummarySerializer.INSTANCE;
    }
}
