/*
 * Packages the arguments of one of six composable drawing calls so the call can be replayed with
 * the same values when its restart scope runs again. Each constructor overload records a kind from
 * 0 to 5 and spreads its arguments over the shared untyped fields. invoke switches on kind, casts
 * the fields back and calls the matching renderer with the composer. The mapping from field to
 * argument differs per kind, so a constructor and its case in invoke must stay in step or the
 * casts fail. drawMenuItem installs the kind 0 form as its scope update block.
 */
package app.contextmenu;

import app.composable.ComposableLambda;
import app.controls.ToggleableState;
import app.core.UnitValue;
import app.functions.ThreeArgFunction;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;
import app.graphics.ShapeSpec;
import app.input.InputFieldDecoration;
import app.interaction.InteractionState;
import app.material.ActionBar;
import app.material.ActionBarColors;
import app.material.InputField;
import app.material.InputFieldColors;
import app.material.SegmentColors;
import app.material.SegmentRow;
import app.material.SelectableColors;
import app.material.SelectableRow;
import app.paint.PaintSpec;
import app.signin.ComposeRuntimeUtils;
import app.signin.Composer;
import app.signin.LoadingFlag;
import app.text.TextContent;
import app.ui.CoroutineScope;
import app.ui.modifier.Modifier;

// Restart callback shared by several composables; kind selects which one is re-invoked.
public final class ComposableThunk implements TwoArgFunction {
   /**
    * Selects the branch in invoke: 0 to 4 each name a case, and any other value, which only the
    * kind 5 constructor sets, takes the default branch.
    */
   public final int kind;
   /**
    * The generic fields hold different types per kind; for example, subject is the label String
    * for kind 0 but a ShapeSpec for kind 2.
    */
   public final Object subject;
   public final boolean enabled;
   public final Object style;
   public final Object context;
   public final Object slot;
   public final Object action;
   /**
    * Change flags of the original call; they are reused on every replay instead of the changed
    * argument that invoke receives.
    */
   public final int changedFlags;

   /**
    * Kind 0 replays ContextMenuComposables.drawMenuItem, with colors, modifier, leading icon and
    * click action stored in style, context, slot and action.
    */
   public ComposableThunk(String subject, boolean enabled, ContextMenuColors style, Modifier context, ThreeArgFunction slot, ZeroArgFunction action, int changedFlags) {
      this.kind = 0;
      this.subject = subject;
      this.enabled = enabled;
      this.style = style;
      this.context = context;
      this.slot = slot;
      this.action = action;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      // The second argument is not read; each branch derives its flags from the stored
      // changedFlags.
      switch (kind) {
         case 0:
            {
               String label = (String) this.subject;
               ContextMenuColors colors = (ContextMenuColors) this.style;
               Modifier modifier = (Modifier) this.context;
               ThreeArgFunction leadingIcon = (ThreeArgFunction) this.slot;
               ZeroArgFunction onClick = (ZeroArgFunction) this.action;
               Composer composer = (Composer) composerArg;
               // Bit 0 is ORed in before the flags go through updateChangedFlags; in drawMenuItem,
               // bit 0 of the flags feeds the first argument of shouldExecute.
               int flags = ComposeRuntimeUtils.updateChangedFlags(changedFlags | 1);
               ContextMenuComposables.drawMenuItem(label, enabled, colors, modifier, leadingIcon, onClick, composer, flags);
               break;
            }
         // Kind 1 forwards to SelectableRow.render, taking the toggle state from subject and the
         // two paints from slot and action.
         case 1:
            {
               ToggleableState state = (ToggleableState) this.subject;
               Modifier modifier = (Modifier) this.context;
               SelectableColors colors = (SelectableColors) this.style;
               PaintSpec firstPaint = (PaintSpec) this.slot;
               PaintSpec secondPaint = (PaintSpec) this.action;
               Composer composer = (Composer) composerArg;
               int flags = ComposeRuntimeUtils.updateChangedFlags(changedFlags | 1);
               SelectableRow.render(enabled, state, modifier, colors, firstPaint, secondPaint, composer, flags);
               break;
            }
         // Kind 2 forwards to ActionBar.render; the shape sits in subject and the content lambda
         // in slot.
         case 2:
            {
               Modifier modifier = (Modifier) this.context;
               ZeroArgFunction onClick = (ZeroArgFunction) this.action;
               ShapeSpec shape = (ShapeSpec) this.subject;
               ActionBarColors colors = (ActionBarColors) this.style;
               TwoArgFunction content = (TwoArgFunction) this.slot;
               Composer composer = (Composer) composerArg;
               int flags = ComposeRuntimeUtils.updateChangedFlags(changedFlags | 1);
               ActionBar.render(modifier, onClick, enabled, shape, colors, content, composer, flags);
               break;
            }
         // Kind 3 forwards to SegmentRow.render; here subject holds the colors and style holds the
         // interaction state.
         case 3:
            {
               Modifier modifier = (Modifier) this.context;
               SegmentColors colors = (SegmentColors) this.subject;
               InteractionState interaction = (InteractionState) this.style;
               ComposableLambda firstContent = (ComposableLambda) this.slot;
               ComposableLambda secondContent = (ComposableLambda) this.action;
               Composer composer = (Composer) composerArg;
               int flags = ComposeRuntimeUtils.updateChangedFlags(changedFlags | 1);
               SegmentRow.render(modifier, colors, enabled, interaction, firstContent, secondContent, composer, flags);
               break;
            }
         // Kind 4 forwards to InputField.render, with the first content lambda in style and the
         // colors in slot.
         case 4:
            {
               TextContent text = (TextContent) this.subject;
               ComposableLambda firstContent = (ComposableLambda) this.style;
               InputFieldColors colors = (InputFieldColors) this.slot;
               Modifier modifier = (Modifier) this.context;
               ComposableLambda secondContent = (ComposableLambda) this.action;
               Composer composer = (Composer) composerArg;
               int flags = ComposeRuntimeUtils.updateChangedFlags(changedFlags | 1);
               InputField.render(text, firstContent, colors, modifier, enabled, secondContent, composer, flags);
               break;
            }
         // Reached by kind 5: forwards to InputFieldDecoration.render, with the coroutine scope in
         // context and the loading flag in slot.
         default:
            {
               TextContent text = (TextContent) this.subject;
               InputFieldColors colors = (InputFieldColors) this.style;
               CoroutineScope scope = (CoroutineScope) this.context;
               LoadingFlag loading = (LoadingFlag) this.slot;
               ComposableLambda content = (ComposableLambda) this.action;
               Composer composer = (Composer) composerArg;
               int flags = ComposeRuntimeUtils.updateChangedFlags(changedFlags | 1);
               InputFieldDecoration.render(text, colors, scope, enabled, loading, content, composer, flags);
               break;
            }
      }

      // The result is the unit value for every kind.
      return UnitValue.INSTANCE;
   }

