/*
 * Holds two shared composable lambdas, one of which wraps ContextMenuContentLambda, and computes a
 * menu offset along one axis from the view size and the anchor's start and end.
 */
package app.contextmenu;

import app.composable.ComposableLambda;
import app.settings.SettingsContentLambda;

public abstract class ContextMenuPlacement {
   public static final ComposableLambda contentLambda;
   public static final ComposableLambda fallbackLambda;

   static {
      ContextMenuContentLambda content = new ContextMenuContentLambda();
      contentLambda = new ComposableLambda(content, false, -1571120048);
      SettingsContentLambda fallback = new SettingsContentLambda(12);
      fallbackLambda = new ComposableLambda(fallback, false, -1455401925);
   }

   /**
    * Examples with viewSize 100: an anchor from 30 to 80 gives 70 in both directions, 120 to 150
    * gives 0 left to right and 30 right to left, and 120 to 300 gives 100 in both. An empty or
    * reversed anchor gives 0 right to left and end minus start left to right.
    */
   public static final int computeMenuOffset(int viewSize, int anchorStart, int anchorEnd, boolean rtl) {
      if (anchorStart >= anchorEnd) {
         if (rtl) {
            return 0;
         }
         return anchorEnd - anchorStart;
      }

      if (!rtl ? anchorStart <= viewSize : anchorEnd - anchorStart > viewSize) {
         if (!rtl) {
            return viewSize - anchorStart;
         }
      } else {
         if (rtl ? anchorStart > viewSize : anchorEnd - anchorStart <= viewSize) {
            if (!rtl) {
               return 0;
            }
            return anchorEnd - anchorStart;
         }
         if (rtl) {
            return viewSize - anchorStart;
         }
      }

      return viewSize;
   }
}
