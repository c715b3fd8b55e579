/*
 * Implements fourteen bodies behind one three-argument function: caseIndex picks cases 0 to 12,
 * and every other value runs the context-menu body in the else branch. Each instance carries two
 * captured values, and the chosen body casts them and p1 to p3 to the types it expects. A
 * caseIndex paired with captures of other types fails with a ClassCastException. Case 0 is a pager
 * snap calculation that returns a Float. Cases 1 and 12 return a Modifier built inside a replace
 * group. The rest take a scope, a Composer and an Int of flags, emit UI through the Composer, and
 * return the shared unit value.
 */
package app.ui.compose

import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import analytics.AnalyticsScreens
import animation.AnimatableValue
import animation.Converter
import avatar.Avatars
import checks.Preconditions
import com.dalrenia.android.R
import common.ModeRowLambda
import app.contextmenu.ContextMenuColors
import contextmenu.ContextMenuScope
import core.UnitValue
import app.ui.CoroutineScope
import draw.Clip
import font.FontWeight
import foundation.Foundation
import functions.NoArgFunction
import functions.OneArgFunction
import functions.ThreeArgFunction
import functions.TwoArgFunction
import geometry.Offset
import gestures.Orientation
import graphics.Colors
import graphics.Shapes
import handles.MagnifierDefaults
import helpers.ComposeHelpers
import helpers.EffectBlock
import icons.ResolveIcons
import inbox.InboxRows
import inbox.RadioLambda
import inbox.StateReader
import inbox.StatusLabelLambda
import interaction.InteractionSource
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.BoxScope
import layout.Boxes
import layout.ColumnPolicies
import layout.ColumnScope
import layout.Paddings
import layout.RowPolicies
import layout.RowScope
import layout.Sizes
import layout.WeightModifier
import ui.field.LazyItemScope
import lazylist.ValueHolder
import material.Buttons
import material.ColorScheme
import material.ColorSchemeLocals
import material.DropdownItems
import material.IconComposables
import material.ListItemStyle
import material.ListItems
import material.SwipeState
import material.SwipeValue
import material.TextComposables
import material.Typography
import material.TypographyLocals
import app.models.AnalyticsOverview
import app.models.ConversationDetail
import app.models.ConversationListItem
import node.ComposeNodeSetters
import app.notifications.BatchMode
import app.notifications.MessageMode
import platformtext.ParagraphIntrinsics
import pointer.PointerInput
import app.conversation.PresenceStatus
import app.signin.ComposeRuntimeUtils
import app.signin.Composer
import runtime.ComposerConstants
import runtime.MutableStateImpl
import runtime.ReadableState
import runtime.StateValue
import selection.PressGestureHandler
import selection.TapAction
import settings.BatchModeTextLambda
import settings.MessageSelectLambda
import settings.MessageTextLambda
import settings.ModeSelectLambda
import settings.PermissionLabels
import shape.RoundedShapes
import snapping.SnapConstants
import spans.TypefaceSpan
import strings.SectionContentLambda
import strings.StringUtils
import text.SpanStyle
import textinput.EffectLambda
import textinput.ItemLambda
import textinput.SelectLambda
import theme.AppTheme
import theme.ExtendedColors
import typefaces.TypefaceHolder
import ui.Alignments
import ui.Modifier
import ui.ModifierCompanion
import ui.ModifierMaterializer
import unit.LayoutDirection
import util.IconUtils
import util.SharedUtils
import util.StringResources
import vector.VectorIcon
import visitor.SectionBody
import visitor.VisitorSections

