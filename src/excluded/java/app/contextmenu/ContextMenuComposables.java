/*
 * Composable drawing code for a context menu: a scrolling column container, an entry point that
 * fills in a default modifier and colors, and a single clickable menu row with an optional leading
 * icon and a text label. drawContextMenuWithDefaults substitutes the defaults and hands a
 * remembered content lambda to drawContextMenu, which lays out a column node and calls that
 * content inside it. Each function tracks per-parameter change flags in its changed bits, asks the
 * composer whether to execute or skip, and on exit registers a restart block that replays the call
 * with its original arguments. Node building follows a fixed order: open a reusable node, set its
 * measure policy, locals, key hash and modifier, emit the children, then close it.
 */
package app.contextmenu;

import app.action.ConditionalAction;
import app.arrangement.Arrangements;
import app.arrangement.Blob;
import app.arrangement.BoxPolicies;
import app.arrangement.ColumnPolicies;
import app.arrangement.ColumnPolicy;
import app.arrangement.ColumnScopeImpl;
import app.arrangement.HorizontalArrangement;
import app.arrangement.PaddingModifiers;
import app.arrangement.RowPolicies;
import app.arrangement.RowPolicy;
import app.arrangement.SizeModifiers;
import app.arrangement.SpacedArrangement;
import app.chat.handlers.Token2;
import app.check.Requirements;
import app.composable.ComposableLambda;
import app.composable.ComposableLambdas;
import app.dispatch2.RestartLambda;
import app.draw.ShadowElement;
import app.font.WeightValue;
import app.foundation.ApiException;
import app.functions.ScopedContent;
import app.functions.ThreeArgFunction;
import app.functions.ZeroArgFunction;
import app.graphics.ShadowDefaults;
import app.graphics.Shapes;
import app.graphics.ViewHolderRef;
import app.layout.ByteArrayList;
import app.nav.TextStyleSpec;
import app.node.NodeCallback;
import app.node.NodeFactory;
import app.node.NodeSetter;
import app.node.NodeSetters;
import app.shape.RoundedShape;
import app.shape.RoundedShapes;
import app.signin.ComposeRuntimeUtils;
import app.signin.Composer;
import app.signin.ComposerSentinel;
import app.signin.LocalKey;
import app.signin.LocalValueMap;
import app.signin.ScopeUpdate;
import app.text.TextLocals;
import app.ui.compose.ComposeLambda;
import app.ui.modifier.Alignment;
import app.ui.modifier.ApiSession;
import app.ui.modifier.Modifier;
import app.ui.modifier.ModifierMaterializer;
import app.ui.modifier.VerticalAlignment;
import app.unit.Dimensions;
import app.util.TextUtils2;

public abstract class ContextMenuComposables {
   /**
    * Fallback colors, used when drawContextMenuWithDefaults is called with bit 1 of defaults set.
    */
   public static final ContextMenuColors defaultColors;

   static {
      LocalKey textLocal = TextLocals.LOCAL;
      long foreground;
      // Text and icon share the foreground color, and both disabled colors are that foreground at
      // alpha 0.38.
      defaultColors = new ContextMenuColors(
         ViewHolderRef.BACKGROUND,
         foreground = ViewHolderRef.FOREGROUND,
         foreground,
         ViewHolderRef.withAlpha(0.38F, foreground),
         ViewHolderRef.withAlpha(0.38F, foreground)
      );
   }

