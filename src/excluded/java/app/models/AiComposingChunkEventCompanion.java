/*
 * Returns AiComposingChunkEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AiComposingChunkEventCompanion {
    public final KSerializer serializer() {
        return AiComposingChunkEventSerializer.INSTANCE;
    }
}
