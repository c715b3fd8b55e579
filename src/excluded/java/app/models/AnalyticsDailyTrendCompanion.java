/*
 * Returns AnalyticsDailyTrendSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsDailyTrendCompanion {
    public final KSerializer serializer() {
        return AnalyticsDailyTrendSerializer.INSTANCE;
    }
}