   /**
    * Draws the menu container: the content lambda runs with the column scope inside one column
    * node, whose modifier adds the optional shadow, background, intrinsic width, vertical padding
    * and vertical scrolling to the caller's modifier.
    */
   public static final void drawContextMenu(ContextMenuColors colors, Modifier modifier, ComposableLambda content, Composer composer, int changed) {
      Modifier baseModifier = modifier;
      composer.startRestartGroup(-527864079);
      int dirty;
      // Each parameter owns a group of bits in changed: colors bits 1 to 2, modifier bits 4 to 5,
      // content bits 7 to 8. A zero group means the caller left it open, so the composer is asked,
      // writing 4, 32 or 256 for changed and 2, 16 or 128 for unchanged.
      if ((changed & 6) == 0) {
         dirty = (composer.changed(colors) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= composer.changed(modifier) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         dirty |= composer.changedInstance(content) ? 256 : 128;
      }

      // The second test is false only when bit 0 is clear and every group has just its low bit
      // set. For example, 2 | 16 | 128 = 146 with changed 0 gives false, while a changed colors
      // value gives 4 | 16 | 128 = 148, and 148 & 147 = 144, which differs from 146.
      if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
         float elevation = ErrorParser.SHADOW_ELEVATION;
         RoundedShape shape = RoundedShapes.rounded(ErrorParser.CORNER_RADIUS);
         float zero = 0;
         boolean hasShadow;
         if (Dimensions.compare(elevation, zero) > 0) {
            hasShadow = true;
         } else {
            hasShadow = false;
         }

         long shadowColor = ShadowDefaults.COLOR;
         // A shadow is only added for a positive elevation.
         Modifier menuModifier = ApiException.verticalScroll(
            PaddingModifiers.symmetricPadding(
               PaddingModifiers.intrinsicWidth(
                  ApiException.background(
                     Dimensions.compare(elevation, zero) <= 0 && !hasShadow ? baseModifier : modifier.then(new ShadowElement(shape, hasShadow, shadowColor, shadowColor)),
                     colors.backgroundColor,
                     Shapes.RECTANGLE
                  )
               ),
               0.0F,
               ErrorParser.MENU_VERTICAL_PADDING,
               1
            ),
            ApiException.rememberScroll(composer),
            true
         );
         // Moves the content group from bits 7 to 9 up to bits 10 to 12; the later shift right by
         // 6 brings it to bits 4 to 6 of the flags passed to content.
         int shifted = dirty << 3 & 7168;
         // The column is arranged from the top, with its children aligned at the start.
         ColumnPolicy columnPolicy = ColumnPolicies.columnPolicy(Arrangements.TOP, Alignment.START, composer, 0);
         int keyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValueMap locals = composer.currentLocalMap();
         Modifier materialized = ModifierMaterializer.materialize(composer, menuModifier);
         NodeFactory factory = NodeSetters.CONSTRUCTOR;
         // A reusable node is created on first insertion and reused on later passes; the
         // endGroup(true) after the content closes it.
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }

         // Node properties are applied in this order: measure policy, composition locals, key hash
         // with its apply callback, then the materialized modifier.
         ComposeRuntimeUtils.update(composer, columnPolicy, NodeSetters.SET_MEASURE_POLICY);
         ComposeRuntimeUtils.update(composer, locals, NodeSetters.SET_LOCALS);
         ComposeRuntimeUtils.update(composer, keyHash, NodeSetters.SET_KEY_HASH);
         ComposeRuntimeUtils.applyNodeCallback(composer, NodeSetters.APPLY_KEY_HASH);
         ComposeRuntimeUtils.update(composer, materialized, NodeSetters.SET_MODIFIER);
         // The group for the scope argument is set to 6. For example, an unchanged content group
         // of 128 becomes 1024, then 16, giving 22.
         Integer contentChanged = shifted >> 6 & 112 | 6;
         content.invoke(ColumnScopeImpl.INSTANCE, composer, contentChanged);
         composer.endGroup(true);
      } else {
         composer.skipToGroupEnd();
      }

