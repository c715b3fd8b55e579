/*
 * Emits one of four composable blocks, chosen by the caseIndex that each constructor fixes. Case 0
 * is a text button with a remembered click lambda, case 1 is a box that tracks placement and shows
 * trigger and content slots, case 2 is a padded column of label, text and trend indicator, and
 * case 3 is a labeled settings row. The four generic fields hold different captures depending on
 * the constructor, and invoke casts them back by caseIndex. A field read therefore only works in
 * the branch matching the constructor that set it.
 */
package app.ui2;

import app.analytics.AnalyticsScreenKt;
import app.settings.SettingsComposablesKt;
import app.chat.handlers.StateSetterLambda;
import app.chat.ui.CommonComposablesKt;
import app.layout.LayoutKt;
import app.layout.MeasurePolicy;
import app.models.AnalyticsTrendData;
import app.signin.ComposeRuntimeUtils;
import app.signin.Composer;
import app.signin.CompositionContext;
import app.signin.EmptyMarker;
import app.signin.EmptySentinel;
import app.signin.MutableState;
import app.ui.CoroutineScope;
import app.ui.field.FieldClickLambda;
import composable.ComposableLambda;
import core.UnitValue;
import font.TextWeight;
import foundation.Arrangements;
import foundation.BoxKt;
import foundation.ColumnKt;
import foundation.ColumnPolicy;
import foundation.SizeKt;
import foundation.SpacingKt;
import functions.ContinuationFunction;
import functions.NoArgFunction;
import functions.OneArgFunction;
import material.AppButtons;
import material.AppText;
import material.AppTypography;
import material.ColorScheme;
import material.ColorSchemeLocals;
import material.TypographyLocals;
import node.ComposeNodeFactory;
import node.ComposeNodeKt;
import slots.ContentSlot;
import text.TextStyleValue;
import ui.Alignments;
import ui.Modifier;
import ui.ModifierFactory;
import ui.ModifierKt;
import vector.ImageVector;

public final class ComposeBlockLambda implements ContinuationFunction {

    /**
     * Only the constructors set this, to 0, 1, 2 or 3. Any value other than 1, 2 or 3 runs the
     * default branch.
     */
    public final int caseIndex;
    public final Object value;
    public final Object state;
    public final Object scope;
    public final Object title;

    /**
     * For case 0, value holds the state, state holds the coroutine scope, scope holds the title
     * and title holds the draft state.
     */
    public ComposeBlockLambda(MutableState state, CoroutineScope scope, String currentTitle,
                       MutableState draft) {
        this.caseIndex = 0;
        this.value = state;
        this.state = scope;
        this.scope = currentTitle;
        this.title = draft;
    }

    /**
     * For case 1, title holds the modifier, value holds the expanded state, state holds the
     * trigger lambda and scope holds the content slot.
     */
    public ComposeBlockLambda(Modifier modifier, MutableState state, ComposableLambda onAttach,
                       ContentSlot content) {
        this.caseIndex = 1;
        this.title = modifier;
        this.value = state;
        this.state = onAttach;
        this.scope = content;
    }

    /**
     * For case 2, scope holds the label, value holds the subtitle, title holds the date and state
     * holds the trend data.
     */
    public ComposeBlockLambda(String title, String subtitle, Long date, AnalyticsTrendData trend) {
        this.caseIndex = 2;
        this.scope = title;
        this.value = subtitle;
        this.title = date;
        this.state = trend;
    }

