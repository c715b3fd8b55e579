/*
 * Renders one of seven small UI pieces, chosen by caseIndex, and each piece has two forms chosen
 * by toggled. Cases 0, 2 and 4 show a text label: star or unstar, take over or resume AI, join or
 * leave chat. Cases 1, 3 and 5 show an icon: a star, an active or inactive icon, and a login icon.
 * Any other caseIndex calls MaterialTheme with a dark or light color scheme. Each branch first
 * asks the composer whether to run and otherwise skips to the end of its group, and invoke returns
 * UnitValue.INSTANCE in every case.
 */
package app.ui2;

import com.dalrenia.android.R;

import java.util.ArrayList;

import app.signin.Composer;
import app.ui.theme.AppTheme;
import core.UnitValue;
import functions.ContinuationFunction;
import graphics.ColorValue;
import graphics.SolidColor;
import iconcache.LoginIconCache;
import icons.AppIcons;
import material.AppIcon;
import material.AppText;
import material.AppTypography;
import material.ColorScheme;
import material.ColorSchemeLocals;
import material.ContentColorLocals;
import material.MaterialThemeKt;
import path.PathBuilder;
import resources.InactiveIcons;
import resources.OutlinedStarIcons;
import resources.StarIcons;
import resources.UiResources;
import vector.ImageVector;
import vector.ImageVectorBuilder;
import vector.PathFillTypes;

/**
 * The two final fields are the only state, so one instance produces the same branch on every call.
 */
public final class ChatActionLambda implements ContinuationFunction {
   /**
    * Values 0 to 5 select the fixed branches in invoke; any other value, negative ones included,
    * falls through to the theme branch.
    */
   public final int caseIndex;
   /**
    * True picks unstar, filled star, resume AI, active icon, leave chat, filled login and dark
    * colors; false picks the other form of each pair.
    */
   public final boolean toggled;

   public ChatActionLambda(int caseIndex, boolean toggled) {
      this.caseIndex = caseIndex;
      this.toggled = toggled;
   }

