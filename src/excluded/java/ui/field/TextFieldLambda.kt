/*
 * Implements one-argument callbacks for text fields, menus, layout placement, scrolling, drawing
 * and state wiring, all behind a single Function1 class. Each instance stores an integer selector
 * and up to three captured values. invoke dispatches on the selector, casts the captures and the
 * argument to the types that branch expects, and runs it, so the constructor that built the
 * instance decides which casts succeed. Some branches are inlined in invoke and others delegate to
 * private helpers. Placement branches set the placement flag to true before placing and back to
 * false after. Most branches return Unit, but some return a disposer, a style range, an upload
 * state or false.
 */
package ui.field

import actions.ScopeLambda
import alignment.AlignmentRule
import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import animation.AnimationStep
import animation.ContextUtils
import backpress.BackDispatcher
import callbacks.BackCallback
import components.AnimatedValue
import components.CompletionCallback
import components.ImageUploadState
import components.IndicatorDefaults
import components.PanelState
import components.RowLayoutMetrics
import components.UploadStatus
import components.ValueUpdateTask
import composable.TrackedLambda
import contextmenu.ContextMenuList
import app.ui.CoroutineLauncher
import coroutines.LaunchScope
import coroutines.TaskHandle
import drafts.DraftStore
import drawing.DrawingScope
import drawing.FillMode
import effects.ActionLambda
import effects.DisposeLambda
import geometry.OffsetValue
import geometry.SizeValue
import graphics.ColorValue
import graphics.DrawCanvas
import graphics.ShadowStyle
import input.FieldValue
import input.InputSession
import input.InsertTextEdit
import input.MaskedTransformation
import input.OffsetMap
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import layout.MeasureContext
import layout.MeasuredItem
import layout.PlacementContext
import menu.MenuAction
import menu.MenuEntry
import menu.MenuItems
import menu.MenuKeys
import menu.MenuSeparator
import menu.MenuSession
import menu.SystemEntry
import menuview.IconLambda
import menuview.TextActions
import metrics.Breakpoints
import app.models.ConversationListItem
import node.ContentDrawer
import node.NodeLookup
import offsets.AnchoredOffsetNode
import offsets.DraggableOffsetNode
import offsets.SizeState
import padding.PaddingSpec
import pointer.TouchChange
import popup.PopupEntries
import popup.PopupMenuScope
import rounding.Rounding
import runtime.MutableFloatValue
import runtime.MutableValue
import runtime.ReadableValue
import runtime.ValueHolder
import saving.RegistryDisposer
import saving.RegistryEntry
import saving.StateHolder
import scroll.FlingScroller
import scroll.FlingSource
import scroll.ScrollAxis
import scroll.ScrollConfig
import scroll.ScrollNode
import scroll.ScrollSession
import selection.AdjustmentMode
import selection.FieldSelectionController
import selection.ManagerLambda
import selection.MenuActionTask
import selection.MenuClick
import selection.PreparedSelection
import selection.SelectionGesture
import semantics.ActionKeys
import semantics.LabeledAction
import semantics.SemanticsReceiver
import shapes.RectFactory
import app.inbox.ui.StartupLauncher
import style.DecorationStyle
import style.UnspecifiedForeground
import support.DrawingContext
import support.EditApplier
import support.LinkedEntry
import support.ListFactory
import text.ParagraphPainter
import text.SelectionRange
import text.SpanAttributes
import text.StyleRange
import textfield.DeleteRule
import textfield.EditKeyCommand
import textfield.FieldState
import textfield.KeyInputHandler
import textfield.MenuItemKind
import transform.TransformHolder
import typing.TypingStatus
import units.DensityScope
import units.IntSizeValue
import units.LayoutDirectionKind
import util.LabelLambda
import util.TextChecks

/**
 * Shared single-argument lambda: [switchId] selects the behaviour, [first], [second] and [third]
 * hold the captured values.
 */
class TextFieldLambda : Function1<Any?, Any?> {
    /**
     * Selects the branch in invoke. Values 0 to 22 have their own branch, and any other value
     * falls through to the draggable-offset placement branch at the end.
     */
    val switchId: Int
    /**
     * The captures keep whatever type the selected branch casts them to. A mismatch between the
     * constructor used and switchId shows up as a ClassCastException only when invoke runs, not at
     * construction.
     */
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(first: MutableValue<*>, second: ArrayList<*>, third: List<*>, flag: Boolean) {
        // Fixed to branch 0, which places the items of second and then those of third before
        // reading the state held in first.
        switchId = 0
        this.first = first
        this.second = second
        this.third = third
    }

