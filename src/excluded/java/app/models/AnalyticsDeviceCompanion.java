/*
 * Returns AnalyticsDeviceSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsDeviceCompanion {
    public final KSerializer serializer() {
        return AnalyticsDeviceSerializer.INSTANCE;
    }
}
