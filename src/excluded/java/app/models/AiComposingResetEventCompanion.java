/*
 * Returns AiComposingResetEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AiComposingResetEventCompanion {
    public final KSerializer serializer() {
        return AiComposingResetEventSerializer.INSTANCE;
    }
}