      // The scope may be null, in which case no restart block is set; otherwise the block replays
      // the call with the original changed value rather than the computed dirty bits.
      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateBlock = new RestartLambda(colors, modifier, content, changed, 12);
      }
   }

   /**
    * Entry point with optional arguments: bit 0 of defaults means the caller left modifier open,
    * and bit 1 means colors. The content is wrapped together with the colors in a remembered
    * lambda before drawContextMenu is called.
    */
   public static final void drawContextMenuWithDefaults(Modifier modifier, ContextMenuColors colors, ScopedContent content, Composer composer, int changed, int defaults) {
      composer.startRestartGroup(-625529233);
      int modifierDefault = defaults & 1;
      int dirty;
      if (modifierDefault != 0) {
         // A defaulted modifier is marked with both bits of its group instead of asking the
         // composer.
         dirty = changed | 6;
      } else {
         dirty = (composer.changed(modifier) ? 4 : 2) | changed;
      }

      int colorsDefault = defaults & 2;
      // Colors occupy bits 4 to 6 here and content bits 7 to 9; the content is always checked with
      // changedInstance, whatever the caller's bits say.
      int dirtyAll = (colorsDefault != 0 ? dirty | 48 : dirty | (composer.changed(colors) ? 32 : 16)) | (composer.changedInstance(content) ? 256 : 128);
      if (composer.shouldExecute(dirtyAll & 1, (dirtyAll & 147) != 146)) {
         // Defaults are substituted only when the body runs, after the change checks have been
         // made on the passed arguments.
         if (modifierDefault != 0) {
            modifier = ApiSession.INSTANCE;
         }

         if (colorsDefault != 0) {
            colors = defaultColors;
         }

         // The flag expression swaps the first two groups to match drawContextMenu's order, colors
         // first and then modifier, and fixes the content group to 384. Example: a defaulted
         // modifier (6), changed colors (32) and unchanged content (128) give 166, which becomes
         // 48 | 4 | 384 = 436.
         drawContextMenu(
            colors,
            modifier,
            ComposableLambdas.rememberLambda(-250345048, new ComposeLambda(13, content, colors), composer),
            composer,
            dirtyAll << 3 & 112 | (dirtyAll >> 3 & 14 | 384)
         );
      } else {
         composer.skipToGroupEnd();
      }

      // The restart block receives the values after substitution, together with the original
      // defaults mask.
      Modifier finalModifier = modifier;
      ContextMenuColors finalColors = colors;
      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateBlock = new RestartLambda(finalModifier, finalColors, content, changed, defaults, 11);
      }
   }

   /**
    * Draws one menu row: a clickable, full-width row of fixed height holding an optional leading
    * icon box and a label, with the icon and text colors chosen by enabled.
    */
   public static final void drawMenuItem(
      String label, boolean enabled, ContextMenuColors colors, Modifier modifier, ThreeArgFunction leadingIcon, ZeroArgFunction onClick, Composer composer, int changed
   ) {
      composer.startRestartGroup(-2001167027);
      int dirty;
      // Six groups of three bits, in parameter order: label 1 to 3, enabled 4 to 6, colors 7 to 9,
      // modifier 10 to 12, leadingIcon 13 to 15, onClick 16 to 18. Each group is filled from the
      // composer only when the caller left it zero.
      if ((changed & 6) == 0) {
         dirty = (composer.changed(label) ? 4 : 2) | changed;
      } else {
         dirty = changed;
      }

      if ((changed & 48) == 0) {
         dirty |= composer.changedBoolean(enabled) ? 32 : 16;
      }

      if ((changed & 384) == 0) {
         dirty |= composer.changed(colors) ? 256 : 128;
      }

      if ((changed & 3072) == 0) {
         dirty |= composer.changed(modifier) ? 2048 : 1024;
      }

      if ((changed & 24576) == 0) {
         dirty |= composer.changedInstance(leadingIcon) ? 16384 : 8192;
      }

      int dirtyAll = (196608 & changed) == 0 ? dirty | (composer.changedInstance(onClick) ? 131072 : 65536) : dirty;
      // 74898 is the all-unchanged pattern 2 | 16 | 128 | 1024 | 8192 | 65536; the second test is
      // true when bit 0 is set or any group differs from that pattern.
      if (composer.shouldExecute(dirtyAll & 1, (74899 & dirtyAll) != 74898)) {
         VerticalAlignment verticalAlignment = ErrorParser.ITEM_VERTICAL_ALIGNMENT;
         HorizontalArrangement start = Arrangements.START;
         float horizontalPadding = ErrorParser.ITEM_HORIZONTAL_PADDING;
         SpacedArrangement spacing = Arrangements.spacedBy(horizontalPadding);
         // The remembered click handler is rebuilt when enabled or onClick changed.
         int invalid = ((dirtyAll & 112) == 32 ? 1 : 0) | ((458752 & dirtyAll) == 131072 ? 1 : 0);
         Object clickHandler = composer.rememberedValue();
         // An EMPTY sentinel means nothing has been remembered yet, so the handler is also built
         // on first composition.
         if (invalid != 0 || clickHandler == ComposerSentinel.EMPTY) {
            clickHandler = new ConditionalAction(enabled, onClick, 3);
            composer.updateRememberedValue(clickHandler);
         }

         // The click handler, the enabled flag and the label go to clickable before the row is
         // widened to full width.
         Modifier rowModifier = SizeModifiers.fillMaxWidth(ApiException.clickable(modifier, enabled, label, null, (ZeroArgFunction) clickHandler, 12), 1.0F);
         float minWidth = ErrorParser.ITEM_MIN_WIDTH;
         float maxWidth = ErrorParser.ITEM_MAX_WIDTH;
         float height = ErrorParser.ITEM_HEIGHT;
         // Height is passed as both minimum and maximum, fixing the row at ITEM_HEIGHT, while the
         // width stays between ITEM_MIN_WIDTH and ITEM_MAX_WIDTH. The same horizontal padding
         // value also spaces the children.
         Modifier paddedModifier = PaddingModifiers.symmetricPadding(SizeModifiers.sizeIn(rowModifier, minWidth, height, maxWidth, height), horizontalPadding, 0.0F, 2);
         RowPolicy rowPolicy = RowPolicies.rowPolicy(spacing, verticalAlignment, composer, 54);
         int keyHash = Long.hashCode(composer.compoundKeyHash);
         LocalValueMap locals = composer.currentLocalMap();
         Modifier materialized = ModifierMaterializer.materialize(composer, paddedModifier);
         NodeFactory factory = NodeSetters.CONSTRUCTOR;
         composer.startReusableNode();
         if (composer.inserting) {
            composer.createNode(factory);
         } else {
            composer.useNode();
         }

         NodeSetter setMeasurePolicy = NodeSetters.SET_MEASURE_POLICY;
         ComposeRuntimeUtils.update(composer, rowPolicy, setMeasurePolicy);
         NodeSetter setLocals = NodeSetters.SET_LOCALS;
         ComposeRuntimeUtils.update(composer, locals, setLocals);
         Integer boxedKeyHash = keyHash;
         NodeSetter setKeyHash = NodeSetters.SET_KEY_HASH;
         ComposeRuntimeUtils.update(composer, boxedKeyHash, setKeyHash);
         NodeCallback applyKeyHash = NodeSetters.APPLY_KEY_HASH;
         ComposeRuntimeUtils.applyNodeCallback(composer, applyKeyHash);
         NodeSetter setModifier = NodeSetters.SET_MODIFIER;
         ComposeRuntimeUtils.update(composer, materialized, setModifier);
         // Each branch opens a replace group with its own key and closes it, so the group layout
         // records whether an icon was emitted.
         if (leadingIcon == null) {
            composer.startReplaceGroup(-1597947094);
            composer.endGroup(false);
         } else {
            composer.startReplaceGroup(-1597947093);
            float iconSize = ErrorParser.ICON_SIZE;
            // The icon box is sized from ICON_SIZE and gets its own node with a top-start box
            // policy.
            Modifier iconModifier = SizeModifiers.sizeInWithDefaults(ApiSession.INSTANCE, iconSize, 0.0F, iconSize, iconSize, 2);
            ByteArrayList boxPolicy = BoxPolicies.boxPolicy(Alignment.TOP_START, false);
            int iconKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap iconLocals = composer.currentLocalMap();
            Modifier iconMaterialized = ModifierMaterializer.materialize(composer, iconModifier);
            composer.startReusableNode();
            if (composer.inserting) {
               composer.createNode(factory);
            } else {
               composer.useNode();
            }

            ComposeRuntimeUtils.update(composer, boxPolicy, setMeasurePolicy);
            ComposeRuntimeUtils.update(composer, iconLocals, setLocals);
            TextUtils2.applyKeyHash(iconKeyHash, composer, setKeyHash, composer, applyKeyHash);
            ComposeRuntimeUtils.update(composer, iconMaterialized, setModifier);
            // The icon receives its color wrapped in a ViewHolderRef as its first argument, with
            // changed 0.
            long iconColor = enabled ? colors.iconColor : colors.disabledIconColor;
            leadingIcon.invoke(new ViewHolderRef(iconColor), composer, 0);
            composer.endGroup(true);
            // The first endGroup closes the icon node, and the second closes the replace group.
            composer.endGroup(false);
         }

         long textColor = enabled ? colors.textColor : colors.disabledTextColor;
         int textAlign = ErrorParser.LABEL_TEXT_ALIGN;
         long fontSize = ErrorParser.LABEL_FONT_SIZE;
         WeightValue fontWeight = ErrorParser.LABEL_FONT_WEIGHT;
         long lineHeight = ErrorParser.LABEL_LINE_HEIGHT;
         long letterSpacing = ErrorParser.LABEL_LETTER_SPACING;
         // The style combines the enabled or disabled text color chosen above with the label
         // typography constants.
         TextStyleSpec style = new TextStyleSpec(textColor, fontSize, fontWeight, letterSpacing, textAlign, lineHeight, 16613240);
         if (!(1.0F > 0.0)) {
            Requirements.illegalArgument("invalid weight; must be greater than zero");
         }

         // Only the label's own change group, bits 1 to 3, is passed on; the remaining flags are
         // constants.
         Token2.render(label, new Blob(1.0F, true), style, 0, false, 1, 0, composer, dirtyAll & 14 | 1572864, 952);
         // Closes the row node that was opened before the icon.
         composer.endGroup(true);
      } else {
         composer.skipToGroupEnd();
      }

      ScopeUpdate scope = composer.endRestartGroup();
      if (scope != null) {
         // Replays through ComposableThunk kind 0 with the original changed value.
         scope.updateBlock = new ComposableThunk(label, enabled, colors, modifier, leadingIcon, onClick, changed);
      }
   }
}
