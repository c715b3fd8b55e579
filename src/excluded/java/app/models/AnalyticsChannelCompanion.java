/*
 * Returns AnalyticsChannelSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsChannelCompanion {
    public final KSerializer serializer() {
        return AnalyticsChannelSerializer.INSTANCE;
    }
}