/** ThreeArgFunction with 2 captures */
class ComposeLambda(
    @JvmField val caseIndex: Int, // selects which body runs
    @JvmField val capture1: Any?,
    @JvmField val capture2: Any?,
) : ThreeArgFunction<Any?, Any?, Any?, Any?> {
    /**
     * Dispatches on caseIndex alone, so the meaning of p1 to p3 depends on the case. s is the base
     * modifier that several cases build chains on. u is the value returned by every case except 0,
     * 1 and 12.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val s = ModifierCompanion.INSTANCE
        // e is the sentinel that rememberedValue returns for a slot that was never written. Every
        // remember block compares against it by identity and, on a match, builds the value and
        // stores it with updateRememberedValue. The blocks take no key, so the composer matches
        // slots by call order, and the order of these blocks within a case must stay the same from
        // one composition to the next.
        val e = ComposerConstants.EMPTY
        val u = UnitValue.INSTANCE
        return when (caseIndex) {
            // Picks the snap target offset from the fling velocity
            0 -> {
                // p1 is the release velocity, and p2 and p3 are the candidate snap offsets behind
                // and ahead. The case returns one of them or 0.0f.
                val state = capture1 as PagerState
                val direction = capture2 as LayoutDirection
                val velocity = p1 as Float
                val lowerBound = p2 as Float
                var upperBound = p3 as Float
                // Starts from the direction that SharedUtils infers from the velocity. The flip
                // below applies only to horizontal pagers laid out right to left; a vertical pager
                // keeps the value whatever the layout direction.
                var forward = SharedUtils.isScrollingForward(state, velocity)
                // Horizontal right-to-left layouts scroll the other way
                if (state.layoutInfo().orientation != Orientation.Vertical && direction != LayoutDirection.Ltr) {
                    forward = !forward
                }
                val pageSpan = state.layoutInfo().pageSizeWithSpacing
                val offset: Float
                // A zero page size plus spacing would make the division below produce a non-finite
                // offset, so the offset is pinned to 0.
                if (pageSpan == 0) {
                    offset = 0.0f
                } else {
                    offset = SharedUtils.currentPageOffset(state) / pageSpan
                }
                // toInt truncates toward zero, so the fraction keeps the sign of the offset. For
                // example, offset 2.3 gives 0.3, and offset -1.3 gives -0.3 rather than 0.7.
                val fraction = offset - offset.toInt()
                val density = state.density
                val flingKind: Int
                // Classifies the release: 0 is slower than the minimum fling velocity converted to
                // pixels, 1 is a positive velocity, 2 is a negative one. Because the comparison
                // uses the absolute value, a velocity of exactly 0 always lands in kind 0.
                if (Math.abs(velocity) < density.toPx(SnapConstants.MIN_FLING_VELOCITY)) {
                    flingKind = 0
                } else if (velocity > 0.0f) {
                    flingKind = 1
                } else {
                    flingKind = 2
                }
                if (flingKind == 0) {
                    // Slow release. Past half a page (|fraction| > 0.5), the lower bound wins when
                    // not moving forward. Otherwise, once |offset| reaches the position threshold
                    // (capped at half a page and expressed in pages), the lower bound wins when
                    // not moving forward. Failing both, the bound with the smaller magnitude wins. For
                    // example, fraction 0.7 with forward false returns lowerBound.
                    if (if (Math.abs(fraction) > 0.5f) !forward
                        else if (Math.abs(offset) >= Math.abs(Math.min(state.density.toPx(PagerConstants.POSITION_THRESHOLD), state.pageSize() / 2.0f) / state.pageSize())) !forward
                        else Math.abs(lowerBound) < Math.abs(upperBound)
                    ) {
                        // For the threshold test, assume a position threshold of 100 px and a page
                        // of 1000 px. The threshold is min(100, 500) / 1000 = 0.1 pages, so an
                        // offset of 0.15 counts as past it. With forward true, the upper bound is
                        // kept.
                        upperBound = lowerBound
                    }
                } else if (flingKind != 1) {
                    if (flingKind == 2) {
                        upperBound = lowerBound
                    } else {
                        upperBound = 0.0f
                    }
                }
                // The value that remains is the chosen target offset, returned as a Float.
                upperBound
            }
            // Remembers press state and attaches a pointer input handler
            1 -> {
                // p1 is accepted and not read, and p3 is only cast. The pointer input is attached
                // to the base modifier s.
                val tapAction = capture1 as TapAction
                val source = capture2 as InteractionSource
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                p3 as Int
                // Opens a replace group that end(false) closes before the result is returned. All
                // four remember blocks sit inside it, so their slots belong to this group.
                composer.startReplaceGroup(-102778667)
                // The coroutine scope is created once and kept for the life of this group. Later
                // compositions get the same instance back.
                var scopeValue = composer.rememberedValue()
                if (scopeValue === e) {
                    scopeValue = ComposeRuntimeUtils.createCompositionScope(composer)
                    composer.updateRememberedValue(scopeValue)
                }
                val scope = scopeValue as CoroutineScope
                var pressValue = composer.rememberedValue()
                if (pressValue === e) {
                    // Press state starts as null and is shared by two consumers: the disposable
                    // effect and the gesture handler both receive the same MutableStateImpl.
                    pressValue = ComposeRuntimeUtils.mutableStateOf(null)
                    composer.updateRememberedValue(pressValue)
                }
                val pressState = pressValue as MutableStateImpl
                // Wraps tapAction in state, so the handler can read the latest action through
                // currentAction instead of holding the value captured when the handler was built.
                val currentAction = ComposeRuntimeUtils.rememberUpdatedState(tapAction, composer)
                val sourceChanged = composer.changed(source)
                var disposeValue = composer.rememberedValue()
                // The dispose lambda is rebuilt only when the interaction source changes or on
                // first composition. It is then handed to disposableEffect keyed on that same
                // source.
                if (sourceChanged || disposeValue === e) {
                    disposeValue = EffectLambda(13, pressState, source)
                    composer.updateRememberedValue(disposeValue)
                }
                @Suppress("UNCHECKED_CAST")
                ComposeRuntimeUtils.disposableEffect(source, disposeValue as OneArgFunction<Any?, Any?>, composer)
                // Uses the non-short-circuit or, so all three change checks run on every
                // composition. The checks read from the composer in sequence, and skipping one
                // would shift the comparisons that follow. A change to any one of the three
                // rebuilds the handler.
                val handlerChanged = composer.changedInstance(scope) or composer.changed(source) or composer.changed(currentAction)
                var handlerValue = composer.rememberedValue()
                if (handlerChanged || handlerValue === e) {
                    handlerValue = PressGestureHandler(scope, pressState, source, currentAction)
                    composer.updateRememberedValue(handlerValue)
                }
                // source is passed as the pointerInput key together with the remembered handler. A
                // new handler instance, from a rebuild above, is what reaches pointerInput.
                val result = PointerInput.pointerInput(s, source, handlerValue as PointerInputEventHandler)
                composer.end(false)
                result
            }
            // Applies the resolved typeface of a span style to a text range
            2 -> {
                // p1 is the span style, and p2 and p3 are the start and end of the text range. The
                // ParagraphIntrinsics held in the captured ValueHolder supplies both the font
                // resolver and the resolved-typeface chain.
                val spannable = capture1 as Spannable
                val holder = capture2 as ValueHolder
                val spanStyle = p1 as SpanStyle
                val start = p2 as Int
                val end = p3 as Int
                val fontFamily = spanStyle.fontFamily
                val fontWeight = spanStyle.fontWeight
                // A style that leaves weight, style or synthesis unset falls back to
                // FontWeight.NORMAL, 0 and 65535 respectively, before resolution.
                val weight = if (fontWeight == null) FontWeight.NORMAL else fontWeight
                val fontStyle = spanStyle.fontStyle
                val styleValue = if (fontStyle != null) fontStyle.value else 0
                val fontSynthesis = spanStyle.fontSynthesis
                val synthesisValue = if (fontSynthesis != null) fontSynthesis.value else 65535
                val intrinsics = holder.value as ParagraphIntrinsics
                // The resolver result comes in one of two forms. A TypefaceResult already carries
                // the Typeface and is used directly.
                val result = (intrinsics.fontFamilyResolver as font.FontResolver).resolve(fontFamily, weight, styleValue, synthesisValue)
                val typeface: Typeface
                if (result !is font.TypefaceResult) {
                    // Any other result is wrapped in a TypefaceHolder linked to the previous head
                    // of resolvedTypefaces. It becomes the new head, so the intrinsics keep every
                    // such holder created here. The span uses the holder's typeface.
                    val previous = intrinsics.resolvedTypefaces
                    val resolved = TypefaceHolder(result, previous)
                    intrinsics.resolvedTypefaces = resolved
                    typeface = resolved.typeface as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                // The span covers [start, end) of the captured Spannable. The flags argument is
                // passed as given, and the case returns the unit value.
                spannable.setSpan(TypefaceSpan(1, typeface), start, end, 33)
                u
            }
            // Text button label with an expand/collapse arrow
            3 -> {
                val colors = capture1 as ColorScheme
                val expanded: ReadableState = capture2 as MutableStateImpl
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val flags = p3 as Int
                // The first argument is bit 0 of flags. The second is false only when bits 0x11
                // equal exactly 16. For example, flags 16 gives false, while flags 0 or 17 gives
                // true. When shouldExecute returns false, the body is skipped through
                // skipToGroupEnd and nothing is emitted on this pass.
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The toggle label is a formatted string resource with one argument: one of
                    // two arrow glyphs, chosen by the current value of the expanded state. Reading
                    // that value here ties this label to the state.
                    val toggleText = StringResources.formattedString(
                        R.string.image_insight_text_toggle,
                        arrayOf<Any?>(if (expanded.value as Boolean) "\u25be" else "\u25b8"),
                        composer
                    )
                    val style = (composer.consume(TypographyLocals.LOCAL) as Typography).labelLarge
                    // Uses the scheme's secondary text color with the labelLarge style from the
                    // ambient typography. The remaining arguments are passed as given.
                    TextComposables.text(toggleText, null, colors.secondaryText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
            // Bottom sheet with the visitor header and detail sections
            4 -> {
                // Captures are the conversation detail and the display title. p1, the sheet's
                // ColumnScope, is only cast.
                val detail = capture1 as ConversationDetail
                val title = capture2 as String
                val sheetScope = p1 as ColumnScope
                val composer = p2 as Composer
                val flags = p3 as Int
                val mustCompose = (flags and 0x11) != 16
                val applier = composer.applier
                if (composer.shouldExecute(flags and 1, mustCompose)) {
                    // The chain starts from the base modifier: full width, then vertical scrolling
                    // with a remembered scroll state, then 20 units of horizontal padding, then
                    // the default insets, then a bottom padding of 16 as the outer step.
                    val columnModifier = Paddings.paddingEach(
                        Paddings.insetsPadding(
                            Paddings.paddingHorizontal(
                                Foundation.verticalScroll(Sizes.fillMaxWidth(s, 1.0f), Foundation.rememberScrollState(composer), true),
                                20f, 0.0f, 2
                            ),
                            Paddings.DEFAULT_INSETS
                        ),
                        0.0f, 0.0f, 0.0f, 16f, 7
                    )
                    val spaced = Arrangements.spacedBy(14f)
                    val start = Alignments.START
                    // Emits the outer column, its children spaced 14 units apart and aligned to
                    // the start. The measure policy, key hash, locals and materialized modifier
                    // are all computed before the node opens.
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(spaced, start, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, columnModifier)
                    val factory = ComposeNodeSetters.CONSTRUCTOR
                    // Every layout node in this class follows the same sequence:
                    // startReusableNode, then createNode while inserting or useNode when reusing.
                    // After that come measure policy, locals, key hash, reconcile and modifier, in
                    // that order, and the node is closed with end(true).
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = ComposeNodeSetters.SET_MEASURE_POLICY
                    ComposeRuntimeUtils.set(composer, columnPolicy, setPolicy)
                    val setLocals = ComposeNodeSetters.SET_LOCALS
                    ComposeRuntimeUtils.set(composer, locals, setLocals)
                    val setKeyHash = ComposeNodeSetters.SET_KEY_HASH
                    ComposeRuntimeUtils.set(composer, keyHash, setKeyHash)
                    val reconcile = ComposeNodeSetters.RECONCILE
                    ComposeRuntimeUtils.reconcile(composer, reconcile)
                    val setModifier = ComposeNodeSetters.SET_MODIFIER
                    ComposeRuntimeUtils.set(composer, materialized, setModifier)
                    val visitor = detail.visitor
                    val centerVertically = Alignments.CENTER_VERTICALLY
                    // The header row centers its children vertically with 12 units between them.
                    // It holds a 44-unit avatar generated from the title, then the text column.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(12f), centerVertically, composer, 54)
                    val rowKeyHash = composer.compoundKeyHash.hashCode()
                    val rowLocals = composer.currentLocals()
                    val rowModifier = ModifierMaterializer.materialize(composer, s)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.set(composer, rowPolicy, setPolicy)
                    ComposeRuntimeUtils.set(composer, rowLocals, setLocals)
                    // Receives both the key-hash setter and the reconcile step, which the outer
                    // column applies with separate calls.
                    ComposeHelpers.setKeyHash(rowKeyHash, composer, setKeyHash, composer, reconcile)
                    ComposeRuntimeUtils.set(composer, rowModifier, setModifier)
                    Avatars.avatar(44f, 48, composer, title)
                    if (!(1.0f > 0.0)) {
                        Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    // The weight of 1.0 lets the text column take the width the avatar leaves, and
                    // the true argument is passed through to WeightModifier. The check above it
                    // tests that same constant.
                    val weight = WeightModifier(1.0f, true)
                    val textColumnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, start, composer, 0)
                    val textKeyHash = composer.compoundKeyHash.hashCode()
                    val textLocals = composer.currentLocals()
                    val textModifier = ModifierMaterializer.materialize(composer, weight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.set(composer, textColumnPolicy, setPolicy)
                    ComposeRuntimeUtils.set(composer, textLocals, setLocals)
                    ComposeHelpers.setKeyHash(textKeyHash, composer, setKeyHash, composer, reconcile)
                    ComposeRuntimeUtils.set(composer, textModifier, setModifier)
                    val typographyLocal = TypographyLocals.LOCAL
                    TextComposables.text(title, null, 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0,
                        (composer.consume(typographyLocal) as Typography).titleMedium, composer, 0, 24960, 110590)
                    // Secondary line only when it adds something beyond the title
                    var subtitle: String? = visitor?.displayName
                    // Hidden when there is no visitor, no display name, a blank one, or one equal
                    // to the title. For example, a visitor named "Guest" under the title "Guest"
                    // shows only the title.
                    if (visitor == null || subtitle == null || StringUtils.isBlank(subtitle) || subtitle == title) {
                        subtitle = null
                    }
                    // Both branches open a replace group, with different keys. The single
                    // end(false) below then closes whichever one was opened, and the slot
                    // structure stays balanced when the subtitle appears or disappears.
                    if (subtitle == null) {
                        composer.startReplaceGroup(1454606957)
                    } else {
                        composer.startReplaceGroup(1454606958)
                        val style = (composer.consume(typographyLocal) as Typography).bodySmall
                        TextComposables.text(subtitle, null, (composer.consume(ColorSchemeLocals.LOCAL) as ColorScheme).secondaryText,
                            0L, null, null, 0L, null, 0L, 2, false, 1, 0, style, composer, 0, 24960, 110586)
                    }
                    composer.end(false)
                    // The first end(true) closes the text column node and the second closes the
                    // header row node. The sections that follow become children of the outer
                    // column.
                    composer.end(true)
                    composer.end(true)
                    // The conversation section is always shown. Its body is a remembered
                    // SectionBody lambda keyed by a fixed group key.
                    VisitorSections.section(StringResources.string(R.string.visitor_section_conversation, composer),
                        ComposableLambdas.rememberLambda(1514646928, SectionBody(detail, 0, 0.toByte()), composer), composer, 48)
                    // The AI feedback section appears only when hasAiFeedback is set. The else
                    // branch opens an empty group, so the end(false) below has a group to close in
                    // both cases.
                    if (detail.hasAiFeedback) {
                        composer.startReplaceGroup(-911849921)
                        VisitorSections.section(StringResources.string(R.string.visitor_section_ai_feedback, composer),
                            ComposableLambdas.rememberLambda(-2002760491, SectionBody(detail, 1, 0.toByte()), composer), composer, 48)
                    } else {
                        composer.startReplaceGroup(-917305177)
                    }
                    composer.end(false)
                    // The visitor section needs a non-null visitor and uses the same empty-group
                    // key as the branch above when absent.
                    if (visitor != null) {
                        composer.startReplaceGroup(-911609330)
                        VisitorSections.section(StringResources.string(R.string.visitor_section_visitor, composer),
                            ComposableLambdas.rememberLambda(-811828866, SectionContentLambda(19, visitor), composer), composer, 48)
                    } else {
                        composer.startReplaceGroup(-917305177)
                    }
                    composer.end(false)
                    // A trailing 8-unit spacer sits under the last section, and end(true) then
                    // closes the outer column.
                    Paddings.spacer(composer, Sizes.height(s, 8f))
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
            // Dropdown menu listing every presence status
            5 -> {
                // selected is the state that the item click lambdas write to. current is passed
                // only to the trailing item lambda, which receives it along with each status.
                val selected = capture1 as MutableStateImpl
                val current = capture2 as PresenceStatus
                val menuScope = p1 as ColumnScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    @Suppress("UNCHECKED_CAST")
                    for (status in PresenceStatus.ENTRIES as Iterable<PresenceStatus>) {
                        val label = ComposableLambdas.rememberLambda(-1971516767, StatusLabelLambda(status, 1), composer)
                        // The click lambda is remembered per item and rebuilt only when the status
                        // ordinal at this position changes. The captured selected state is not
                        // part of the check.
                        val changed = composer.changedInt(status.ordinal)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick === e) {
                            onClick = SelectLambda(18, status, selected)
                            composer.updateRememberedValue(onClick)
                        }
                        @Suppress("UNCHECKED_CAST")
                        DropdownItems.dropdownMenuItem(label, onClick as NoArgFunction<Any?>, null, null,
                            ComposableLambdas.rememberLambda(1251622429, ItemLambda(14, status, current), composer),
                            false, null, null, composer, 24582, 492)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
            // Lazy list item for one conversation
            6 -> {
                // Renders one row by passing the item and the captured state's current value to
                // InboxRows.conversationRow. p1, the item scope, is only cast.
                val item = capture1 as ConversationListItem
                val state = capture2 as StateValue
                val itemScope = p1 as LazyItemScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    InboxRows.conversationRow(item, state.current(), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
            // Swipe background: resolve/reopen one way, star/unstar the other
            7 -> {
                val swipeState = capture1 as SwipeState
                val item = capture2 as ConversationListItem
                // starred is read once from the item, when this case starts, and drives both the
                // label and the icon choice below.
                val starred = item.starred
                val rowScope = p1 as RowScope
                val composer = p2 as Composer
                val flags = p3 as Int
                val mustCompose = (flags and 0x11) != 16
                val applier = composer.applier
                if (composer.shouldExecute(flags and 1, mustCompose)) {
                    // Every decision in this case splits on whether the dismiss direction is
                    // StartToEnd. Any other direction, including a settled state, takes the star
                    // or unstar path.
                    val isStartToEnd = swipeState.dismissDirection() == SwipeValue.StartToEnd
                    val color: Long
                    if (isStartToEnd) {
                        composer.startReplaceGroup(1330846937)
                        val colorScheme = composer.consume(ColorSchemeLocals.LOCAL) as ColorScheme
                        val typography = AppTheme.TYPOGRAPHY
                        // A StartToEnd swipe takes the extended theme's positive color. The
                        // colorScheme and typography read beside it do not affect the output.
                        color = (composer.consume(AppTheme.LOCAL_EXTENDED_COLORS) as ExtendedColors).positive
                    } else {
                        composer.startReplaceGroup(1330848187)
                        color = (composer.consume(ColorSchemeLocals.LOCAL) as ColorScheme).accent
                    }
                    composer.end(false)
                    // A StartToEnd swipe shows reopen for an item whose status is exactly
                    // "resolved" and resolve for any other status. The other direction shows
                    // unstar for a starred item and star otherwise.
                    val label = StringResources.string(
                        if (isStartToEnd) {
                            if (item.status == "resolved") R.string.inbox_action_reopen else R.string.inbox_action_resolve
                        } else {
                            if (starred) R.string.inbox_action_unstar else R.string.inbox_action_star
                        },
                        composer
                    )
                    val icon: VectorIcon = if (isStartToEnd) ResolveIcons.resolveIcon() else if (starred) SharedUtils.unstarIcon() else IconUtils.starIcon()
                    val fill = Sizes.FILL_MAX_SIZE
                    // The full-size background uses the chosen color at 0.12 alpha, with 24 units
                    // of horizontal padding inside.
                    val background = Colors.withAlpha(0.12f, color)
                    val rectangle = Shapes.RECTANGLE
                    val rowModifier = Paddings.paddingHorizontal(Foundation.background(fill, background, rectangle), 24f, 0.0f, 2)
                    val centerVertically = Alignments.CENTER_VERTICALLY
                    // Content is pushed to the start for a StartToEnd swipe and to the end
                    // otherwise, so it sits on the side the swipe reveals.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(if (isStartToEnd) Arrangements.START else Arrangements.END, centerVertically, composer, 48)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, rowModifier)
                    val factory = ComposeNodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = ComposeNodeSetters.SET_MEASURE_POLICY
                    ComposeRuntimeUtils.set(composer, rowPolicy, setPolicy)
                    val setLocals = ComposeNodeSetters.SET_LOCALS
                    ComposeRuntimeUtils.set(composer, locals, setLocals)
                    val setKeyHash = ComposeNodeSetters.SET_KEY_HASH
                    ComposeRuntimeUtils.set(composer, keyHash, setKeyHash)
                    val reconcile = ComposeNodeSetters.RECONCILE
                    ComposeRuntimeUtils.reconcile(composer, reconcile)
                    val setModifier = ComposeNodeSetters.SET_MODIFIER
                    ComposeRuntimeUtils.set(composer, materialized, setModifier)
                    val companion = ModifierCompanion.INSTANCE
                    // Label before the icon when swiping towards the start
                    if (!isStartToEnd) {
                        composer.startReplaceGroup(-2041026213)
                        val labelWeight = FontWeight.MEDIUM
                        val style = (composer.consume(TypographyLocals.LOCAL) as Typography).labelMedium
                        // The label uses the same color as the circle, medium weight and
                        // labelMedium, padded by 10 on one side.
                        TextComposables.text(label, Paddings.paddingEach(companion, 0.0f, 0.0f, 10f, 0.0f, 11), color, 0L, null, labelWeight,
                            0L, null, 0L, 0, false, 0, 0, style, composer, 1572912, 0, 131000)
                    } else {
                        composer.startReplaceGroup(-2065957932)
                    }
                    composer.end(false)
                    // A 40-unit circle, clipped round and filled with the swipe color, centers a
                    // 20-unit icon.
                    val circleModifier = Foundation.background(Clip.clip(Sizes.size(companion, 40f), RoundedShapes.CIRCLE), color, rectangle)
                    val boxPolicy = Boxes.boxMeasurePolicy(Alignments.CENTER, false)
                    val boxKeyHash = composer.compoundKeyHash.hashCode()
                    val boxLocals = composer.currentLocals()
                    val boxModifier = ModifierMaterializer.materialize(composer, circleModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.set(composer, boxPolicy, setPolicy)
                    ComposeRuntimeUtils.set(composer, boxLocals, setLocals)
                    ComposeHelpers.setKeyHash(boxKeyHash, composer, setKeyHash, composer, reconcile)
                    ComposeRuntimeUtils.set(composer, boxModifier, setModifier)
                    // The icon is white on the positive circle and the scheme's onAccent on the
                    // accent circle. Each branch opens and closes its own replace group.
                    val tint: Long
                    if (isStartToEnd) {
                        composer.startReplaceGroup(-652973747)
                        composer.end(false)
                        tint = Colors.WHITE
                    } else {
                        composer.startReplaceGroup(-652972557)
                        tint = (composer.consume(ColorSchemeLocals.LOCAL) as ColorScheme).onAccent
                        composer.end(false)
                    }
                    IconComposables.icon(icon, null, Sizes.size(companion, 20f), tint, composer, 432, 0)
                    // Closes the circle box node. The label that may follow is a sibling in the
                    // row, not a child of the box.
                    composer.end(true)
                    // Label after the icon when swiping towards the end
                    if (isStartToEnd) {
                        composer.startReplaceGroup(-2039873447)
                        val labelWeight = FontWeight.MEDIUM
                        val style = (composer.consume(TypographyLocals.LOCAL) as Typography).labelMedium
                        TextComposables.text(label, Paddings.paddingEach(companion, 10f, 0.0f, 0.0f, 0.0f, 14), color, 0L, null, labelWeight,
                            0L, null, 0L, 0, false, 0, 0, style, composer, 1572912, 0, 131000)
                    } else {
                        composer.startReplaceGroup(-2065957932)
                    }
                    composer.end(false)
                    // Closes the row node opened for the swipe background.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
            // Pull-to-refresh content showing the analytics overview
            8 -> {
                // Both captures are read as states. The overview may be null, and the selected
                // value is a nullable Int.
                val overviewState: ReadableState = capture1 as MutableStateImpl
                val selectedState: ReadableState = capture2 as MutableStateImpl
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Fills the whole box and scrolls vertically with a remembered scroll state. A
                    // bottom padding of 32 follows, and the column spaces children 12 units apart.
                    val columnModifier = Paddings.paddingEach(
                        Foundation.verticalScroll(Sizes.FILL_MAX_SIZE, Foundation.rememberScrollState(composer), true),
                        0.0f, 0.0f, 0.0f, 32f, 7
                    )
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.spacedBy(12f), Alignments.START, composer, 6)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, columnModifier)
                    val factory = ComposeNodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.set(composer, columnPolicy, ComposeNodeSetters.SET_MEASURE_POLICY)
                    ComposeRuntimeUtils.set(composer, locals, ComposeNodeSetters.SET_LOCALS)
                    ComposeRuntimeUtils.set(composer, keyHash, ComposeNodeSetters.SET_KEY_HASH)
                    ComposeRuntimeUtils.reconcile(composer, ComposeNodeSetters.RECONCILE)
                    ComposeRuntimeUtils.set(composer, materialized, ComposeNodeSetters.SET_MODIFIER)
                    // Before data arrives the column is emitted empty inside a placeholder group.
                    // Once the overview is non-null, it is rendered with the current selection.
                    val overview = overviewState.value as AnalyticsOverview?
                    if (overview == null) {
                        composer.startReplaceGroup(-115932141)
                    } else {
                        composer.startReplaceGroup(-115932140)
                        AnalyticsScreens.overview(overview, selectedState.value as Int?, composer, 0)
                    }
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
            // Card listing every batch mode as a selectable row
            9 -> {
                // onSelect is the callback that each row's click lambda and radio lambda receive,
                // along with the row's mode.
                val currentMode = capture1 as BatchMode
                @Suppress("UNCHECKED_CAST")
                val onSelect = capture2 as OneArgFunction<Any?, Any?>
                val cardScope = p1 as ColumnScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, Alignments.START, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val companion = ModifierCompanion.INSTANCE
                    val materialized = ModifierMaterializer.materialize(composer, companion)
                    val factory = ComposeNodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.set(composer, columnPolicy, ComposeNodeSetters.SET_MEASURE_POLICY)
                    ComposeRuntimeUtils.set(composer, locals, ComposeNodeSetters.SET_LOCALS)
                    ComposeRuntimeUtils.set(composer, keyHash, ComposeNodeSetters.SET_KEY_HASH)
                    ComposeRuntimeUtils.reconcile(composer, ComposeNodeSetters.RECONCILE)
                    ComposeRuntimeUtils.set(composer, materialized, ComposeNodeSetters.SET_MODIFIER)
                    // Wraps the loop in one replace group, closed by end(false) before the column
                    // node closes.
                    composer.startReplaceGroup(1067639907)
                    @Suppress("UNCHECKED_CAST")
                    for (mode in BatchMode.ENTRIES as Iterable<BatchMode>) {
                        val selected: Boolean
                        // Compared by identity, so exactly one row is selected when currentMode is
                        // one of the ENTRIES instances. Otherwise none is.
                        if (mode === currentMode) {
                            selected = true
                        } else {
                            selected = false
                        }
                        // Non-short-circuit or, so both checks run for every row. The remembered
                        // click lambda is rebuilt when the callback or the mode at this position
                        // changes.
                        val changed = composer.changed(onSelect) or composer.changedInt(mode.ordinal)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick === e) {
                            onClick = ModeSelectLambda(onSelect, mode, 1)
                            composer.updateRememberedValue(onClick)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val itemModifier = Foundation.clickable(companion, false, null, null, onClick as NoArgFunction<Any?>, 15)
                        val elevation = ListItemStyle.TONAL_ELEVATION
                        val colors = ListItemStyle.colors(Colors.TRANSPARENT, composer)
                        // Each row gets a leading indicator, headline text, supporting text and a
                        // trailing radio, all as remembered lambdas with fixed keys. The clickable
                        // modifier and the radio both call onSelect with the same mode.
                        ListItems.listItem(
                            ComposableLambdas.rememberLambda(-1831938740, ModeRowLambda(mode, selected, 5), composer), itemModifier,
                            ComposableLambdas.rememberLambda(1491003407, BatchModeTextLambda(mode, 0), composer),
                            ComposableLambdas.rememberLambda(1166995024, BatchModeTextLambda(mode, 1), composer),
                            ComposableLambdas.rememberLambda(842986641, RadioLambda(selected, onSelect, mode, 2), composer),
                            colors, 0.0f, 0.0f, composer, 224262, 388
                        )
                    }
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
            // Card asking for the notification permission
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val onAllow = capture1 as NoArgFunction<Any?>
                @Suppress("UNCHECKED_CAST")
                val onLater = capture2 as NoArgFunction<Any?>
                val cardScope = p1 as ColumnScope
                val composer = p2 as Composer
                val flags = p3 as Int
                // Same flag rule as the other cases: skip only when bit 0 is clear and bits 0x11
                // equal 16 is checked by shouldExecute.
                val mustCompose = (flags and 0x11) != 16
                val skipBit = flags and 1
                val applier = composer.applier
                if (composer.shouldExecute(skipBit, mustCompose)) {
                    val cardModifier = Paddings.paddingAll(s, 16f)
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, Alignments.START, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, cardModifier)
                    val factory = ComposeNodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = ComposeNodeSetters.SET_MEASURE_POLICY
                    ComposeRuntimeUtils.set(composer, columnPolicy, setPolicy)
                    val setLocals = ComposeNodeSetters.SET_LOCALS
                    ComposeRuntimeUtils.set(composer, locals, setLocals)
                    val setKeyHash = ComposeNodeSetters.SET_KEY_HASH
                    ComposeRuntimeUtils.set(composer, keyHash, setKeyHash)
                    val reconcile = ComposeNodeSetters.RECONCILE
                    ComposeRuntimeUtils.reconcile(composer, reconcile)
                    val setModifier = ComposeNodeSetters.SET_MODIFIER
                    ComposeRuntimeUtils.set(composer, materialized, setModifier)
                    // Title and body both use the card text color from AppTheme. A 4-unit spacer
                    // separates them, and an 8-unit spacer separates the body from the buttons.
                    val title = StringResources.string(R.string.notif_permission_title, composer)
                    val typographyLocal = TypographyLocals.LOCAL
                    val titleStyle = (composer.consume(typographyLocal) as Typography).titleSmall
                    val colorSchemeLocal = ColorSchemeLocals.LOCAL
                    TextComposables.text(title, null, AppTheme.cardTextColor(composer.consume(colorSchemeLocal) as ColorScheme, composer),
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer, 0, 0, 131066)
                    Paddings.spacer(composer, Sizes.height(s, 4f))
                    val body = StringResources.string(R.string.notif_permission_body, composer)
                    val bodyStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                    TextComposables.text(body, null, AppTheme.cardTextColor(composer.consume(colorSchemeLocal) as ColorScheme, composer),
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, composer, 0, 0, 131066)
                    val gap = 8f
                    Paddings.spacer(composer, Sizes.height(s, gap))
                    // The button row spaces its two buttons 8 units apart and aligns them to the
                    // top. Allow comes first, then Later, each bound directly to its captured
                    // callback.
                    val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spacedBy(gap), Alignments.TOP, composer, 6)
                    val rowKeyHash = composer.compoundKeyHash.hashCode()
                    val rowLocals = composer.currentLocals()
                    val rowModifier = ModifierMaterializer.materialize(composer, s)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.set(composer, rowPolicy, setPolicy)
                    ComposeRuntimeUtils.set(composer, rowLocals, setLocals)
                    ComposeHelpers.setKeyHash(rowKeyHash, composer, setKeyHash, composer, reconcile)
                    ComposeRuntimeUtils.set(composer, rowModifier, setModifier)
                    Buttons.textButton(onAllow, null, false, null, null, null, PermissionLabels.ALLOW_LABEL, composer, 805306368, 510)
                    Buttons.textButton(onLater, null, false, null, null, null, PermissionLabels.LATER_LABEL, composer, 805306368, 510)
                    // The first end(true) closes the button row and the second closes the card
                    // column.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
            // Card listing every message mode as a selectable row
            11 -> {
                // Mirrors the batch mode card, but iterates MessageMode entries and builds rows
                // with MessageSelectLambda and MessageTextLambda. Selection is by identity with
                // currentMode.
                val currentMode = capture1 as MessageMode
                @Suppress("UNCHECKED_CAST")
                val onSelect = capture2 as OneArgFunction<Any?, Any?>
                val cardScope = p1 as ColumnScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, Alignments.START, composer, 0)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val companion = ModifierCompanion.INSTANCE
                    val materialized = ModifierMaterializer.materialize(composer, companion)
                    val factory = ComposeNodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.set(composer, columnPolicy, ComposeNodeSetters.SET_MEASURE_POLICY)
                    ComposeRuntimeUtils.set(composer, locals, ComposeNodeSetters.SET_LOCALS)
                    ComposeRuntimeUtils.set(composer, keyHash, ComposeNodeSetters.SET_KEY_HASH)
                    ComposeRuntimeUtils.reconcile(composer, ComposeNodeSetters.RECONCILE)
                    ComposeRuntimeUtils.set(composer, materialized, ComposeNodeSetters.SET_MODIFIER)
                    composer.startReplaceGroup(349294451)
                    @Suppress("UNCHECKED_CAST")
                    for (mode in MessageMode.ENTRIES as Iterable<MessageMode>) {
                        val isSelected: Boolean
                        if (mode === currentMode) {
                            isSelected = true
                        } else {
                            isSelected = false
                        }
                        // Both checks run for every row, so a changed callback rebuilds the click
                        // lambda for every mode in the list.
                        val changed = composer.changed(onSelect) or composer.changedInt(mode.ordinal)
                        var onClick = composer.rememberedValue()
                        if (changed || onClick === e) {
                            onClick = MessageSelectLambda(onSelect, mode, 0)
                            composer.updateRememberedValue(onClick)
                        }
                        @Suppress("UNCHECKED_CAST")
                        val itemModifier = Foundation.clickable(companion, false, null, null, onClick as NoArgFunction<Any?>, 15)
                        val elevation = ListItemStyle.TONAL_ELEVATION
                        val colors = ListItemStyle.colors(Colors.TRANSPARENT, composer)
                        ListItems.listItem(
                            ComposableLambdas.rememberLambda(-1358336915, ModeRowLambda(mode, isSelected, 4), composer), itemModifier,
                            ComposableLambdas.rememberLambda(959432138, MessageTextLambda(mode, 0), composer),
                            ComposableLambdas.rememberLambda(300366057, MessageTextLambda(mode, 1), composer),
                            ComposableLambdas.rememberLambda(-358700024, RadioLambda(isSelected, onSelect, mode, 1), composer),
                            colors, 0.0f, 0.0f, composer, 224262, 388
                        )
                    }
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
            // Animates an offset towards the derived target and passes its reader to the modifier factory
            12 -> {
                // targetProvider is wrapped once in derived state. applyModifier receives a reader
                // lambda and returns the modifier that this case returns.
                @Suppress("UNCHECKED_CAST")
                val targetProvider = capture1 as NoArgFunction<Any?>
                @Suppress("UNCHECKED_CAST")
                val applyModifier = capture2 as OneArgFunction<Any?, Any?>
                val modifier = p1 as Modifier
                val composer = p2 as Composer
                p3 as Int
                composer.startReplaceGroup(759876635)
                var targetValue = composer.rememberedValue()
                if (targetValue === e) {
                    // The derived state is created only on first composition. Later compositions
                    // reuse it even if a different targetProvider is captured.
                    targetValue = ComposeRuntimeUtils.derivedStateOf(targetProvider)
                    composer.updateRememberedValue(targetValue)
                }
                val target = targetValue as ReadableState
                var animatableValue = composer.rememberedValue()
                if (animatableValue === e) {
                    // The first target value read seeds the animatable, together with the
                    // magnifier offset converter and a visibility threshold offset.
                    val packed = (target.value as Offset).packed
                    val initial = Offset(packed)
                    val converter: Converter = MagnifierDefaults.OFFSET_CONVERTER
                    val threshold = MagnifierDefaults.VISIBILITY_THRESHOLD
                    val thresholdOffset = Offset(threshold)
                    animatableValue = AnimatableValue(initial, converter, thresholdOffset, 8)
                    composer.updateRememberedValue(animatableValue)
                }
                val animatable = animatableValue as AnimatableValue
                val animatableChanged = composer.changedInstance(animatable)
                var effectValue = composer.rememberedValue()
                if (animatableChanged || effectValue === e) {
                    // The effect block receives the target state and the animatable. It is rebuilt
                    // only when the animatable instance changes.
                    effectValue = EffectBlock(target, animatable, null, 18)
                    composer.updateRememberedValue(effectValue)
                }
                @Suppress("UNCHECKED_CAST")
                ComposeRuntimeUtils.launchedEffect(composer, u, effectValue as TwoArgFunction<Any?, Any?, Any?>)
                val animationState = animatable.state
                val stateChanged = composer.changed(animationState)
                var readerValue = composer.rememberedValue()
                // The reader wraps the animatable's state. It is rebuilt whenever that state
                // object changes, and the modifier reads positions through it.
                if (stateChanged || readerValue === e) {
                    readerValue = StateReader(animationState, 1)
                    composer.updateRememberedValue(readerValue)
                }
                @Suppress("UNCHECKED_CAST")
                val result = applyModifier.invoke(readerValue as NoArgFunction<Any?>) as Modifier
                composer.end(false)
                result
            }
            // Rebuilds the context menu items and renders them
            else -> {
                // buildItems fills a ContextMenuScope, and colors are passed to its render call.
                // This branch also runs for any caseIndex outside 0 to 12.
                @Suppress("UNCHECKED_CAST")
                val buildItems = capture1 as OneArgFunction<Any?, Any?>
                val colors = capture2 as ContextMenuColors
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if (composer.shouldExecute(1 and flags, (flags and 0x11) != 16)) {
                    var scopeValue = composer.rememberedValue()
                    if (scopeValue === e) {
                        // The scope is remembered, so the same instance, with its item list,
                        // survives across recompositions.
                        scopeValue = ContextMenuScope()
                        composer.updateRememberedValue(scopeValue)
                    }
                    val menuScope = scopeValue as ContextMenuScope
                    // Clearing before buildItems makes each pass start from an empty list. Without
                    // it, every recomposition would append the same items again and the menu would
                    // show duplicates.
                    menuScope.items.clear()
                    buildItems.invoke(menuScope)
                    menuScope.render(colors, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                u
            }
        }
    }
}
