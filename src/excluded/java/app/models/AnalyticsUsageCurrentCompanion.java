/*
 * Returns AnalyticsUsageCurrentSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsUsageCurrentCompanion {
    public final KSerializer serializer() {
        return AnalyticsUsageCurrentSerializer.INSTANCE;
    }
}
