/*
 * Returns MessagePayloadSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class MessagePayloadCompanion {
    public final KSerializer serializer() {
        return MessagePayloadSerializer.INSTANCE;
    }
}
