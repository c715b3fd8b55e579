/*
 * Shared JsonFormat instance, created once with a new SerializerRegistry.
 */
package app.support;

import app.json.JsonFormat;
import app.registry.SerializerRegistry;

public final class DefaultJson extends JsonFormat {
   public static final DefaultJson INSTANCE;

   static {
      DefaultJson json = new DefaultJson();
      json.registry = new SerializerRegistry();
      INSTANCE = json;
   }
}