    // Note the order: the leading argument is stored as [second].
    constructor(second: Any?, first: MutableValue<*>, third: MutableValue<*>, switchId: Int) {
        // The caller supplies the selector. This parameter shape, two MutableValue captures plus
        // one other value, matches branches 2, 9 and 10, which read state holders from first and
        // third.
        this.switchId = switchId
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * General constructor: the selector and all three captures come straight from the caller, with
     * no type checks until invoke casts them.
     */
    constructor(first: Any?, second: Any?, third: Any?, switchId: Int) {
        this.switchId = switchId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixed to branch 16. The two FloatRef captures are the caller's own objects, so the last
     * value and velocity written on each fling frame stay visible to the caller after the
     * animation stops.
     */
    constructor(first: Ref.FloatRef, second: FlingScroller, third: Ref.FloatRef, source: FlingSource) {
        switchId = 16
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixed to branch 12. The registry key arrives as the second argument but is stored in third,
     * and the entry goes into second.
     */
    constructor(first: StateHolder, third: Any?, second: RegistryEntry) {
        switchId = 12
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * Fixed to branch 15, which cancels the task handle in second when the scroll session in third
     * does not consume the whole delta.
     */
    constructor(first: ScrollNode, config: ScrollConfig, second: TaskHandle, third: ScrollSession) {
        switchId = 15
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Branch 16 is a per-frame fling callback. It scrolls by the difference between the
     * animation's current value and the last value seen, then stores the new value and velocity in
     * the shared refs. Example: last value 100 and current value 130 give a delta of 30. If the
     * scroller consumes only 10, the gap of 20 exceeds 0.5 and the animation is cancelled, with
     * the refs already holding this frame's value and velocity.
     */
    private fun applyFlingStep(p1: Any?): Any? {
        val lastValue = first as Ref.FloatRef
        val scroller = second as FlingScroller
        val velocity = third as Ref.FloatRef
        val step = p1 as AnimationStep
        // The delta is measured against the previous frame, so the scroller receives increments
        // rather than absolute positions.
        val delta = (step.valueState.value as Number).toFloat() - lastValue.element
        val consumed = scroller.scrollBy(delta)
        // Updated after scrolling so the next frame's delta starts from this frame's value, even
        // when the scroller consumed less than the full delta.
        lastValue.element = (step.valueState.value as Number).toFloat()
        velocity.element = (step.velocity() as Number).toFloat()
        // Stop once the scroller no longer consumes the movement
        if (abs(delta - consumed) > 0.5f) {
            step.cancel()
        }
        return Unit
    }

    /**
     * Branch 17 places a content item at the origin and an action item over it. Padding depends on
     * whether the action is wider than the WIDE_LAYOUT breakpoint. x is the smaller of the content
     * width minus the end padding and the TOP_LINE value minus the action width. y is the larger
     * of the bottom padding minus the action height and the BOTTOM_LINE value.
     */
    private fun placeRow(p1: Any?): Any? {
        val action = first as MeasuredItem
        val density: DensityScope = second as MeasureContext
        val content = third as MeasuredItem
        val placement = p1 as PlacementContext
        // The comparison is in pixels, so the breakpoint is converted with the current density
        // first.
        val wide = action.width > density.roundToPx(Breakpoints.WIDE_LAYOUT)
        val endPadding = if (wide) RowLayoutMetrics.LARGE_PADDING else RowLayoutMetrics.SMALL_PADDING
        val bottomPadding = if (wide) RowLayoutMetrics.MEDIUM_PADDING else RowLayoutMetrics.SMALL_PADDING
        // The content is placed first at 0,0. The action placed after it uses coordinates relative
        // to that same origin.
        PlacementContext.place(placement, content, 0, 0)
        // If lineValue returns the positive infinity passed to it, toInt saturates to
        // Int.MAX_VALUE and min keeps the padding-based position. Example: content 300 px wide,
        // end padding 16 px and a missing line give x = 284.
        val x = min(
            content.width - density.roundToPx(endPadding),
            placement.lineValue(RowLayoutMetrics.TOP_LINE, Float.POSITIVE_INFINITY).toInt() - action.width
        )
        // If BOTTOM_LINE yields the negative infinity passed in, toInt saturates to Int.MIN_VALUE
        // and max picks the bottom padding minus the action height. Example: padding 8 px and
        // height 40 px give y = -32, which is above the content's top edge.
        val negativeHeight = -action.height
        PlacementContext.place(
            placement,
            action,
            x,
            max(
                density.roundToPx(bottomPadding) + negativeHeight,
                placement.lineValue(RowLayoutMetrics.BOTTOM_LINE, Float.NEGATIVE_INFINITY).toInt()
            )
        )
        return Unit
    }

    /**
     * Branch 18 launches a ValueUpdateTask for the animated target and the float argument in the
     * captured scope.
     */
    private fun launchValueUpdate(p1: Any?): Any? {
        val scope = first as LaunchScope
        val target = second as AnimatedValue
        val onFinished = third as () -> Any?
        val value = p1 as Float
        // The completion callback is attached to the handle returned by launch and gets the same
        // target and onFinished function.
        CoroutineLauncher.launch(scope, null, null, ValueUpdateTask(target, value, null), 3)
            .invokeOnCompletion(CompletionCallback(target, onFinished, 1))
        return Unit
    }

    /**
     * Branch 19 draws content clipped horizontally to a band around an aligned indicator. The
     * packed size gives the indicator's width and height. The band's left edge comes from aligning
     * that width inside the canvas width minus the start and end padding. The band is then widened
     * by the PADDING amount on each side and clamped to the canvas.
     */
    private fun drawIndicator(p1: Any?): Any? {
        val sizeState = first as SizeState
        val padding = second as PaddingSpec
        val alignment = third as AlignmentRule
        val drawer = p1 as ContentDrawer
        // Packed size: width in the high 32 bits, height in the low 32 bits
        val size = (sizeState.get() as SizeValue).packed
        val width = Float.fromBits((size shr 32).toInt())
        // Without a positive width there is no band to clip to, so the else branch draws the
        // content unclipped.
        if (width > 0.0f) {
            val extra = drawer.toPx(IndicatorDefaults.PADDING)
            val canvasScope = drawer.drawScope
            val start = drawer.toPx(padding.start(drawer.layoutDirection))
            val end = drawer.toPx(padding.end(drawer.layoutDirection))
            // Both widths passed to align are rounded to whole pixels. The start padding is added
            // afterwards because alignment works inside the padded area, not the whole canvas.
            val left = alignment.align(
                Rounding.roundToInt(width),
                Rounding.roundToInt(Float.fromBits((canvasScope.size() shr 32).toInt()) - start - end),
                drawer.layoutDirection
            ) + start
            val divisor = 2f
            val halfWidth = width / divisor
            val center = left + halfWidth
            // Example: left 16, width 100 and extra 8 give a center of 66, rawLeft 8 and rawRight
            // 124. Both edges are then clamped to 0 and to the canvas width.
            val rawLeft = center - halfWidth - extra
            val clipLeft = if (rawLeft < 0.0f) 0.0f else rawLeft
            val rawRight = center + halfWidth + extra
            val maxRight = Float.fromBits((canvasScope.size() shr 32).toInt())
            val clipRight = if (rawRight > maxRight) maxRight else rawRight
            val height = Float.fromBits((size and 0xffffffffL).toInt())
            // The vertical clip runs from minus half to plus half the indicator height, so it is
            // centred on the canvas origin rather than on the content.
            val top = -height / divisor
            val bottom = height / divisor
            val context = canvasScope.drawingContext
            // The size captured before save is passed to restoreSize in the finally block, so it
            // runs even if drawContent throws.
            val savedSize = context.size()
            context.canvas().save()
            try {
                ((context.transform as TransformHolder).context as DrawingContext).canvas()
                    .clipRect(clipLeft, top, clipRight, bottom, 0)
                drawer.drawContent()
            } finally {
                ContextUtils.restoreSize(context, savedSize)
            }
        } else {
            drawer.drawContent()
        }
        return Unit
    }

    /**
     * Branch 21 registers a PRIMARY semantics action labelled with the captured string. Its body
     * is a ScopeLambda built over the captured scope and panel state.
     */
    private fun addSemanticsAction(p1: Any?): Any? {
        val label = first as String
        val scope = second as LaunchScope
        val panel = third as PanelState
        val receiver = p1 as SemanticsReceiver
        val action = ScopeLambda(4, scope, panel)
        receiver.set(ActionKeys.PRIMARY, LabeledAction(label, action))
        return Unit
    }

    /**
     * Branch 22 places the child at the anchored state's offset along the node's orientation. In a
     * lookahead pass it uses the anchor position of the state's target value; otherwise it uses
     * the current offset. The two passes can therefore position the child differently while the
     * state is moving.
     */
    private fun placeAnchored(p1: Any?): Any? {
        val scope = first as MeasureContext
        val node = second as AnchoredOffsetNode
        val placeable = third as MeasuredItem
        val placement = p1 as PlacementContext
        val offset: Float
        if (scope.isLookingAhead()) {
            offset = node.state.anchors().positionOf((node.state.target as ValueHolder<*>).value)
        } else {
            offset = node.state.currentOffset()
        }
        val orientation = node.orientation
        // Only one axis receives the offset: horizontal nodes move the child along x, vertical
        // nodes along y. Unlike the final branch of invoke, no right-to-left mirroring is applied
        // here.
        val x = if (orientation == ScrollAxis.Horizontal) offset else 0.0f
        val y = if (orientation != ScrollAxis.Vertical) 0.0f else offset
        // The flag is true only for the duration of the placeRelative call and reset straight
        // after, matching branch 0 and the final branch.
        placement.isPlacing = true
        PlacementContext.placeRelative(placement, placeable, Rounding.roundToInt(x), Rounding.roundToInt(y))
        placement.isPlacing = false
        return Unit
    }

    /**
     * Each branch casts the captures and p1 itself, so p1 must have the type its branch expects.
     * Branches without an explicit result end in Unit.
     */
    override fun invoke(p1: Any?): Any? = when (switchId) {
        // Branch 0 places every item of the second list and then every item of the third, in index
        // order, with the placement flag set. After placing, the value of the state in first is
        // read and discarded; that read is the only use made of it.
        0 -> {
            val state = first as ReadableValue<*>
            val items = second as ArrayList<*>
            val placement = p1 as PlacementContext
            placement.isPlacing = true
            val size = items.size
            // Indexed loops run over the list sizes. The second list is fully placed before the
            // third, so items of third are placed later in the same pass.
            for (i in 0 until size) {
                (items[i] as LayoutItem).placeAt(placement)
            }
            val extraSize = (third as Collection<*>).size
            for (i in 0 until extraSize) {
                ((third as List<*>)[i] as LayoutItem).placeAt(placement)
            }
            placement.isPlacing = false
            state.value
            Unit
        }
        // Branch 1 adds the back callback to the dispatcher, tied to the lifecycle owner, and
        // returns a DisposeLambda wrapping the same callback as the branch result.
        1 -> {
            val dispatcher = first as BackDispatcher
            val owner = second as LifecycleOwner
            val callback = third as BackCallback
            dispatcher.addCallback(owner, callback)
            DisposeLambda(4, callback)
        }
        // Branch 2 stores the new field value, copies its plain text into textState, and calls
        // onTextChange only when the text differs from the previous textState value. Example: the
        // previous text is "ab" and the new value has text "ab" with a moved cursor. Both states
        // are updated but onTextChange is not called.
        2 -> {
            val onTextChange = second as (Any?) -> Any?
            val valueState = first as MutableValue<Any?>
            val textState = third as MutableValue<Any?>
            val value = p1 as FieldValue
            valueState.value = value
            // This comparison must happen before textState is overwritten two lines below.
            // Otherwise it would always see equal text.
            val unchanged = (textState.value as String?) == value.styledText.text
            val styledText = value.styledText
            textState.value = styledText.text
            if (!unchanged) {
                onTextChange(styledText.text)
            }
            Unit
        }
        // Branch 3 draws the field's text layout. It first draws at most one highlight, then the
        // paragraphs. The paragraphs are clipped to the layout size when the layout overflows and
        // the overflow value is not 3. Nothing is drawn while the field has no layout result.
        3 -> {
            val fieldState = first as FieldState
            val value = second as FieldValue
            val offsetMap = third as OffsetMap
            val drawScope = p1 as DrawingScope
            val holder = fieldState.layoutResult()
            // Without a layout result there is nothing to draw, so the whole branch is skipped and
            // only Unit is returned.
            if (holder != null) {
                val canvas = drawScope.drawingContext().canvas()
                val highlight = (fieldState.highlightRange.value as SelectionRange).packed
                val preview = (fieldState.previewRange.value as SelectionRange).packed
                val layout = holder.result
                val paragraphs = layout.paragraphs
                val request = layout.request
                val paint = fieldState.highlightPaint
                val highlightColor = fieldState.highlightColor
                // The three ranges are checked in priority order: highlight, then preview, then
                // the value's own selection. A non-empty highlight range therefore hides both the
                // preview and the ordinary selection.
                if (!SelectionRange.isCollapsed(highlight)) {
                    paint.setColor(highlightColor)
                    // Range offsets refer to the untransformed text. They go through offsetMap so
                    // the path covers the matching positions in the laid-out text.
                    val start = offsetMap.toTransformed(SelectionRange.min(highlight))
                    val end = offsetMap.toTransformed(SelectionRange.max(highlight))
                    // Equal transformed offsets would give an empty path, so the draw is skipped.
                    if (start != end) {
                        canvas.drawPath(layout.getPathForRange(start, end), paint)
                    }
                } else if (!SelectionRange.isCollapsed(preview)) {
                    val colorBits = request.style.color()
                    var color: ColorValue? = ColorValue(colorBits)
                    // 16 is the packed "unspecified" colour
                    if (colorBits == 16L) {
                        color = null
                    }
                    val baseColor: Long
                    if (color != null) {
                        baseColor = color.value
                    } else {
                        baseColor = ColorValue.DEFAULT
                    }
                    // The preview uses the text colour, or the default colour when unspecified,
                    // with its alpha scaled by 0.2. Example: base alpha 1.0 becomes 0.2, and base
                    // alpha 0.5 becomes 0.1.
                    paint.setColor(ColorValue.withAlpha(ColorValue.alpha(baseColor) * 0.2f, baseColor))
                    val start = offsetMap.toTransformed(SelectionRange.min(preview))
                    val end = offsetMap.toTransformed(SelectionRange.max(preview))
                    if (start != end) {
                        canvas.drawPath(layout.getPathForRange(start, end), paint)
                    }
                } else if (!SelectionRange.isCollapsed(value.selection)) {
                    paint.setColor(highlightColor)
                    val selection = value.selection
                    val start = offsetMap.toTransformed(SelectionRange.min(selection))
                    val end = offsetMap.toTransformed(SelectionRange.max(selection))
                    if (start != end) {
                        canvas.drawPath(layout.getPathForRange(start, end), paint)
                    }
                }
                // Clipping applies only when the layout reports visual overflow; an overflow value
                // of 3 skips it.
                val clip = layout.hasVisualOverflow() && request.overflow != 3
                if (clip) {
                    // Convert the packed integer size to a packed float size for the clip bounds
                    val layoutSize = layout.size
                    // Each integer dimension becomes a float whose raw bits are packed, width in
                    // the high word and height in the low word. Example: 200 by 40 yields the bits
                    // of 200.0f shifted left 32, ORed with the bits of 40.0f.
                    val widthBits = (layoutSize shr 32).toInt().toFloat().toRawBits().toLong()
                    val bounds = RectFactory.fromOffsetAndSize(
                        0L,
                        ((layoutSize and 0xffffffffL).toInt().toFloat().toRawBits().toLong() and 0xffffffffL) or
                            (widthBits shl 32)
                    )
                    // This save is paired with the restore in the finally block below. That
                    // restore also runs only when clip is true, so save and restore stay balanced.
                    canvas.save()
                    DrawCanvas.clipToRect(canvas, bounds)
                }
                // A missing decoration, shadow or draw style falls back to its NONE or DEFAULT
                // value, so the painters always receive non-null arguments.
                val spanStyle = request.style.spanStyle
                val decorationOrNull = spanStyle.decoration
                val foreground = spanStyle.foreground
                val decoration = decorationOrNull ?: DecorationStyle.NONE
                val shadowOrNull = spanStyle.shadow
                val shadow = shadowOrNull ?: ShadowStyle.NONE
                val drawStyleOrNull = spanStyle.drawStyle
                val drawStyle = drawStyleOrNull ?: FillMode.DEFAULT
                try {
                    val brush = foreground.brush()
                    val unspecified = UnspecifiedForeground.INSTANCE
                    // A brush foreground is painted with its own alpha, or 1.0 when it is the
                    // unspecified singleton. Otherwise a solid colour is used, which is the
                    // default colour for the unspecified foreground. Both checks compare identity
                    // with !==.
                    if (brush != null) {
                        ParagraphPainter.paintWithBrush(
                            paragraphs,
                            canvas,
                            brush,
                            if (foreground !== unspecified) foreground.alpha() else 1.0f,
                            shadow,
                            decoration,
                            drawStyle
                        )
                    } else {
                        val textColor: Long
                        if (foreground !== unspecified) {
                            textColor = foreground.color()
                        } else {
                            textColor = ColorValue.DEFAULT
                        }
                        ParagraphPainter.paintWithColor(paragraphs, canvas, textColor, shadow, decoration, drawStyle)
                    }
                } finally {
                    if (clip) {
                        canvas.restore()
                    }
                }
            }
            Unit
        }
        // Branch 4 maps over style ranges and replaces the range right after the target when it
        // carries span attributes and has the same start and end as the target. The BooleanRef
        // persists across calls and records whether the previous range equalled the target, so
        // ranges must arrive in order. A null replacement substitutes a fixed default
        // SpanAttributes.
        4 -> {
            val afterTarget = first as Ref.BooleanRef
            val target = second as StyleRange
            val replacement = third as SpanAttributes?
            val range = p1 as StyleRange
            val result: StyleRange
            if (afterTarget.element) {
                val item = range.item
                val end = range.end
                val start = range.start
                if (item is SpanAttributes && start == target.start && end == target.end) {
                    result = StyleRange(
                        start,
                        end,
                        replacement ?: SpanAttributes(
                            0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L,
                            null, null, 65535
                        )
                    )
                } else {
                    result = range
                }
            } else {
                result = range
            }
            // The flag is updated after the result is computed, so the check applies to the next
            // range. Example: for ranges A, T, B with target T, A and T pass unchanged and T sets
            // the flag. B is then replaced if it spans T's bounds.
            afterTarget.element = target == range
            result
        }
        // Branch 5 applies a batch of edit commands through the applier and pushes the result into
        // the input session held in the ref. It then reports the result to onValueChange. The
        // session is read from the ref on every call, so a session set or cleared later is picked
        // up.
        5 -> {
            val applier = first as EditApplier
            val onValueChange = second as (Any?) -> Any?
            val sessionRef = third as Ref.ObjectRef<*>
            val commands = p1 as List<*>
            val session = sessionRef.element as InputSession?
            val newValue = applier.apply(commands)
            // A null session skips the update, but onValueChange still receives the new value.
            session?.updateState(null, newValue)
            onValueChange(newValue)
            Unit
        }
        // Branch 6 runs one keyboard command against the prepared selection. Commands cover cursor
        // moves, clipboard actions, deletions, select all, newline or tab insertion, undo and
        // redo. consumed is changed only by commands 44 and 45 in single-line fields; every other
        // path leaves it as the caller set it. An ordinal above 48 throws
        // NoWhenBranchMatchedException.
        6 -> {
            val command = first as EditKeyCommand
            val handler = second as KeyInputHandler
            val consumed = third as Ref.BooleanRef
            val prepared = p1 as PreparedSelection
            // Keyboard command dispatch by ordinal
            when (command.ordinal) {
                0 -> {
                    // cachedX is cleared by the horizontal and jump commands. The line and page
                    // moves 10, 11, 13 and 14 leave it as it is.
                    prepared.cache.cachedX = null
                    if (prepared.text.text.length > 0) {
                        // With a collapsed selection the cursor steps left. With a range, the
                        // selection collapses onto its start in left-to-right text or its end in
                        // right-to-left text, without moving further. Empty text is left alone.
                        if (SelectionRange.isCollapsed(prepared.selection)) {
                            prepared.moveLeft()
                        } else if (prepared.isLtr()) {
                            val start = SelectionRange.min(prepared.selection)
                            prepared.setSelection(start, start)
                        } else {
                            val end = SelectionRange.max(prepared.selection)
                            prepared.setSelection(end, end)
                        }
                    }
                }
                // Mirror of command 0: a collapsed cursor steps right, and a range collapses onto
                // its end in left-to-right text or its start in right-to-left text.
                1 -> {
                    prepared.cache.cachedX = null
                    if (prepared.text.text.length > 0) {
                        if (SelectionRange.isCollapsed(prepared.selection)) {
                            prepared.moveRight()
                        } else if (prepared.isLtr()) {
                            val end = SelectionRange.max(prepared.selection)
                            prepared.setSelection(end, end)
                        } else {
                            val start = SelectionRange.min(prepared.selection)
                            prepared.setSelection(start, start)
                        }
                    }
                }
                // Word moves follow the text direction. Command 2 goes to the next word offset in
                // left-to-right text and to the previous one in right-to-left text. A null offset
                // leaves the selection unchanged.
                2 -> {
                    val cache = prepared.cache
                    cache.cachedX = null
                    val content = prepared.text
                    if (content.text.length > 0) {
                        if (prepared.isLtr()) {
                            cache.cachedX = null
                            if (content.text.length > 0) {
                                val number = prepared.nextWordOffset()
                                if (number != null) {
                                    val offset = number.toInt()
                                    prepared.setSelection(offset, offset)
                                }
                            }
                        } else {
                            cache.cachedX = null
                            if (content.text.length > 0) {
                                val number = prepared.previousWordOffset()
                                if (number != null) {
                                    val offset = number.toInt()
                                    prepared.setSelection(offset, offset)
                                }
                            }
                        }
                    }
                }
                // Mirror of command 2: previous word in left-to-right text, next word in
                // right-to-left text.
                3 -> {
                    val cache = prepared.cache
                    cache.cachedX = null
                    val content = prepared.text
                    if (content.text.length > 0) {
                        if (prepared.isLtr()) {
                            cache.cachedX = null
                            if (content.text.length > 0) {
                                val number = prepared.previousWordOffset()
                                if (number != null) {
                                    val offset = number.toInt()
                                    prepared.setSelection(offset, offset)
                                }
                            }
                        } else {
                            cache.cachedX = null
                            if (content.text.length > 0) {
                                val number = prepared.nextWordOffset()
                                if (number != null) {
                                    val offset = number.toInt()
                                    prepared.setSelection(offset, offset)
                                }
                            }
                        }
                    }
                }
                // Paragraph and line-edge moves delegate entirely to the prepared selection,
                // including its handling of empty text.
                4 -> prepared.moveToNextParagraph()
                5 -> prepared.moveToPreviousParagraph()
                6 -> prepared.moveToLineStart()
                7 -> prepared.moveToLineEnd()
                // Commands 8 and 9 choose line start or end by text direction. Command 8 goes to
                // the start in left-to-right text and to the end in right-to-left text; command 9
                // does the opposite.
                8 -> {
                    prepared.cache.cachedX = null
                    if (prepared.text.text.length > 0) {
                        if (prepared.isLtr()) {
                            prepared.moveToLineStart()
                        } else {
                            prepared.moveToLineEnd()
                        }
                    }
                }
                9 -> {
                    prepared.cache.cachedX = null
                    if (prepared.text.text.length > 0) {
                        if (prepared.isLtr()) {
                            prepared.moveToLineEnd()
                        } else {
                            prepared.moveToLineStart()
                        }
                    }
                }
                // Line moves need a layout. -1 and 1 step one line back or forward, and without a
                // layout the command does nothing.
                10 -> {
                    if (prepared.text.text.length > 0) {
                        val layout = prepared.layout
                        if (layout != null) {
                            val offset = prepared.lineOffset(layout, -1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                }
                11 -> {
                    if (prepared.text.text.length > 0) {
                        val layout = prepared.layout
                        if (layout != null) {
                            val offset = prepared.lineOffset(layout, 1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                }
                // Commands 12 and 48 are accepted but change nothing.
                12, 48 -> {
                }
                // Page moves use the layout holder rather than the layout, with the same -1 and 1
                // direction convention as line moves.
                13 -> {
                    if (prepared.text.text.length > 0) {
                        val layoutHolder = prepared.layoutHolder
                        if (layoutHolder != null) {
                            val offset = prepared.pageOffset(layoutHolder, -1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                }
                14 -> {
                    if (prepared.text.text.length > 0) {
                        val layoutHolder = prepared.layoutHolder
                        if (layoutHolder != null) {
                            val offset = prepared.pageOffset(layoutHolder, 1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                }
                // Commands 15 and 16 jump to offset 0 and to the text length. Both leave an empty
                // field untouched.
                15 -> {
                    prepared.cache.cachedX = null
                    if (prepared.text.text.length > 0) {
                        prepared.setSelection(0, 0)
                    }
                }
                16 -> {
                    prepared.cache.cachedX = null
                    val content = prepared.text
                    if (content.text.length > 0) {
                        val length = content.text.length
                        prepared.setSelection(length, length)
                    }
                }
                // Clipboard commands go to the handler's selection manager and do not touch the
                // prepared selection.
                17 -> handler.selectionManager.copy(false)
                18 -> handler.selectionManager.paste()
                19 -> handler.selectionManager.cut()
                // Commands 20 to 25 each pass a different DeleteRule. A null command list skips
                // apply, so nothing is edited.
                20 -> {
                    val commands = prepared.deletionCommands(DeleteRule(0))
                    if (commands != null) {
                        handler.apply(commands)
                    }
                }
                21 -> {
                    val commands = prepared.deletionCommands(DeleteRule(1))
                    if (commands != null) {
                        handler.apply(commands)
                    }
                }
                22 -> {
                    val commands = prepared.deletionCommands(DeleteRule(2))
                    if (commands != null) {
                        handler.apply(commands)
                    }
                }
                23 -> {
                    val commands = prepared.deletionCommands(DeleteRule(3))
                    if (commands != null) {
                        handler.apply(commands)
                    }
                }
                24 -> {
                    val commands = prepared.deletionCommands(DeleteRule(4))
                    if (commands != null) {
                        handler.apply(commands)
                    }
                }
                25 -> {
                    val commands = prepared.deletionCommands(DeleteRule(5))
                    if (commands != null) {
                        handler.apply(commands)
                    }
                }
                // Select all spans from 0 to the text length, giving for example the range 0 to 5
                // for a five-character text.
                26 -> {
                    prepared.cache.cachedX = null
                    val content = prepared.text
                    if (content.text.length > 0) {
                        prepared.setSelection(0, content.text.length)
                    }
                }
                // Commands 27 to 42 repeat the plain movement of an earlier command and then call
                // extendSelection. extendSelection runs even when the move was skipped because the
                // text was empty or the layout was missing.
                27 -> {
                    prepared.moveLeft()
                    prepared.extendSelection()
                }
                28 -> {
                    prepared.moveRight()
                    prepared.extendSelection()
                }
                29 -> {
                    if (prepared.text.text.length > 0) {
                        val layout = prepared.layout
                        if (layout != null) {
                            val offset = prepared.lineOffset(layout, -1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                    prepared.extendSelection()
                }
                30 -> {
                    if (prepared.text.text.length > 0) {
                        val layout = prepared.layout
                        if (layout != null) {
                            val offset = prepared.lineOffset(layout, 1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                    prepared.extendSelection()
                }
                31 -> {
                    if (prepared.text.text.length > 0) {
                        val layoutHolder = prepared.layoutHolder
                        if (layoutHolder != null) {
                            val offset = prepared.pageOffset(layoutHolder, -1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                    prepared.extendSelection()
                }
                32 -> {
                    if (prepared.text.text.length > 0) {
                        val layoutHolder = prepared.layoutHolder
                        if (layoutHolder != null) {
                            val offset = prepared.pageOffset(layoutHolder, 1)
                            prepared.setSelection(offset, offset)
                        }
                    }
                    prepared.extendSelection()
                }
                33 -> {
                    prepared.cache.cachedX = null
                    if (prepared.text.text.length > 0) {
                        prepared.setSelection(0, 0)
                    }
                    prepared.extendSelection()
                }
                34 -> {
                    prepared.cache.cachedX = null
                    val content = prepared.text
                    if (content.text.length > 0) {
                        val length = content.text.length
                        prepared.setSelection(length, length)
                    }
                    prepared.extendSelection()
                }
                35 -> {
                    val cache = prepared.cache
                    cache.cachedX = null
                    val content = prepared.text
                    if (content.text.length > 0) {
                        if (prepared.isLtr()) {
                            cache.cachedX = null
                            if (content.text.length > 0) {
                                val number = prepared.previousWordOffset()
                                if (number != null) {
                                    val offset = number.toInt()
                                    prepared.setSelection(offset, offset)
                                }
                            }
                        } else {
                            cache.cachedX = null
                            if (content.text.length > 0) {
                                val number = prepared.nextWordOffset()
                                if (number != null) {
                                    val offset = number.toInt()
                                    prepared.setSelection(offset, offset)
                                }
                            }
                        }
                    }
                    prepared.extendSelection()
                }
                36 -> {
                    val cache = prepared.cache
                    cache.cachedX = null
                    val content = prepared.text
                    if (content.text.length > 0) {
                        if (prepared.isLtr()) {
                            cache.cachedX = null
                            if (content.text.length > 0) {
                                val number = prepared.nextWordOffset()
                                if (number != null) {
                                    val offset = number.toInt()
                                    prepared.setSelection(offset, offset)
                                }
                            }
                        } else {
                            cache.cachedX = null
                            if (content.text.length > 0) {
                                val number = prepared.previousWordOffset()
                                if (number != null) {
                                    val offset = number.toInt()
                                    prepared.setSelection(offset, offset)
                                }
                            }
                        }
                    }
                    prepared.extendSelection()
                }
                37 -> {
                    prepared.moveToNextParagraph()
                    prepared.extendSelection()
                }
                38 -> {
                    prepared.moveToPreviousParagraph()
                    prepared.extendSelection()
                }
                39 -> {
                    prepared.moveToLineStart()
                    prepared.extendSelection()
                }
                40 -> {
                    prepared.moveToLineEnd()
                    prepared.extendSelection()
                }
                41 -> {
                    prepared.cache.cachedX = null
                    if (prepared.text.text.length > 0) {
                        if (prepared.isLtr()) {
                            prepared.moveToLineStart()
                        } else {
                            prepared.moveToLineEnd()
                        }
                    }
                    prepared.extendSelection()
                }
                42 -> {
                    prepared.cache.cachedX = null
                    if (prepared.text.text.length > 0) {
                        if (prepared.isLtr()) {
                            prepared.moveToLineEnd()
                        } else {
                            prepared.moveToLineStart()
                        }
                    }
                    prepared.extendSelection()
                }
                43 -> {
                    // Example: a selection packed from 3 and 7 collapses to 7,7, because only the
                    // low word is read.
                    prepared.cache.cachedX = null
                    if (prepared.text.text.length > 0) {
                        // Collapse the selection onto its end (low 32 bits)
                        val end = (prepared.selection and 0xffffffffL).toInt()
                        prepared.setSelection(end, end)
                    }
                }
                44 -> {
                    // Multi-line fields insert a newline edit. Single-line fields run the
                    // configured IME action instead and store its Boolean result in consumed.
                    if (!handler.singleLine) {
                        handler.apply(ListFactory.single(InsertTextEdit("\n", 1)))
                    } else {
                        val runner = handler.state.actionRunner
                        val imeAction = handler.imeAction
                        consumed.element = runner.owner.actions.run(imeAction)
                    }
                }
                45 -> {
                    // A tab is inserted only in multi-line fields. In a single-line field,
                    // consumed is set to false.
                    if (!handler.singleLine) {
                        handler.apply(ListFactory.single(InsertTextEdit("\t", 1)))
                    } else {
                        consumed.element = false
                    }
                }
                46 -> {
                    // Undo: record the current value, then step back one entry
                    var restored: FieldValue? = null
                    // The current value is recorded first, so the step back lands on the entry
                    // before it. Example: with v2 above v1 on the stack, v2 moves onto the redo
                    // stack, storedChars drops by v2's text length, and v1 is restored. With a
                    // single entry nothing moves and onValueChange is not called.
                    val history = handler.undoHistory
                    history?.record(FieldValue.copyOf(prepared.original, prepared.text, prepared.selection, 4))
                    val undo = handler.undoHistory
                    if (undo != null) {
                        val top = undo.undoStack
                        if (top != null) {
                            val previous = top.next as LinkedEntry?
                            if (previous != null) {
                                undo.undoStack = previous
                                // storedChars tracks the total text length held on the undo stack.
                                // Removing an entry subtracts its length, and redo adds it back.
                                undo.storedChars -= (top.value as FieldValue).styledText.text.length
                                val current = top.value as FieldValue
                                val redoTop = undo.redoStack
                                undo.redoStack = LinkedEntry(redoTop, current)
                                restored = previous.value as FieldValue
                            }
                        }
                        if (restored != null) {
                            handler.onValueChange.invoke(restored)
                        }
                    }
                }
                // Redo pops the newest redo entry, pushes it onto the undo stack, adds its text
                // length to storedChars and reports it through onValueChange. An empty redo stack
                // or a missing history does nothing.
                47 -> {
                    // Redo: move the newest redo entry back onto the undo stack
                    var restored: FieldValue? = null
                    val redo = handler.undoHistory
                    if (redo != null) {
                        val top = redo.redoStack
                        if (top != null) {
                            redo.redoStack = top.next as LinkedEntry?
                            val current = top.value as FieldValue
                            val undoTop = redo.undoStack
                            redo.undoStack = LinkedEntry(undoTop, current)
                            val stored = redo.storedChars
                            redo.storedChars = current.styledText.text.length + stored
                            restored = top.value as FieldValue
                        }
                        if (restored != null) {
                            handler.onValueChange.invoke(restored)
                        }
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            Unit
        }
        // Branch 7 calls onSubmit only when both captured text values are non-blank. The values
        // are read at call time, so they reflect the latest state.
        7 -> {
            val onSubmit = second as () -> Any?
            val firstText = first as ReadableValue<*>
            val secondText = third as ReadableValue<*>
            if (!TextChecks.isBlank(firstText.value as String) && !TextChecks.isBlank(secondText.value as String)) {
                onSubmit()
            }
            Unit
        }
        // Branch 8 fills a popup menu from the captured items in order. Actions become items with
        // a label, an optional icon and a click that uses the session. System entries add
        // process-text items, and separators add a divider. Any other entry type is skipped.
        8 -> {
            val menuItems = first as MenuItems
            val context = second as Context
            val session = third as MenuSession
            val scope = p1 as PopupMenuScope
            val items = menuItems.items
            val size = (items as Collection<*>).size
            for (i in 0 until size) {
                val entry = (items as List<*>)[i] as MenuEntry
                if (entry is MenuAction) {
                    val label = LabelLambda(14, entry)
                    val icon: TrackedLambda?
                    if (entry.iconAttr == 0) {
                        icon = null
                    } else {
                        val iconContent = IconLambda(0, entry)
                        icon = TrackedLambda(iconContent, true, -1930700965)
                    }
                    PopupMenuScope.addItem(scope, label, icon, ActionLambda(11, entry, session), 6)
                } else if (entry is SystemEntry) {
                    // Below API 28, system entries add nothing.
                    if (Build.VERSION.SDK_INT >= 28) {
                        TextActions.addProcessTextItems(scope, context, entry)
                    }
                } else if (entry is MenuSeparator) {
                    scope.entries.add(PopupEntries.DIVIDER)
                }
            }
            Unit
        }
        // Branch 9 stores the new field value. When its text changed, it saves the text as a draft
        // under fieldId, or removes the draft when the text is empty. Unless suppressState is
        // true, it also reports typing status as whether the text is non-blank. Example: "hi"
        // changing to "" removes the draft and reports false.
        9 -> {
            val fieldId = second as String
            val valueState = first as MutableValue<Any?>
            val suppressState = third as ReadableValue<*>
            val next = p1 as FieldValue
            val text = next.styledText.text
            // The comparison runs before the assignment on the next line; afterwards valueState
            // would already hold the new value.
            val unchanged = text == (valueState.value as FieldValue).styledText.text
            valueState.value = next
            if (!unchanged) {
                val drafts = DraftStore.drafts
                if (text.length == 0) {
                    drafts.remove(fieldId)
                } else {
                    drafts.put(fieldId, text)
                }
                if (!(suppressState.value as Boolean)) {
                    TypingStatus.update(fieldId, !TextChecks.isBlank(text))
                }
            }
            Unit
        }
        // Branch 10 toggles zoom on a tap. Above scale 1, it resets the scale to 1 and the offset
        // to zero. Otherwise it sets scale 2.5 and an offset of 1.5, the new scale minus 1, times
        // the vector from the tap to the centre, clamped by ZoomMath. Example: size 400 by 800 has
        // centre (200, 400); a tap at (100, 300) gives (150, 150) before clamping.
        10 -> {
            val scale = second as MutableFloatValue
            val offsetState = first as MutableValue<Any?>
            val sizeState = third as MutableValue<Any?>
            val tap = p1 as OffsetValue
            if (scale.getFloat() > 1.0f) {
                scale.setFloat(1.0f)
                offsetState.value = OffsetValue(0L)
            } else {
                val halfWidth = ((sizeState.value as IntSizeValue).packed shr 32).toInt() / 2.0f
                val halfHeight = ((sizeState.value as IntSizeValue).packed and 0xffffffffL).toInt() / 2.0f
                // Pack the centre point as two float bit patterns
                val center = (halfWidth.toRawBits().toLong() shl 32) or
                    (halfHeight.toRawBits().toLong() and 0xffffffffL)
                scale.setFloat(2.5f)
                val clamped = ZoomMath.clampOffset(
                    sizeState,
                    OffsetValue.times(1.5f, OffsetValue.minus(center, tap.packed)),
                    2.5f
                )
                offsetState.value = OffsetValue(clamped)
            }
            Unit
        }
        // Branch 11 launches a StartupLauncher for upload status ordinal 0 or 1, with a different
        // last argument for each. Any other status launches nothing. The branch always returns
        // false.
        11 -> {
            val scope = first as LaunchScope
            val context = second as Context
            val item = third as ConversationListItem
            val status = p1 as UploadStatus
            val ordinal = status.ordinal
            if (ordinal != 0) {
                if (ordinal == 1) {
                    CoroutineLauncher.launch(scope, null, null, StartupLauncher(context, item, null, 5), 3)
                }
            } else {
                CoroutineLauncher.launch(scope, null, null, StartupLauncher(context, item, null, 4), 3)
            }
            false
        }
        // Branch 12 registers the entry under the key in third. A key already registered throws
        // IllegalArgumentException. Otherwise any saved state for the key is dropped, the entry is
        // stored, and a RegistryDisposer for the holder, key and entry is returned.
        12 -> {
            val holder = first as StateHolder
            val entry = second as RegistryEntry
            val registries = holder.registries
            // Duplicate keys are rejected before anything changes, so a failed registration leaves
            // savedStates and registries as they were.
            if (registries.containsKey(third)) {
                val message = "Key " + third + " was used multiple times "
                throw IllegalArgumentException(message.toString())
            }
            holder.savedStates.remove(third)
            registries.set(third, entry)
            RegistryDisposer(holder, third, entry)
        }
        // Branch 13 feeds each touch change to the selection gesture with the captured adjustment
        // mode. When the gesture reports an update, the change is consumed and the shared flag is
        // set. The flag is never reset here, so it records whether any change so far was handled.
        13 -> {
            val gesture = first as SelectionGesture
            val adjustment = second as AdjustmentMode
            val handled = third as Ref.BooleanRef
            val change = p1 as TouchChange
            if (gesture.update(change.position, adjustment)) {
                change.consume()
                handled.element = true
            }
            Unit
        }
        // Branch 14 builds the text context menu between two dividers. It adds cut, copy, paste
        // and select all in that order, then autofill on API 26 and later. Each item is added only
        // when its condition holds. Cut and copy need a non-empty selection, a non-masked
        // transformation and a clipboard. Cut and paste also need an editable field, and paste
        // needs the canPaste flag.
        14 -> {
            val manager = first as FieldSelectionController
            val scope = second as LaunchScope
            val context = third as Context
            val builder = p1 as ContextMenuList
            builder.addDivider()
            val items = builder.items
            val canCut = !SelectionRange.isCollapsed(manager.currentValue().selection) && manager.isEditable() &&
                manager.transformation !is MaskedTransformation && manager.clipboard != null
            // The task, action and click objects are built whether or not the item is added. Only
            // the condition decides whether the menu shows the item.
            val cutTask = MenuActionTask(manager, null, 1)
            val cutAction = ActionLambda(scope, cutTask)
            val cutResources = context.resources
            val cutClick = MenuClick(cutAction, null, 1)
            if (canCut) {
                val label = cutResources.getString(android.R.string.cut)
                items.add(MenuAction(MenuKeys.CUT, label, android.R.attr.actionModeCutDrawable, cutClick))
            }
            val canCopy = !SelectionRange.isCollapsed(manager.currentValue().selection) &&
                manager.transformation !is MaskedTransformation && manager.clipboard != null
            val copyTask = MenuActionTask(manager, null, 2)
            val copyAction = ActionLambda(scope, copyTask)
            val copyResources = context.resources
            val copyClick = MenuClick(copyAction, null, 1)
            if (canCopy) {
                val label = copyResources.getString(android.R.string.copy)
                items.add(MenuAction(MenuKeys.COPY, label, android.R.attr.actionModeCopyDrawable, copyClick))
            }
            val canPaste = manager.isEditable() && (manager.canPaste.value as Boolean) && manager.clipboard != null
            val pasteTask = MenuActionTask(manager, null, 3)
            val pasteAction = ActionLambda(scope, pasteTask)
            val pasteResources = context.resources
            val pasteClick = MenuClick(pasteAction, null, 1)
            if (canPaste) {
                val label = pasteResources.getString(android.R.string.paste)
                items.add(MenuAction(MenuKeys.PASTE, label, android.R.attr.actionModePasteDrawable, pasteClick))
            }
            // Select all is offered whenever the selection does not already cover the whole text.
            // Example: a 10-character selection in 10 characters of text hides it. An empty field
            // with a collapsed selection also hides it, since 0 equals 0.
            val canSelectAll =
                SelectionRange.length(manager.currentValue().selection) != manager.currentValue().styledText.text.length
            val selectAllFallback = ManagerLambda(manager, 0)
            val selectAllAction = ManagerLambda(manager, 1)
            val selectAllResources = context.resources
            val selectAllClick = MenuClick(selectAllAction, selectAllFallback, 1)
            if (canSelectAll) {
                val label = selectAllResources.getString(android.R.string.selectAll)
                items.add(
                    MenuAction(MenuKeys.SELECT_ALL, label, android.R.attr.actionModeSelectAllDrawable, selectAllClick)
                )
            }
            if (Build.VERSION.SDK_INT >= 26) {
                val autofill = MenuItemKind.Autofill
                // Autofill is offered only for an editable field with a collapsed selection.
                val canAutofill = manager.isEditable() && SelectionRange.isCollapsed(manager.currentValue().selection)
                val autofillAction = ManagerLambda(manager, 2)
                val autofillResources = context.resources
                val autofillClick = MenuClick(autofillAction, null, 1)
                if (canAutofill) {
                    val key = autofill.key
                    val label = autofillResources.getString(autofill.labelRes)
                    val icon = autofill.iconAttr
                    items.add(MenuAction(key, label, icon, autofillClick))
                }
            }
            builder.addDivider()
            Unit
        }
        // Branch 15 dispatches a scroll delta through the session's nested scroll logic. It
        // cancels the task handle with a CancellationException when less than the full delta is
        // consumed. The sign is -1, or 1 with reverseDirection, and the consumed amount is
        // multiplied back by it. Example: delta 10 dispatches -10; if -6 comes back, consumed is
        // 6, which is below 10, so the job is cancelled.
        15 -> {
            val node = first as ScrollNode
            val job = second as TaskHandle
            val session = third as ScrollSession
            val delta = p1 as Float
            val sign: Float
            if (node.reverseDirection) {
                sign = 1.0f
            } else {
                sign = -1.0f
            }
            val scaled = sign * delta
            val logic = node.logic
            val offset = logic.reverseIfNeeded(logic.toOffset(scaled))
            val sessionLogic = session.logic
            val consumedScroll = logic.toFloat(
                logic.reverseIfNeeded(sessionLogic.dispatchScroll(sessionLogic.nestedScope, offset, 1))
            ) * sign
            if (abs(consumedScroll) < abs(delta)) {
                val message = "Scroll animation cancelled because scroll was not consumed (" + consumedScroll +
                    " < " + delta + ")"
                val cancellation = CancellationException(message)
                cancellation.initCause(null)
                job.cancel(cancellation)
            }
            Unit
        }
        // Selectors 16 to 19, 21 and 22 delegate to the private helpers above, and 20 is handled
        // inline.
        16 -> applyFlingStep(p1)
        17 -> placeRow(p1)
        18 -> launchValueUpdate(p1)
        19 -> drawIndicator(p1)
        // Branch 20 wraps the upload status, density and both callbacks in a new ImageUploadState
        // and returns it as the branch result.
        20 -> {
            val density = first as DensityScope
            val onFirst = second as (Any?) -> Any?
            val onSecond = third as (Any?) -> Any?
            val status = p1 as UploadStatus
            ImageUploadState(status, density, onFirst, onSecond)
        }
        21 -> addSemanticsAction(p1)
        22 -> placeAnchored(p1)
        else -> {
            // Any selector without its own branch lands here. It places a draggable-offset child
            // like branch 22, but negates the horizontal offset in right-to-left layouts. Example:
            // offset 40 on a horizontal node in a right-to-left layout gives x = -40. A vertical
            // node uses y = 40 regardless of direction.
            val scope = first as MeasureContext
            val node = second as DraggableOffsetNode
            val placeable = third as MeasuredItem
            val placement = p1 as PlacementContext
            val offset: Float
            if (scope.isLookingAhead()) {
                offset = node.state.anchors().positionOf((node.state.target as ValueHolder<*>).value)
            } else {
                offset = node.state.currentOffset()
            }
            // The layout direction is looked up from the node on every call, so a change of
            // direction takes effect at the next placement.
            val direction = NodeLookup.requireLayout(node).layoutDirection
            val rtl = LayoutDirectionKind.Rtl
            val horizontal = ScrollAxis.Horizontal
            // Mirror horizontal offsets in right-to-left layouts
            val sign = if (direction == rtl && node.orientation == horizontal) -1.0f else 1.0f
            val orientation = node.orientation
            val x = if (orientation == horizontal) sign * offset else 0.0f
            val y = if (orientation != ScrollAxis.Vertical) 0.0f else offset
            placement.isPlacing = true
            PlacementContext.placeRelative(placement, placeable, Rounding.roundToInt(x), Rounding.roundToInt(y))
            placement.isPlacing = false
            Unit
        }
    }
}
