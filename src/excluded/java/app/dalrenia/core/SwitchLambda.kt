/*
 * SwitchLambda is a single-argument function that selects one of nineteen unrelated behaviours by
 * the integer kind. Each branch casts payload and arg to the types that branch expects, so a
 * mismatched pair fails with a ClassCastException at call time rather than at construction.
 * Branches either act for their side effects and return Unit, or compute and return a value, such
 * as a draw result, a consumed amount, a comparison or a new function object. Branches 12 and 17
 * return f0_2 instances built with kinds 13 and 14, which chain this dispatcher into a sibling
 * one.
 */
package app.dalrenia.core

import app.dispatch.m_2

import app.continuation.a0_2
import app.continuation.b0_2
import app.continuation.j0_2

import android.app.Dialog
import android.content.Context
import android.graphics.Path
import android.graphics.RectF

import app.notifications.DalreNiaState
import app.notifications.BatchMode

import b6.p_2
import b6.s_2

import app.dispatch2.f0_2

import app.signin.i1_2
import app.signin.j1_2

import com.dalrenia.android.notifications.DigestNotificationWorker
import com.google.crypto.tink.shaded.protobuf.e1_2

import app.nav.k0_2

import app.models.j8_2

import app.chat.handlers.d1_2

import j6.o_2

import java.util.Collections
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.math.min

import m2.v_2

import r.i
import r.o1_2

import t.a2_2
import t.q_2
import t.t_2
import t.o_2 as t_o_2
import t.u_2

import v.g3_2

import y0.e7_2
import y0.i2_2
import y0.l3_2
import y0.w1_2
import y0.x5_2
import y0.x8_2
import y0.y5_2
import y0.z3

import z1.c0_2
import z1.e0_2
import z1.i0_2
import z1.k_2
import z1.l0_2
import z1.n_2

/**
 * One-argument function whose behaviour is selected by [kind]; [payload] is the value it was
 * created with.
 */
class SwitchLambda(val kind: Int, val payload: Any?) : (Any?) -> Any? {