    /**
     * For case 3, value holds the icon, scope holds the label, title holds the subtitle and state
     * holds the click callback.
     */
    public ComposeBlockLambda(ImageVector icon, String label, String subtitle, NoArgFunction onClick,
                       int pad) {
        this.caseIndex = 3;
        this.value = icon;
        this.scope = label;
        this.title = subtitle;
        this.state = onClick;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (caseIndex) {
            case 3: {
                Composer c = (Composer) composer;
                ((Number) changed).intValue();
                // This branch has no skip check, so the row is called on every invoke. The
                // incoming change mask is unboxed but not passed on; changedFlags(3073) goes in
                // its place.
                SettingsComposablesKt.LabeledRow(
                        (ImageVector) value, (String) scope, (String) title, (NoArgFunction) state,
                        c, ComposeRuntimeUtils.changedFlags(3073));
                return UnitValue.INSTANCE;
            }
            case 2: {
                String label = (String) scope;
                String subtitle = (String) value;
                Long date = (Long) title;
                AnalyticsTrendData trend = (AnalyticsTrendData) state;
                Composer c = (Composer) composer;
                int mask = ((Number) changed).intValue();
                if (c.shouldExecute(mask & 1, (mask & 3) != 2)) {
                    Modifier mod = SpacingKt.padding(ModifierFactory.Default, 14);
                    ColumnPolicy policy = ColumnKt.columnMeasurePolicy(
                            Arrangements.Top, Alignments.Start, c, 0);
                    // Long.hashCode folds the 64-bit compound key into an int by XOR of its high
                    // and low words. For example, 0x100000002 gives 1 ^ 2 = 3.
                    int cacheKey = Long.hashCode(c.compoundKeyHash);
                    CompositionContext ctx = c.currentCompositionLocalMap();
                    Modifier materialized = ModifierKt.materialize(c, mod);
                    ComposeNodeFactory ctor = ComposeNodeKt.Constructor;
                    // Emits the column's layout node.
                    c.startNode();
                    // While inserting, a fresh node comes from the constructor factory; otherwise
                    // the node already in place is reused. The setters below apply to whichever
                    // node is current.
                    if (c.inserting) {
                        c.createNode(ctor);
                    } else {
                        c.useNode();
                    }
                    // The measure policy, composition locals and key hash are set before InitNode
                    // runs, and the modifier after it. The label, spacers, text and trend
                    // indicator are then emitted before the closing endReplaceableGroup(true).
                    ComposeRuntimeUtils.set(c, policy, ComposeNodeKt.SetMeasurePolicy);
                    ComposeRuntimeUtils.set(c, ctx, ComposeNodeKt.SetCompositionLocals);
                    ComposeRuntimeUtils.set(c, cacheKey, ComposeNodeKt.SetCompositeKeyHash);
                    ComposeRuntimeUtils.init(c, ComposeNodeKt.InitNode);
                    ComposeRuntimeUtils.set(c, materialized, ComposeNodeKt.SetModifier);
                    CommonComposablesKt.uppercaseLabel(label, null, c, 0, 2);
                    float h = 6;
                    SpacingKt.Spacer(c, SizeKt.height(ModifierFactory.Default, h));
                    String text;
                    // Without a subtitle, the date's long value is shown as plain digits: date
                    // 12345 gives "12345", and a null date gives "0".
                    if (subtitle == null) {
                        long ms = date != null ? date.longValue() : 0L;
                        text = String.valueOf(ms);
                    } else {
                        text = subtitle;
                    }
                    TextStyleValue bodyStyle = ((AppTypography) c.consume(TypographyLocals.LocalTypography)).body;
                    TextWeight weight = TextWeight.Emphasized;
                    // The text uses the scheme's text color and the body style read from the
                    // typography local, with emphasized weight.
                    AppText.Text(text, null,
                            ((ColorScheme) c.consume(ColorSchemeLocals.LocalColorScheme)).text,
                            0L, null, weight, 0L, null, 0L, 0, false, 1, 0, bodyStyle,
                            c, 1572864, 24576, 114618);
                    SpacingKt.Spacer(c, SizeKt.height(ModifierFactory.Default, h));
                    AnalyticsScreenKt.TrendIndicator(trend, c, 0);
                    // This pairs with the startNode above and closes the column after the trend
                    // indicator.
                    c.endReplaceableGroup(true);
                } else {
                    c.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 1: {
                Modifier modifier = (Modifier) title;
                MutableState expanded = (MutableState) value;
                ComposableLambda trigger = (ComposableLambda) state;
                ContentSlot content = (ContentSlot) scope;
                Composer c = (Composer) composer;
                int mask = ((Number) changed).intValue();
                if (c.shouldExecute(mask & 1, (mask & 3) != 2)) {
                    // The Empty sentinel means nothing is stored yet, so a StateSetterLambda over
                    // expanded is created and stored. Later runs get the stored instance back, so
                    // onPlaced receives the same callback object each time.
                    Object onPlaced = c.rememberedValue();
                    EmptySentinel empty = EmptyMarker.Empty;
                    if (onPlaced == empty) {
                        onPlaced = new StateSetterLambda(expanded, 15);
                        c.updateRememberedValue(onPlaced);
                    }
                    Modifier materialized = LayoutKt.onPlaced(modifier, (OneArgFunction) onPlaced);
                    MeasurePolicy policy = BoxKt.rememberBoxMeasurePolicy(Alignments.TopStart, true);
                    int cacheKey = Long.hashCode(c.compoundKeyHash);
                    CompositionContext ctx = c.currentCompositionLocalMap();
                    Modifier mat = ModifierKt.materialize(c, materialized);
                    ComposeNodeFactory ctor = ComposeNodeKt.Constructor;
                    // Emits the box's layout node.
                    c.startNode();
                    if (c.inserting) {
                        c.createNode(ctor);
                    } else {
                        c.useNode();
                    }
                    ComposeRuntimeUtils.set(c, policy, ComposeNodeKt.SetMeasurePolicy);
                    ComposeRuntimeUtils.set(c, ctx, ComposeNodeKt.SetCompositionLocals);
                    ComposeRuntimeUtils.set(c, cacheKey, ComposeNodeKt.SetCompositeKeyHash);
                    ComposeRuntimeUtils.init(c, ComposeNodeKt.InitNode);
                    ComposeRuntimeUtils.set(c, mat, ComposeNodeKt.SetModifier);
                    // The trigger content is emitted inside the box before the second remembered
                    // lookup and before the content slot.
                    trigger.invoke(c, 0);
                    // The second remembered slot follows the same pattern. A FieldClickLambda over
                    // expanded is created only when Empty comes back, and it is handed to the
                    // content slot as its callback.
                    Object cached = c.rememberedValue();
                    if (cached == empty) {
                        cached = new FieldClickLambda(expanded, 25);
                        c.updateRememberedValue(cached);
                    }
                    content.Show((NoArgFunction) cached, c, 6);
                    // This closes the box node opened by startNode, after both the trigger and the
                    // content have been emitted.
                    c.endReplaceableGroup(true);
                } else {
                    c.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            default: {
                MutableState state = (MutableState) value;
                CoroutineScope scope = (CoroutineScope) this.state;
                String title = (String) this.scope;
                MutableState draft = (MutableState) this.title;
                Composer c = (Composer) composer;
                int mask = ((Number) changed).intValue();
                if (c.shouldExecute(mask & 1, (mask & 3) != 2)) {
                    // The non-short-circuit | runs all four change checks every time, even after
                    // an earlier one has reported a change.
                    boolean dirty = c.changed(state)
                            | c.changedInstance(scope)
                            | c.changed(title)
                            | c.changed(draft);
                    Object cached = c.rememberedValue();
                    // The click lambda is rebuilt when any check reports a change or nothing is
                    // stored yet; otherwise the stored ScopedLambda is reused. A rebuilt lambda
                    // captures the current scope, state, title and draft.
                    if (dirty || cached == EmptyMarker.Empty) {
                        cached = new ScopedLambda(scope, state, title, draft, 0);
                        c.updateRememberedValue(cached);
                    }
                    // The button's content is always ChatScreens.conversationSlot; only the click
                    // lambda depends on the captures.
                    AppButtons.TextButton((NoArgFunction) cached, null, false,
                            null, null, null,
                            ChatScreens.conversationSlot, c, 805306368, 510);
                } else {
                    c.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
