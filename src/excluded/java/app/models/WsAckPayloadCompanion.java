/*
 * Returns WsAckPayloadSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WsAckPayloadCompanion {
    public final KSerializer serializer() {
        return WsAckPayloadSerializer.INSTANCE;
    }
}
