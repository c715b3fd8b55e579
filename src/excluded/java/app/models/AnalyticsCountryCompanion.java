/*
 * Returns AnalyticsCountrySerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsCountryCompanion {
    public final KSerializer serializer() {
        return AnalyticsCountrySerializer.INSTANCE;
    }
}
