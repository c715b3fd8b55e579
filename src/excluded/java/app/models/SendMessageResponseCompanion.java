/*
 * Returns SendMessageResponseSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class SendMessageResponseCompanion {
    public final KSerializer serializer() {
        return SendMessageResponseSerializer.INSTANCE;
    }
}
