/*
 * Returns AttachmentUploadResultSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AttachmentUploadResultCompanion {
    public final KSerializer serializer() {
        return AttachmentUploadResultSerializer.INSTANCE;
    }
}
