/*
 * Reads the JSON pool size once, at class load, from a system property, and uses 2097152 when the
 * property is missing or not an integer.
 */
package app.support;

import app.core.ResultFactory;
import app.core.ResultFailure;
import app.ui.lambda.NumberParsing;

public abstract class JsonPoolSize {
   public static final int POOL_SIZE;

   // An absent or unparsable system property falls back to the default size.
   static {
      Object absent = null;
      Object parsed;
      try {
         String property = System.getProperty("kotlinx.serialization.json.pool.size");
         if (property != null) {
            parsed = NumberParsing.parseIntOrNull(property);
         } else {
            parsed = null;
         }
      } catch (Throwable e) {
         parsed = ResultFactory.createFailure(e);
      }

      Integer size = (Integer) (!(parsed instanceof ResultFailure) ? parsed : absent);
      POOL_SIZE = size != null ? size.intValue() : 2097152;
   }
}
