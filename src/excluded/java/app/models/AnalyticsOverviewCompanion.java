/*
 * Returns AnalyticsOverviewSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsOverviewCompanion {
    public final KSerializer serializer() {
        return AnalyticsOverviewSerializer.INSTANCE;
    }
}
