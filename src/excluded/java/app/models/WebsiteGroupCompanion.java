/*
 * Returns WebsiteGroupSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WebsiteGroupCompanion {
    public final KSerializer serializer() {
        return WebsiteGroupSerializer.INSTANCE;
    }
}
