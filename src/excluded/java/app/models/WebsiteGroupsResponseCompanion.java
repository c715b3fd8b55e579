/*
 * Returns WebsiteGroupsResponseSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WebsiteGroupsResponseCompanion {
    public final KSerializer serializer() {
        return WebsiteGroupsResponseSerializer.INSTANCE;
    }
}
