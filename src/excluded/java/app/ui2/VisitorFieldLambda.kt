/*
 * Implements a single-argument callback whose behaviour is picked by an integer kind, set through
 * one of two public constructors that both store eight values into shared untyped slots. Kind 0
 * takes new text and stores it. It then resets the save state to Idle, cancels the previously
 * stored job, launches saveStatus in the given scope and keeps the new job. Every other kind
 * treats the input as b2.d_2 and makes three b2.d_2 calls from values held in State, packing pairs
 * of floats into Longs. It then builds a three-point path and passes on only a fraction of its
 * measured length. Slots are read back with casts, so each must hold the type its kind expects.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.models.ConversationDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Kind 0 handles a changed field value and restarts the save job;
 * kind 1 draws the box and the animated mark path.
 */
class VisitorFieldLambda private constructor(
    private val kind: Int,
    private val scopeOrContentColor: Any?,
    private val valueOrBackgroundColor: Any?,
    private val saveStateOrStrokeWidth: Any?,
    private val jobStateOrScoreColor: Any?,
    private val onMutatedOrScoreLength: Any?,
    private val visitorIdOrBigStrokeLength: Any?,
    private val statusOrBrush: Any?,
    private val nameOrPathMeasure: Any?
): (Any?) -> Unit {

    /**
     * Fills the slots for kind 0, but not in parameter order: onMutated goes in the sixth slot,
     * visitorId in the seventh, initialStatus in the eighth and normalized last, which invoke
     * later reads back as myName.
     */
    constructor(
        scope: CoroutineScope,
        value: MutableState<String>,
        saveState: MutableState<SaveState>,
        jobState: MutableState<Job?>,
        visitorId: c1.j1_2,
        initialStatus: ConversationDetail,
        normalized: String,
        onMutated: MutableState<Boolean>
    ) : this(
        0,
        scope,
        value,
        saveState,
        jobState,
        onMutated,
        visitorId,
        initialStatus,
        normalized
    )

    /**
     * Fills the slots for kind 1 in parameter order; strokeWidth and brush are both b2.h_2, and
     * the same pathMeasure object is reused by every invocation.
     */
    constructor(
        contentColor: State<*>,
        backgroundColor: State<*>,
        strokeWidth: b2.h_2,
        scoreColor: State<*>,
        animatedScoreLength: r.f1_2,
        animatedScoreBigStokeLength: r.f1_2,
        brush: b2.h_2,
        pathMeasure: y0.k0_2
    ) : this(
        1,
        contentColor,
        backgroundColor,
        strokeWidth,
        scoreColor,
        animatedScoreLength,
        animatedScoreBigStokeLength,
        brush,
        pathMeasure
    )

    override fun invoke(input: Any?) {
        // Only 0 selects the text handler; any other stored kind, not just 1, takes the drawing
        // branch.
        when (kind) {
            0 -> {
                // These casts follow the kind-0 constructor's slot layout; a slot holding another
                // type throws ClassCastException here.
                val scope = scopeOrContentColor as CoroutineScope
                val value = valueOrBackgroundColor as MutableState<String>
                val saveState = saveStateOrStrokeWidth as MutableState<SaveState>
                val jobState = jobStateOrScoreColor as MutableState<Job?>
                val onMutated = onMutatedOrScoreLength as MutableState<Boolean>
                val visitorId = visitorIdOrBigStrokeLength as c1.j1_2
                val initialStatus = statusOrBrush as ConversationDetail
                val myName = nameOrPathMeasure as String
                // A non-String input throws here, before any state has changed.
                val text = input as String
                value.value = text
                saveState.value = SaveState.Idle
                // The safe call skips cancelling on the first change, when no job is stored yet;
                // cancelling before launching leaves the job stored below as the only one this
                // callback tracks.
                jobState.value?.cancel()
                val job = scope.launch {
                    saveStatus(text, saveState, visitorId, initialStatus, myName, onMutated)
                }
                // Storing the job is what lets the next change cancel it.
                jobState.value = job
                return
            }
            else -> {
                // Drawing branch: the input must be a b2.d_2 or this cast throws.
                val drawScope = input as b2.d_2
                val contentColor = ((scopeOrContentColor as State<*>).value as z1.v_2).a
                val backgroundColor = ((valueOrBackgroundColor as State<*>).value as z1.v_2).a
                val width = drawScope.w(y0.o0_2.c)
                val stroke = saveStateOrStrokeWidth as b2.h_2
                val strokeWidth = stroke.a
                val halfStroke = strokeWidth / 2f
                // The high 32 bits of d() are reinterpreted as a Float; the same value is read
                // again as checkSize further down.
                val height = Float.fromBits((drawScope.d() shr 32).toInt())
                // Same colours: one filled box; otherwise a filled inner box plus a stroked border
                if (z1.v_2.c(contentColor, backgroundColor)) b2.d_2.F(
                    drawScope,
                    contentColor,
                    0L,
                    ((height.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)),
                    ((width.toRawBits().toLong() shl 32) or (width.toRawBits().toLong() and 0xFFFFFFFFL)),
                    b2.g_2.a,
                    226
                )
                else
                {
                    // Every packed argument in this branch puts the same float's raw bits in both
                    // the high and low halves of a Long, as done here for strokeWidth.
                    val strokeWidthBits = strokeWidth.toRawBits().toLong()
                    val strokeBits = strokeWidth.toRawBits()
                    // With height 40 and strokeWidth 4 this is 32, packed into both halves; unlike
                    // innerRadius it is not clamped, so a stroke wider than half the height yields
                    // a negative value.
                    val length = height - 2 * strokeWidth
                    val innerSize = ((length.toRawBits().toLong() shl 32) or
                            (length.toRawBits().toLong() and 0xFFFFFFFFL))
                    // Clamped at zero: width 3 with strokeWidth 4 passes 0 rather than -1.
                    val innerRadius = Math.max(0.0f, width - strokeWidth)
                    b2.d_2.F(drawScope,
                        contentColor,
                        (strokeWidthBits shl 32) or (strokeBits.toLong() and 0xFFFFFFFFL),
                        innerSize,
                        ((innerRadius.toRawBits().toLong() shl 32) or
                                (innerRadius.toRawBits().toLong() and 0xFFFFFFFFL)),
                        b2.g_2.a,
                        224)
                    // Uses half the stroke: with strokeWidth 4 and height 40 it passes 2 in both
                    // halves, 36 as the size pair and width minus 2, and passes the stroke object
                    // where the first call used b2.g_2.a.
                    b2.d_2.F(drawScope,
                        backgroundColor,
                        (halfStroke.toRawBits().toLong() shl 32) or (halfStroke.toRawBits().toLong() and 0xFFFFFFFFL),
                        (((height - strokeWidth).toRawBits().toLong() shl 32) or
                                ((height - strokeWidth).toRawBits().toLong() and 0xFFFFFFFFL)),
                        (((width - halfStroke).toRawBits().toLong() shl 32) or
                                ((width - halfStroke).toRawBits().toLong() and 0xFFFFFFFFL)),
                        stroke,
                        224)
                }
                val wave = statusOrBrush as b2.h_2
                val scoreColor = ((jobStateOrScoreColor as State<*>).value as z1.v_2).a
                // Both lengths may be any Number held in State and are converted to Float.
                val scoreLength = ((onMutatedOrScoreLength as State<*>).value as Number).toFloat()
                val bigStrokeLength = ((visitorIdOrBigStrokeLength as State<*>).value as Number).toFloat()

                val checkSize = Float.fromBits((drawScope.d() shr 32).toInt())
                // Each call pairs a fixed constant with 0.5 and bigStrokeLength; scaled by
                // checkSize, leftBox2 gives the start y, leftBox and leftBox1 the middle point's x
                // and y, and leftBox3 the end y.
                val leftBox = b6.u_2.E(0.4f, 0.5f, bigStrokeLength)
                val leftBox1 = b6.u_2.E(0.7f, 0.5f, bigStrokeLength)
                val leftBox2 = b6.u_2.E(0.5f, 0.5f, bigStrokeLength)
                val leftBox3 = b6.u_2.E(0.3f, 0.5f, bigStrokeLength)
                val pathMeasure = nameOrPathMeasure as y0.k0_2
                pathMeasure.a.h()
                val path = pathMeasure.a
                // Start x is fixed at 0.2 of checkSize and end x at 0.8, so only the middle x and
                // the three y values move with bigStrokeLength.
                path.a.moveTo(0.2f * checkSize, leftBox2 * checkSize)
                path.e(
                    checkSize * leftBox,
                    leftBox1 * checkSize
                )
                path.e(0.8f * checkSize, checkSize * leftBox3)
                val nativePathMeasure = pathMeasure.b
                // forceClosed false measures the path as open, so getLength counts no closing edge
                // back to the start.
                nativePathMeasure.a.setPath(pathMeasure.a.a, false)
                val nativePath = pathMeasure.c
                nativePath.h()
                // Only the animated fraction of the mark path is drawn
                nativePathMeasure.a(0.0f, nativePathMeasure.a.getLength() * scoreLength, nativePath)
                b2.d_2.Z(
                    drawScope,
                    nativePath,
                    scoreColor,
                    0.0f,
                    wave,
                    52
                )
                return

            }
        }

    }
}
