/*
 * Returns WsErrorPayloadSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WsErrorPayloadCompanion {
    public final KSerializer serializer() {
        return WsErrorPayloadSerializer.INSTANCE;
    }
}
