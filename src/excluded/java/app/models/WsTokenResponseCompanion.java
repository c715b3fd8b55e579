/*
 * Returns WsTokenResponseSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WsTokenResponseCompanion {
    public final KSerializer serializer() {
        return WsTokenResponseSerializer.INSTANCE;
    }
}