   /**
    * Every branch casts composer to Composer and changed to Number, so arguments of other types
    * throw ClassCastException.
    */
   @Override
   public final Object invoke(Object composer, Object changed) {
      int index = this.caseIndex;
      UnitValue result = UnitValue.INSTANCE;
      ImageVector icon;
      if(index != 0) {
         if(index != 1) {
            if(index != 2) {
               if(index != 3) {
                  if(index != 4) {
                     if(index != 5) {
                        Composer c = (Composer)composer;
                        int mask = ((Number)changed).intValue();
                        // The second argument is false only when the two low bits of changed equal
                        // 2. For example, changed = 2 passes 0 and false, while changed = 3 passes
                        // 1 and true. When shouldExecute refuses, skipToGroupEnd moves past the
                        // group and nothing is emitted.
                        if(c.shouldExecute(mask & 1, (mask & 3) != 2)) {
                           ColorScheme colors;
                           if(this.toggled) {
                              colors = AppTheme.DarkColors;
                           } else {
                              colors = AppTheme.LightColors;
                           }

                           AppTypography typography = AppTheme.Typography;
                           // Shapes and typography come from AppTheme whatever toggled is; only
                           // the color scheme switches.
                           MaterialThemeKt.MaterialTheme(colors, AppTheme.Shapes, typography, c, 432);
                        } else {
                           c.skipToGroupEnd();
                        }
                     } else {
                        Composer c = (Composer)composer;
                        int mask = ((Number)changed).intValue();
                        if(c.shouldExecute(mask & 1, (mask & 3) != 2)) {
                           if(this.toggled) {
                              icon = AppIcons.filledLogin();
                           } else {
                              // Built once and cached for later compositions.
                              icon = LoginIconCache.login;
                              // A null field means no earlier call has built the outlined icon.
                              // After the build it is stored, so later calls with toggled false go
                              // straight to the Icon call.
                              if(icon == null) {
                                 // The viewport is 24 by 24, and every path coordinate below lies
                                 // in that space.
                                 ImageVectorBuilder builder = new ImageVectorBuilder("AutoMirrored.Outlined.Login", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, true, 96);
                                 int fillType = PathFillTypes.NonZero;
                                 SolidColor fill = new SolidColor(ColorValue.Black);
                                 PathBuilder path = new PathBuilder(8);
                                 // The first subpath traces an arrow. From (11,7) it runs to
                                 // (9.6,8.4) and (12.2,11), left to (2,11), down to (2,13), right
                                 // to (12.2,13), then to (9.6,15.6) and (11,17). The relative step
                                 // (5,-5) reaches the tip at (16,12), and the path returns to
                                 // (11,7).
                                 path.moveTo(11.0F, 7.0F);
                                 path.lineTo(9.6F, 8.4F);
                                 path.lineToRelative(2.6F, 2.6F);
                                 path.horizontalLineTo(2.0F);
                                 path.verticalLineToRelative(2.0F);
                                 path.horizontalLineToRelative(10.2F);
                                 path.lineToRelative(-2.6F, 2.6F);
                                 path.lineTo(11.0F, 17.0F);
                                 path.lineToRelative(5.0F, -5.0F);
                                 path.lineTo(11.0F, 7.0F);
                                 path.close();
                                 // The second subpath traces a frame. It goes (12,19), (12,21),
                                 // (20,21), and the first curve ends at (22,19). The edge rises to
                                 // (22,5), the second curve ends at (20,3), then the path visits
                                 // (12,3), (12,5) and (20,5) and runs down x = 20 back to (20,19).
                                 path.moveTo(20.0F, 19.0F);
                                 path.horizontalLineToRelative(-8.0F);
                                 path.verticalLineToRelative(2.0F);
                                 path.horizontalLineToRelative(8.0F);
                                 path.curveToRelative(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                                 path.verticalLineTo(5.0F);
                                 path.curveToRelative(0.0F, -1.1F, -0.9F, -2.0F, -2.0F, -2.0F);
                                 path.horizontalLineToRelative(-8.0F);
                                 path.verticalLineToRelative(2.0F);
                                 path.horizontalLineToRelative(8.0F);
                                 path.verticalLineTo(19.0F);
                                 path.close();
                                 // Both subpaths are added as one node list, so they share the
                                 // single black fill under the NonZero rule.
                                 ImageVectorBuilder.addPath(builder, (ArrayList)path.nodes, fill);
                                 icon = builder.build();
                                 LoginIconCache.login = icon;
                              }
                           }

                           // The filled and outlined login icons reach the same Icon call, with
                           // tint 0L rather than the computed tint used in case 3.
                           AppIcon.Icon(icon, null, null, 0L, c, 48, 12);
                        } else {
                           c.skipToGroupEnd();
                        }
                     }
                  } else {
                     Composer c = (Composer)composer;
                     int mask = ((Number)changed).intValue();
                     if(c.shouldExecute(mask & 1, (mask & 3) != 2)) {
                        AppText.Text(UiResources.stringResource(this.toggled ? R.string.conv_leave_chat : R.string.conv_join_chat, c), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c, 0, 0, 262142);
                     } else {
                        c.skipToGroupEnd();
                     }
                  }
               } else {
                  Composer c = (Composer)composer;
                  int mask = ((Number)changed).intValue();
                  if(c.shouldExecute(mask & 1, (mask & 3) != 2)) {
                     if(this.toggled) {
                        icon = UiResources.activeIcon();
                     } else {
                        icon = InactiveIcons.inactiveIcon();
                     }

                     long tint;
                     if(this.toggled) {
                        // Each branch opens a group under its own key. The single
                        // endReplaceableGroup after the if closes whichever group was opened,
                        // keeping every start paired with one end around the composition-local
                        // read.
                        c.startReplaceableGroup(2089888160);
                        // When toggled, the tint comes from AppTheme.textSecondary applied to the
                        // current color scheme.
                        tint = AppTheme.textSecondary((ColorScheme)c.consume(ColorSchemeLocals.LocalColorScheme), c);
                     } else {
                        c.startReplaceableGroup(2089889059);
                        // Otherwise the current content color is used unchanged, taken as its raw
                        // long value.
                        tint = ((ColorValue)c.consume(ContentColorLocals.LocalContentColor)).value;
                     }

                     c.endReplaceableGroup(false);
                     AppIcon.Icon(icon, null, null, tint, c, 48, 4);
                  } else {
                     c.skipToGroupEnd();
                  }
               }
            } else {
               Composer c = (Composer)composer;
               int mask = ((Number)changed).intValue();
               if(c.shouldExecute(mask & 1, (mask & 3) != 2)) {
                  AppText.Text(UiResources.stringResource(this.toggled ? R.string.conv_resume_ai : R.string.conv_take_over, c), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c, 0, 0, 262142);
               } else {
                  c.skipToGroupEnd();
               }
            }
         } else {
            Composer c = (Composer)composer;
            int mask = ((Number)changed).intValue();
            if(c.shouldExecute(mask & 1, (mask & 3) != 2)) {
               if(this.toggled) {
                  icon = StarIcons.filledStar();
               } else {
                  icon = OutlinedStarIcons.outlinedStar();
               }

               AppIcon.Icon(icon, null, null, 0L, c, 48, 12);
            } else {
               c.skipToGroupEnd();
            }
         }
      } else {
         Composer c = (Composer)composer;
         int mask = ((Number)changed).intValue();
         if(c.shouldExecute(mask & 1, (mask & 3) != 2)) {
            AppText.Text(UiResources.stringResource(this.toggled ? R.string.conv_unstar : R.string.conv_star, c), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, c, 0, 0, 262142);
         } else {
            c.skipToGroupEnd();
         }
      }

      // The same UnitValue.INSTANCE comes back whether a branch ran its body or skipped.
      return result;
   }
}
