/*
 * Returns WsMessageEventMessageSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WsMessageEventMessageCompanion {
    public final KSerializer serializer() {
        return WsMessageEventMessageSerializer.INSTANCE;
    }
}
