/*
 * Returns EmptyResponseSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class EmptyResponseCompanion {
    public final KSerializer serializer() {
        return EmptyResponseSerializer.INSTANCE;
    }
}