    /**
     * The result type is Any?, so callers must know which kind they built in order to interpret
     * the return value.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Only sets the flag; nothing here clears it again.
                val i2=payload as ErrorParser
                i2.hasErrors = true
                return Unit
            }
            1 -> {
                 (payload as i1_2).g((arg as Float))
                return Unit
            }
            2 -> {
                // DalreNiaState is updated with the chosen mode before either scheduling path
                // runs, so the stored state changes even when the later calls fail.
                val context=payload as Context
                val mode=arg as BatchMode
                DalreNiaState.update(m_2(16, mode))
                // Only the Digest mode builds a repeating request for DigestNotificationWorker;
                // any other mode calls s0 with the same unique name on the object returned by
                // s_2.t0(context).
                if (mode == BatchMode.Digest) {
                    val unit = TimeUnit.MINUTES
                    val builder: j0_2 = b0_2(DigestNotificationWorker::class.java, 1)
                    val spec = builder.b as o_2
                    // With 15 minutes, flexMillis starts at exactly 900000, so none of the three
                    // "lesser than" messages is logged and spec.h becomes 900000.
                    var flexMillis = unit.toMillis(15L)
                    val tag = o_2.y
                    val minIntervalMillis = 900000L
                    if (flexMillis < 900000L) {
                        a0_2.c().e(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
                    }
                    // The interval is raised to the 900000 floor when it is lower, and flexMillis
                    // is raised to the same value in that case.
                    val intervalMillis = if (flexMillis < 900000L) 900000L else flexMillis
                    if (flexMillis < 900000L) {
                        flexMillis = 900000L
                    }
                    if (intervalMillis < 900000L) {
                        a0_2.c().e(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
                    }
                    spec.h = if (intervalMillis >= 900000L) intervalMillis else minIntervalMillis
                    if (flexMillis < 300000L) {
                        a0_2.c().e(tag, "Flex duration lesser than minimum allowed value; Changed to 300000")
                    }
                    // Logs only; the stored flex comes from v0.d_2.e with bounds 300000 and
                    // spec.h.
                    if (flexMillis > spec.h) {
                        a0_2.c().e(tag, "Flex duration greater than interval duration; Changed to " + intervalMillis)
                    }
                    spec.i_2 = v0.d_2.e(flexMillis, 300000L, spec.h)
                    val request = builder.b() as a6.h0_2
                    val workManager = s_2.t0(context)
                    // The request goes in as a one-element list under the name
                    // "dalrenia_digest_notifications", and the same name is passed to s0 in the
                    // else branch.
                    p_2(workManager, "dalrenia_digest_notifications", 2, Collections.singletonList(request), 0).Z()
                } else {
                    s_2.t0(context).s0("dalrenia_digest_notifications")
                }
                return Unit
            }
            3 -> {
                val onResult=payload as (Any?, Any?) -> Any?
                val converter = r.d_2.j
                val entry = arg as i
                // The second argument is entry.f converted through r.d_2.j rather than entry.f
                // itself.
                onResult.invoke(entry.e.value, converter.b.invoke(entry.f))
                return Unit
            }
            4 -> {
                val event=payload as s0.p_2
                val value=arg as v_2
                // value.a() runs only when event.e accepts value.c.
                if (event.e(value.c)) value.a()
                return Unit
            }
            5 -> {
                val flag=payload as Ref.BooleanRef
                // The flag is only ever cleared here, when the nested string is non-empty, and is
                // never set back to true.
                if ((arg as s0.b0_2).f.a.a.f.length > 0) flag.element = false
                return Unit
            }
            6 -> {
                val modifier=payload as u_2
                val value=arg as w1.c_2
                // The border is drawn only when the scaled width is non-negative and the smaller
                // side of the size is positive; otherwise o1_2(7) is drawn at the else branch near
                // the end.
                val borderWidth = modifier.v
                val drawResult: k8.i
                if (value.b() * borderWidth >= 0.0f && y1.e_2.c(value.e.d()) > 0.0f) {
                    // When p3.f_2.b reports the width equal to 0, a 1-pixel stroke is used;
                    // otherwise the width scaled by value.b() is rounded up. For example, b()=2.5
                    // and v=3 give ceil(7.5)=8.
                    val strokeWidth = if (p3.f_2.b(modifier.v, 0.0f)) {
                        1.0f
                    } else {
                        ceil(value.b() * modifier.v)
                    }
                    val minDimension = y1.e_2.c(value.e.d())
                    // The stroke is capped at half the smaller side, rounded up. With a smaller
                    // side of 10 it becomes min(8, 5)=5, and halfStroke is 2.5.
                    val strokeWidthPx = min(strokeWidth, ceil(minDimension / 2f))
                    val halfStroke = strokeWidthPx / 2f
                    // Two floats are packed into one Long: the first value's raw bits in the high
                    // 32 bits and the second's in the low 32. Here both are halfStroke, so the
                    // offset is (2.5, 2.5).
                    val topLeftCorner = (halfStroke.toRawBits().toLong() shl 32) or
                        (halfStroke.toRawBits().toLong() and 0xffffffffL)
                    // The width is taken from the high 32 bits of the size and the height from the
                    // low 32; subtracting the stroke gives the inset rectangle size.
                    val insetWidth = Float.fromBits((value.e.d() shr 32).toInt()) - strokeWidthPx
                    val insetHeight = Float.fromBits((value.e.d() and 0xffffffffL).toInt()) - strokeWidthPx
                    val size = (insetWidth.toRawBits().toLong() shl 32) or
                        (insetHeight.toRawBits().toLong() and 0xffffffffL)
                    val doubleStroke = strokeWidthPx * 2f
                    // True when two strokes exceed the smaller side. The cap allows this only
                    // through rounding, for example a smaller side of 9 gives a stroke of
                    // ceil(4.5)=5 and 10 > 9; the whole area is then filled instead of outlined.
                    val shape = doubleStroke > y1.e_2.c(value.e.d())
                    val outline = modifier.x.a(value.e.d(), value.e.layoutDirection, value)
                    if (outline is z1.h0_2) {
                        val shadow = modifier.w
                        val outlinePath = outline.f
                        if (shape) {
                            drawResult = value.a(t_2(1, outline, shadow))
                        } else {
                            val tint: z1.o_2?
                            val bitmapConfig: Int
                            // A shadow selects bitmap config 1 and a tint built from shadow.a;
                            // without one, config is 0 and there is no tint.
                            if (shadow != null) {
                                tint = z1.o_2(5, z1.v_2.b(1.0f, shadow.a))
                                bitmapConfig = 1
                            } else {
                                bitmapConfig = 0
                                tint = null
                            }
                            val rect = outlinePath.d()
                            val top = rect.b
                            val left = rect.a
                            // The q_2 cache node on the modifier is created lazily and then reused
                            // across draws.
                            if (modifier.u == null) {
                                modifier.u = q_2()
                            }
                            val node = modifier.u!!
                            var f = node.d
                            if (f == null) {
                                f = n_2.a()
                                node.d = f
                            }
                            // The cached path is reset, the outline bounds are added, and then the
                            // outline path is combined into it with operation 0.
                            f.g()
                            k_2.b(f, rect)
                            f.f(f, outlinePath, 0)
                            val unaryNot = Ref.ObjectRef<z1.g_2>()
                            // The bitmap size is the outline bounds' width and height rounded up
                            // to whole pixels and packed as two ints.
                            val packedSize = (ceil(rect.c - left).toInt().toLong() shl 32) or
                                (ceil(rect.d - top).toInt().toLong() and 0xffffffffL)
                            val cachedShadowPath = modifier.u!!
                            var cachedPath = cachedShadowPath.a
                            var cachedImage = cachedShadowPath.b
                            val currentConfig = if (cachedPath != null) {
                                e0_2(z1.h_2.d(cachedPath.a.config!!))
                            } else {
                                null
                            }
                            // A cached config whose a is 0 is treated as matching; otherwise the
                            // cached config must equal bitmapConfig.
                            val configMatches = if (currentConfig == null || currentConfig.a != 0) {
                                val currentConfig2 = if (cachedPath != null) {
                                    e0_2(z1.h_2.d(cachedPath.a.config!!))
                                } else {
                                    null
                                }
                                currentConfig2 != null && bitmapConfig == currentConfig2.a
                            } else {
                                true
                            }
                            // Reuse the cached bitmap only if it is large enough and has the wanted config
                            if (cachedPath == null || cachedImage == null ||
                                Float.fromBits((value.e.d() shr 32).toInt()) > cachedPath.a.width ||
                                Float.fromBits((value.e.d() and 0xffffffffL).toInt()) > cachedPath.a.height ||
                                !configMatches
                            ) {
                                // A new bitmap and its canvas are created when none is cached,
                                // when the cached one is narrower or shorter than the draw size,
                                // or when its config differs.
                                cachedPath = c0_2.f((packedSize shr 32).toInt(), (packedSize and 0xffffffffL).toInt(), bitmapConfig)
                                cachedShadowPath.a = cachedPath
                                cachedImage = c0_2.a(cachedPath)
                                cachedShadowPath.b = cachedImage
                            }
                            var id = cachedShadowPath.c
                            if (id == null) {
                                id = b2.b_2()
                                cachedShadowPath.c = id
                            }
                            val eventEntry = id.f
                            val drawCanvas = id.e
                            val timestampMillis = a.a_2.Z(packedSize)
                            val layoutDirection = value.e.layoutDirection
                            // The draw target's four fields are saved here and restored after
                            // drawing, so anything sharing id sees its previous state again.
                            val previousDensity = drawCanvas.a
                            val previousLayoutDirection = drawCanvas.b
                            val previousCanvas = drawCanvas.c
                            val previousSize = drawCanvas.d
                            drawCanvas.a = value
                            drawCanvas.b = layoutDirection
                            drawCanvas.c = cachedImage
                            drawCanvas.d = timestampMillis
                            cachedImage.m()
                            b2.d_2.f(id, z1.v_2.b, timestampMillis, 0.0f, 58)
                            // Translating by the negative bounds origin places the outline at the
                            // bitmap's origin; the finally block undoes the translation even when
                            // drawing throws.
                            val translateX = -left
                            val translateY = -top
                            (eventEntry.f as cb.c_2).B(translateX, translateY)
                            try {
                                // The outline is stroked at doubleStroke width, then redrawn
                                // through path f with a scale of (w+1)/w and (h+1)/h about the
                                // pivot.
                                b2.d_2.O(id, outline.f, shadow, 0.0f, b2.h_2(doubleStroke, 0.0f, 0, 0, null, 30), 52)
                                val drawWidth = Float.fromBits((id.d() shr 32).toInt())
                                val sx = (drawWidth + 1f) / Float.fromBits((id.d() shr 32).toInt())
                                val sy = (Float.fromBits((id.d() and 0xffffffffL).toInt()) + 1f) /
                                    Float.fromBits((id.d() and 0xffffffffL).toInt())
                                val pivot = id.R()
                                val saveCount = eventEntry.v()
                                eventEntry.j().m()
                                try {
                                    (eventEntry.f as cb.c_2).z(sx, sy, pivot)
                                    b2.d_2.O(id, f, shadow, 0.0f, null, 28)
                                } finally {
                                    // The save count is restored in finally so the scale never
                                    // leaks into later drawing.
                                    eventEntry.j().l()
                                    eventEntry.K(saveCount)
                                }
                            } finally {
                                (eventEntry.f as cb.c_2).B(-translateX, -translateY)
                            }
                            cachedImage.l()
                            drawCanvas.a = previousDensity
                            drawCanvas.b = previousLayoutDirection
                            drawCanvas.c = previousCanvas
                            drawCanvas.d = previousSize
                            // The bitmap is handed to the draw call through the ObjectRef together
                            // with the bounds, size and tint.
                            cachedPath.a.prepareToDraw()
                            unaryNot.element = cachedPath
                            drawResult = value.a(a1.n_2(rect, unaryNot, packedSize, tint, 2))
                        }
                    } else if (outline is z1.j0_2) {
                        val shadow = modifier.w
                        val shapePath = outline.f
                        // When v0.b_2.h accepts the shape, it is drawn directly with a stroke of
                        // strokeWidthPx and no path is built.
                        if (v0.b_2.h(shapePath)) {
                            val shadowColor = shapePath.e
                            val stroke = b2.h_2(strokeWidthPx, 0.0f, 0, 0, null, 30)
                            drawResult = value.a(
                                t.s_2(shape, shadow, shadowColor, halfStroke, strokeWidthPx, topLeftCorner, size, stroke),
                            )
                        } else {
                            if (modifier.u == null) {
                                modifier.u = q_2()
                            }
                            val node = modifier.u!!
                            var t = node.d
                            if (t == null) {
                                t = n_2.a()
                                node.d = t
                            }
                            t.g()
                            k_2.c(t, shapePath)
                            // Unless the stroke fills the area, an inner rounded rectangle from
                            // (stroke, stroke) to (width - stroke, height - stroke) is combined
                            // into the outer path with operation 0. Each corner radius is first
                            // adjusted by t_o_2.t against the stroke.
                            if (!shape) {
                                val but = n_2.a()
                                val right = shapePath.b() - strokeWidthPx
                                val bottom = shapePath.a() - strokeWidthPx
                                val topLeftRadius = t_o_2.t(strokeWidthPx, shapePath.e)
                                val topRightRadius = t_o_2.t(strokeWidthPx, shapePath.f)
                                val bottomLeftRadius = t_o_2.t(strokeWidthPx, shapePath.h)
                                val bottomRightRadius = t_o_2.t(strokeWidthPx, shapePath.g)
                                k_2.c(
                                    but,
                                    y1.d_2(
                                        strokeWidthPx,
                                        strokeWidthPx,
                                        right,
                                        bottom,
                                        topLeftRadius,
                                        topRightRadius,
                                        bottomRightRadius,
                                        bottomLeftRadius,
                                    ),
                                )
                                t.f(t, but, 0)
                            }
                            drawResult = value.a(t_2(0, t, shadow))
                        }
                    } else {
                        // Any outline type other than the three handled ones throws e1_2.
                        if (outline !is i0_2) throw e1_2(0)
                        val r = modifier.w
                        // When filling, the drawing starts at offset 0 with the full size;
                        // otherwise it starts at the half-stroke offset with the inset size and a
                        // stroke style.
                        val offset = if (shape) 0L else topLeftCorner
                        val rectSize = if (shape) value.e.d() else size
                        val style: b2.e_2 = if (shape) b2.g_2.a else b2.h_2(strokeWidthPx, 0.0f, 0, 0, null, 30)
                        drawResult = value.a(t.r_2(r, offset, rectSize, style))
                    }
                } else {
                    drawResult = value.a(o1_2(7))
                }
                return drawResult
            }
            7 -> {
                val scope=payload as a2_2
                val value=arg as Float
                val state = scope.a
                // The carried fractional remainder scope.f is added so that sub-pixel amounts
                // accumulate across calls.
                val target = state.f() + value + scope.f
                val e = v0.d_2.c(target, 0.0f, scope.e.f().toFloat())
                // inRange is true only when v0.d_2.c returns target unchanged against the bounds 0
                // and scope.e.f().
                val inRange = target == e
                val animJob = e - state.f()
                // Only the rounded delta is applied to state, and the fraction left over is kept
                // for the next call. For example, f()=10, value=2.3 and scope.f=0.4 give target
                // 12.7; if c returns 12.7, the amount is 2.7, delta is 3, state becomes 13,
                // scope.f becomes -0.3, and 2.3 is returned.
                val delta = Math.round(animJob)
                state.g(state.f() + delta)
                scope.f = animJob - delta
                return if (inRange) value else animJob
            }
            8 -> {
                val refresh=payload as d1_2
                refresh.invoke()
                return Unit
            }
            9 -> {
                val lOffset=payload as g3_2
                val offset = arg as y1.b_2
                // The offset's a component is passed to lOffset.c between lOffset.k and lOffset.j,
                // and the result is wrapped in a new y1.b_2.
                val clientLayout = lOffset.c(lOffset.k, offset.a, lOffset.j)
                return y1.b_2(clientLayout)
            }
            10 -> {
                val lsAction=payload as i2_2
                val bounds = arg as w1.c_2
                // thickness is read from a p3.f_2 and scaled by bounds.b(), for example 2 × 1.5 =
                // 3 pixels.
                val thickness = (lsAction.D.d() as p3.f_2).e
                val thicknessPx = bounds.b() * thickness
                val outline = n_2.a()
                val renderedText = lsAction.C
                    ?: y5_2.a(s2.k_2.h(lsAction, y5_2.a) as x5_2, b1.p_2.j)
                val rTHe = renderedText.a(bounds.e.d(), bounds.e.layoutDirection, bounds)
                // The outline result is added to the path by the k_2 function that matches its
                // type; any other type throws e1_2.
                if (rTHe is i0_2) {
                    k_2.b(outline, rTHe.f)
                } else if (rTHe is z1.j0_2) {
                    k_2.c(outline, rTHe.f)
                } else {
                    if (rTHe !is z1.h0_2) throw e1_2(0)
                    k_2.a(outline, rTHe.f)
                }
                val clip = n_2.a()
                // The clip covers a strip along the bottom edge with height thicknessPx. For a
                // 100×40 size and 3 pixels it is (0, 37, 100, 40).
                val top = Float.fromBits((bounds.e.d() and 0xffffffffL).toInt()) - thicknessPx
                val right = Float.fromBits((bounds.e.d() shr 32).toInt())
                val bottom = Float.fromBits((0xffffffffL and bounds.e.d()).toInt())
                if (0.0f.isNaN() || top.isNaN() || right.isNaN() || bottom.isNaN()) {
                    n_2.b("Invalid rectangle, make sure no value is NaN")
                }
                // The path's RectF is created lazily before being filled with the clip bounds.
                if (clip.b == null) {
                    clip.b = RectF()
                }
                val clipRect = clip.b!!
                clipRect.set(0.0f, top, right, bottom)
                val clipAndroidPath = clip.a
                val clipRect2 = clip.b!!
                clipAndroidPath.addRect(clipRect2, Path.Direction.CCW)
                val path = n_2.a()
                // The strip and the outline are combined with operation 1 into a fresh path, which
                // t_2 with kind 10 then draws.
                path.f(clip, outline, 1)
                return bounds.a(t_2(10, path, lsAction))
            }
            11 -> {
                val c=payload as r.c_2
                val value=arg as l0_2
                val fraction = (c.d() as Number).toFloat()
                val numerator = z3.d(value, fraction)
                val denominator = z3.e(value, fraction)
                // A zero denominator yields 1.0 instead of a division by zero.
                value.j(if (denominator != 0.0f) numerator / denominator else 1.0f)
                value.p(z3.c)
                return Unit
            }
            12 -> {
                val flag: Dialog = payload as l3_2
                flag.show()
                // The dialog is shown before the follow-up function of kind 13 is built around it.
                return f0_2(13, flag)
            }
            13 -> {
                val alphaValue=payload as j1_2
                // Only the high 32 bits of the packed value are passed on, truncated to an Int.
                alphaValue.g(((arg as p3.l_2).a shr 32).toInt())
                return Unit
            }
            14 -> {
                val value=payload as e7_2
                val frameValue = (arg as w1_2).a
                // Returns a Boolean comparing the argument's field with the payload by equals.
                return frameValue == value
            }
            15 -> {
                val density=payload as p3.c_2
                return density.w(56)
            }
            16 -> {
                val couponQueue=payload as k0_2
                var entry = arg as d3.e_2
                val a = entry.a as d3.b_2
                // A d3.l_2 without b is rebuilt with couponQueue attached and returned at once. A
                // d3.k_2 without b is rebuilt the same way, and any other entry is returned
                // unchanged.
                if (a is d3.l_2 && a.b == null) {
                    return d3.e_2.a(entry, d3.l_2(a.a, couponQueue), 0, 14)
                }
                if (a is d3.k_2 && a.b == null) {
                    entry = d3.e_2.a(entry, d3.k_2(a.a, couponQueue), 0, 14)
                }
                return entry
            }
            17 -> {
                val blendMode=payload as x8_2
                return f0_2(14, blendMode)
            }
            else -> {
                // Every kind other than 0 through 17 lands here and casts payload to j8_2, so an
                // unexpected kind fails at this cast unless its payload happens to be a j8_2.
                val stateFlow=payload as j8_2
                return stateFlow.invoke()
            }
        }
    }
}
