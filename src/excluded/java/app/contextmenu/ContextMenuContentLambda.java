/*
 * Adapts a seven-argument call into drawMenuItem with the modifier fixed to ApiSession.INSTANCE.
 * It unpacks and casts the arguments, computes change flags in its own parameter order with the
 * modifier first, and reorders them into drawMenuItem's order before the call.
 */
package app.contextmenu;

import app.core.UnitValue;
import app.functions.SevenArgFunction;
import app.functions.ThreeArgFunction;
import app.functions.ZeroArgFunction;
import app.signin.Composer;
import app.ui.modifier.ApiSession;

public final class ContextMenuContentLambda implements SevenArgFunction {
   @Override
   public final Object invoke(Object labelArg, Boolean enabledArg, Object colorsArg, Object iconArg, Object onClickArg, Object composerArg, Integer changedArg) {
      String label = (String) labelArg;
      boolean enabled = enabledArg;
      ContextMenuColors colors = (ContextMenuColors) colorsArg;
      ThreeArgFunction leadingIcon = (ThreeArgFunction) iconArg;
      ZeroArgFunction onClick = (ZeroArgFunction) onClickArg;
      Composer composer = (Composer) composerArg;
      int changed = changedArg;
      ApiSession modifier = ApiSession.INSTANCE;
      int dirty;
      // Groups here are modifier 1 to 3, label 4 to 6, enabled 7 to 9, colors 10 to 12, icon 13 to
      // 15 and onClick 16 to 18.
      if ((changed & 6) == 0) {
         dirty = (composer.changed(modifier) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= composer.changed(label) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         dirty |= composer.changedBoolean(enabled) ? 256 : 128;
      }

      if ((changed & 3072) == 0) {
         dirty |= composer.changed(colors) ? 2048 : 1024;
      }

      if ((changed & 24576) == 0) {
         dirty |= composer.changedInstance(leadingIcon) ? 16384 : 8192;
      }

      if ((changed & 196608) == 0) {
         dirty |= composer.changedInstance(onClick) ? 131072 : 65536;
      }

      if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
         // Label, enabled and colors move down three bits, the modifier group moves from bits 1 to
         // 3 up to bits 10 to 12, the icon and click groups stay in place, and bit 0 is dropped.
         // For example, a changed label flagged 32 arrives as 4.
         ContextMenuComposables.drawMenuItem(
            label, enabled, colors, modifier, leadingIcon, onClick, composer, dirty >> 3 & 0x3fe | dirty << 9 & 0x1c00 | 0xe000 & dirty | dirty & 0x70000
         );
      } else {
         composer.skipToGroupEnd();
      }

      return UnitValue.INSTANCE;
   }
}