   /**
    * Kind 2 stores the arguments of an ActionBar.render call.
    */
   public ComposableThunk(Modifier context, ZeroArgFunction action, boolean enabled, ShapeSpec subject, ActionBarColors style, TwoArgFunction slot, int changedFlags) {
      this.kind = 2;
      this.context = context;
      this.action = action;
      this.enabled = enabled;
      this.subject = subject;
      this.style = style;
      this.slot = slot;
      this.changedFlags = changedFlags;
   }

   /**
    * Kind 3 stores the arguments of a SegmentRow.render call.
    */
   public ComposableThunk(Modifier context, SegmentColors subject, boolean enabled, InteractionState style, ComposableLambda slot, ComposableLambda action, int changedFlags) {
      this.kind = 3;
      this.context = context;
      this.subject = subject;
      this.enabled = enabled;
      this.style = style;
      this.slot = slot;
      this.action = action;
      this.changedFlags = changedFlags;
   }

   /**
    * Kind 4 stores the arguments of an InputField.render call.
    */
   public ComposableThunk(TextContent subject, ComposableLambda style, InputFieldColors slot, Modifier context, boolean enabled, ComposableLambda action, int changedFlags) {
      this.kind = 4;
      this.subject = subject;
      this.style = style;
      this.slot = slot;
      this.context = context;
      this.enabled = enabled;
      this.action = action;
      this.changedFlags = changedFlags;
   }

   /**
    * Kind 5 stores the arguments of an InputFieldDecoration.render call; context holds a
    * CoroutineScope rather than a Modifier here.
    */
   public ComposableThunk(TextContent subject, InputFieldColors style, CoroutineScope context, boolean enabled, LoadingFlag slot, ComposableLambda action, int changedFlags) {
      this.kind = 5;
      this.subject = subject;
      this.style = style;
      this.context = context;
      this.enabled = enabled;
      this.slot = slot;
      this.action = action;
      this.changedFlags = changedFlags;
   }

   /**
    * Kind 1 stores the arguments of a SelectableRow.render call; this overload is the one that
    * begins with a boolean parameter.
    */
   public ComposableThunk(boolean enabled, ToggleableState subject, Modifier context, SelectableColors style, PaintSpec slot, PaintSpec action, int changedFlags) {
      this.kind = 1;
      this.enabled = enabled;
      this.subject = subject;
      this.context = context;
      this.style = style;
      this.slot = slot;
      this.action = action;
      this.changedFlags = changedFlags;
   }
}
