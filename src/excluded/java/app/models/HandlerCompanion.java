/*
 * Returns HandlerSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class HandlerCompanion {
    public final KSerializer serializer() {
        return HandlerSerializer.INSTANCE;
    }
}
