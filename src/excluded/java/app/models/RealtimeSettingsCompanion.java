/*
 * Returns RealtimeSettingsSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class RealtimeSettingsCompanion {
    public final KSerializer serializer() {
        return RealtimeSettingsSerializer.INSTANCE;
    }
}
