/*
 * Collects menu entries in a list and draws them in insertion order with shared colors.
 * addContent$default wraps a label, an optional leading icon and a click action into a composable
 * entry and appends it. drawItems calls every stored entry with the colors and the composer.
 */
package app.contextmenu;

import app.chat.handlers.SheetContentLambda;
import app.composable.ComposableLambda;
import app.dispatch2.ContentLambda;
import app.functions.ThreeArgFunction;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;
import app.signin.Composer;
import app.signin.ScopeUpdate;
import app.state.StateList;

public final class ContextMenuContent {
   public final StateList entries = new StateList();

   // Bit 8 of the mask drops the leading icon.
   public static void addContent$default(ContextMenuContent menu, TwoArgFunction label, ComposableLambda leadingIcon, ZeroArgFunction onClick, int mask) {
      ComposableLambda icon = (mask & 8) != 0 ? null : leadingIcon;
      StateList entries = menu.entries;
      SheetContentLambda item = new SheetContentLambda(label, menu, icon, onClick);
      // Each entry wraps the label, icon and click action together with a reference back to this
      // menu.
      entries.add(new ComposableLambda(item, true, -1789283891));
   }

   public final void drawItems(ContextMenuColors colors, Composer composer, int changed) {
      composer.startRestartGroup(-798501095);
      // Colors take bits 1 to 2 and this menu bits 4 to 5. Both are always checked with the
      // composer, and only the colors group, dirty & 14, is passed on to each entry.
      int dirty = (composer.changed(colors) ? 4 : 2) | changed | (composer.changed(this) ? 32 : 16);
      int index = 0;
      if (composer.shouldExecute(dirty & 1, (dirty & 19) != 18)) {
         StateList entries = this.entries;
         int size = entries.size();
         for (; index < size; index++) {
            ((ThreeArgFunction) entries.get(index)).invoke(colors, composer, dirty & 14);
         }
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateBlock = new ContentLambda(changed, 25, this, colors);
      }
   }
}
