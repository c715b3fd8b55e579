/*
 * Runs one of many one-argument callbacks, chosen by kind, with target and extra captured at
 * construction and arg supplied on each call. Most branches return Unit. The registration branches
 * (1, 20, 22, 24) first add something, then return a BoundCleanupAction that carries the same
 * target and extra for later teardown. Branches 13 and 23 return a BoundCleanupAction without
 * adding anything first. The secondary constructor drops its first argument and reorders the rest.
 */
@file:Suppress("UNCHECKED_CAST")

package app.dispatch2

import android.content.Context

import app.effects.EffectDisposer
import app.lists.ItemKeyLambda
import app.models.Snippet
import app.screens.EntryListItem
import app.screens.ListItemContent
import app.state.ChatState
import app.state.ItemStore
import app.tasks.LaunchedTask
import app.text.ContentTypeLambda
import app.text.TextTokens

import app.signin.e2_2
import app.signin.t2_2
import app.signin.z1_2

import app.chat.handlers.d2_2

import java.util.concurrent.CancellationException

/** One-argument callback whose behaviour is selected by [kind]. */
class DispatchingCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : (Any?) -> Any {

    /**
     * The first argument is ignored, and kind moves from last place to first.
     */
    constructor(ignored: Any?, target: Any?, extra: Any?, kind: Int) : this(kind, target, extra)

    /**
     * Each branch casts target, extra and arg to the types it needs, so a mismatched value throws
     * ClassCastException.
     */
    override fun invoke(arg: Any?): Any = when (kind) {
        // Ends the active session, then completes the pending deferred with Unit. Both fields are
        // nulled afterwards, so a second call does nothing to either.
        0 -> {
            val owner = target as SessionOwner
            val pending = extra as PendingCompletion
            val session = owner.activeSession
            if (session != null) {
                session.b()
            }
            owner.activeSession = null
            val deferred = pending.deferred
            if (deferred != null) {
                deferred.T(Unit)
            }
            pending.deferred = null
            Unit
        }
        1 -> {
            val holder = target as RegistryHolder
            val key = extra
            holder.registry.i(key)
            BoundCleanupAction(0, holder, key)
        }
        2 -> {
            val owner = target as p1.f_2
            val registry = extra as p1.e_2
            RegistryHolder(owner, arg as Map<String, List<Any?>>, registry)
        }
        // Acts only when arg is one of the captured keys. The map value is either a single item or
        // a set of items, and each item is passed to invalidated.a.
        3 -> {
            val keys = target as Set<*>
            val state = extra as c1.b1_2
            if (keys.contains(arg)) {
                val map = state.b
                val invalidated = state.d
                val found = map.g(arg)
                if (found != null) {
                    if (found is o.i0_2) {
                        val elements = found.b
                        val metadata = found.a
                        val last = metadata.size - 2
                        if (last >= 0) {
                            var group = 0
                            // walk the full slots of the set, eight control bytes per word
                            while (true) {
                                var word = metadata[group]
                                if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // On every group but the last, group - last is negative, its
                                    // inv() is non-negative and the shift gives 0, so count is 8.
                                    // On the last group inv() of 0 is -1, the shift gives 1, and
                                    // count is 7.
                                    val count = 8 - ((group - last).inv() ushr 31)
                                    for (slot in 0 until count) {
                                        // A control byte below 128 has its high bit clear, which
                                        // marks a full slot. The slot's element sits at index
                                        // group * 8 + slot.
                                        if ((word and 0xffL) < 128L) {
                                            invalidated.a(elements[(group shl 3) + slot] as fc.v_2)
                                        }
                                        word = word shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (group == last) {
                                    break
                                }
                                group++
                            }
                        }
                    } else {
                        invalidated.a(found as fc.v_2)
                    }
                }
            }
            Unit
        }
        4 -> {
            val state = target as c1.b1_2
            val scope = extra as fc.v_2
            state.c.add(c1.y0_2(arg, scope))
            Unit
        }
        5 -> {
            val composition = target as c1.r_2
            val observed = extra as o.i0_2?
            composition.z(arg)
            if (observed != null) {
                observed.a(arg)
            }
            Unit
        }
        // Runs under the lock on recomposer.c. A non-cancellation error is attached to cause as
        // suppressed, so it is kept without replacing cause. A CancellationException is dropped.
        6 -> {
            val recomposer = target as e2_2
            val cause = extra as Throwable?
            val error = arg as Throwable?
            synchronized(recomposer.c) {
                if (cause != null && error != null && error !is CancellationException) {
                    cause.addSuppressed(error)
                }
                recomposer.e = cause
                recomposer.u.j(null, z1_2.ShutDown)
            }
            Unit
        }
        7 -> {
            val callback = target as (Any?, Any?) -> Any?
            val node = extra as j6.m_2
            callback((arg as ValueBox).value, node.s().b)
            Unit
        }
        // scope.e is true only while placer runs, and is reset to false right after.
        8 -> {
            val state: t2_2 = target as c1.c1_2
            val placeables = extra as ArrayList<*>
            val scope = arg as q2.e1_2
            val placer = d0.v_2(0, placeables)
            scope.e = true
            placer.invoke(scope)
            scope.e = false
            state.value
            Unit
        }
        9 -> {
            val dispatcher = target as ec.d_2
            val task = extra as ab.k_2
            dispatcher.g.removeCallbacks(task)
            Unit
        }
        // previous is fixed at construction, so every later arg that is not equal to it fires
        // onChange, even if the same value repeats.
        10 -> {
            val previous = target as i3.x_2
            val onChange = extra as (Any?) -> Any?
            val next = arg as i3.x_2
            if (previous != next) {
                onChange(next)
            }
            Unit
        }
        11 -> {
            val state = target as h0.z0_2
            val brush = extra as z1.r_2
            val drawScope = arg as s2.g0_2
            drawScope.a()
            // The brush is drawn only while either the s or the t flag is true. drawScope.a() runs
            // first in every case.
            if ((state.s.value as Boolean) || (state.t.value as Boolean)) {
                b2.d_2.m0(drawScope, brush, 0L, 0L, 0.0f, null, 126)
            }
            Unit
        }
        12 -> {
            val children = target as List<*>
            val owner = extra as h0.b1_2
            val scope = arg as q2.e1_2
            // A null result from n places nothing. A null offset lambda places the item at 0L. An
            // offset lambda is only evaluated at placement time.
            val placements = h0.v0_2.n(children, owner.b as () -> Any?)
            if (placements != null) {
                val size = placements.size
                for (i in 0 until size) {
                    val pair = placements[i] as Pair<*, *>
                    val placeable = pair.first as q2.f1_2
                    val offset = pair.second as (() -> Any?)?
                    q2.e1_2.j(scope, placeable, if (offset != null) (offset.invoke() as p3.j_2).a else 0L)
                }
            }
            Unit
        }
        13 -> {
            val state = target as c1.c1_2
            val pool = extra as x.j_2
            BoundCleanupAction(1, state, pool)
        }
        14 -> {
            val text = target as d3.e_2
            val flags = (extra as h0.a1_2).b
            val builder = arg as h0.g1_2
            val link = text.a as d3.m_2
            val styles = link.a()
            val base: d3.e0_2? = styles?.a
            // Bits 1, 2 and 4 of the flags choose the focused, hovered and pressed styles. Each
            // style is chained onto the previous one with c. The base style is chained even when a
            // bit is off. For example, with flags 0 the focused value is base.c(null), the hovered
            // value is that result's c(null), and the merged value is hovered.c(null).
            var focused: d3.e0_2? = if ((flags.f() and 1) != 0) link.a()?.b else null
            if (base != null) {
                focused = base.c(focused)
            }
            var hovered: d3.e0_2? = if ((flags.f() and 2) != 0) link.a()?.c else null
            if (focused != null) {
                hovered = focused.c(hovered)
            }
            val pressed: d3.e0_2? = if ((flags.f() and 4) != 0) link.a()?.d else null
            val merged: Any? = if (hovered != null) hovered.c(pressed) else pressed
            val ref = kotlin.jvm.internal.r_2()
            builder.b = builder.a.b(b0.v_2(ref, text, merged, 4))
            Unit
        }
        15 -> {
            val controller = target as h0.e2_2
            val range = extra as d3.e_2
            val outline = arg as z1.l0_2
            val text = controller.b
            val layoutState = controller.a
            val layout = layoutState.value as d3.j0_2?
            val layoutText = layout?.a?.a
            var path: z1.k_2? = null
            // A path is built only when the cached layout was made for the controller's current
            // text. With a stale layout the outline is left untouched.
            if (text == layoutText) {
                val result = layoutState.value as d3.j0_2?
                if (result != null) {
                    val paragraphs = result.b
                    val bounds = h0.e2_2.c(range, result)
                    if (bounds != null) {
                        val end = bounds.c
                        val start = bounds.b
                        path = result.i(start, end)
                        val startBox = result.b(start)
                        val lastIndex = end - 1
                        val endBox = result.b(lastIndex)
                        // left is the smaller of the two boxes' a values only when paragraphs.d
                        // gives the same value for the first and last index. Otherwise left is 0.
                        val left = if (paragraphs.d(start) == paragraphs.d(lastIndex)) Math.min(endBox.a, startBox.a) else 0.0f
                        val top = startBox.b
                        // left goes into the high 32 bits and top into the low 32 bits. The xor
                        // flips the sign bit of each half, so left 10f and top 4f become the
                        // offset (-10f, -4f).
                        val packedLeft = left.toRawBits().toLong()
                        // move the path so its origin is the link's top-left corner
                        path.j(((top.toRawBits().toLong() and 0xffffffffL) or (packedLeft shl 32)) xor -0x7fffffff80000000L)
                    }
                }
            }
            if (path != null) {
                val shape = d2_2(path)
                outline.l(shape)
                outline.g(true)
            }
            Unit
        }
        16 -> {
            val fixed = target as List<*>?
            val deferred = extra as List<*>?
            val scope = arg as q2.e1_2
            // Items with fixed offsets are placed before items whose offset lambda is evaluated at
            // placement time.
            if (fixed != null) {
                val size = fixed.size
                for (i in 0 until size) {
                    val pair = fixed[i] as Pair<*, *>
                    q2.e1_2.j(scope, pair.first as q2.f1_2, (pair.second as p3.j_2).a)
                }
            }
            if (deferred != null) {
                val size = deferred.size
                for (i in 0 until size) {
                    val pair = deferred[i] as Pair<*, *>
                    val placeable = pair.first as q2.f1_2
                    val offset = pair.second as (() -> Any?)?
                    q2.e1_2.j(scope, placeable, if (offset != null) (offset.invoke() as p3.j_2).a else 0L)
                }
            }
            Unit
        }
        // Replaces the token's range with the snippet and puts the cursor just after it. For
        // example, "hi /gr there" with token 3..6 and snippet "greeting" becomes "hi greeting
        // there", with the cursor at 3 + 8 = 11.
        17 -> {
            val conversationId = target as String
            val fieldState = extra as c1.c1_2
            val snippet = arg as Snippet
            val token = TextTokens.findToken(fieldState.value as i3.x_2)
            if (token != null) {
                val current = fieldState.value as i3.x_2
                val text = current.a.f
                // Start is passed through v0.d_2.d with bounds 0 to text length, and end with
                // bounds start to length. Both substring calls use these results.
                val start = v0.d_2.d(token.start, 0, text.length)
                val end = v0.d_2.d(token.end, start, text.length)
                val before = text.substring(0, start)
                val inserted = snippet.text
                val after = text.substring(end)
                val updated = before + inserted + after
                val cursor = inserted.length + start
                fieldState.value = i3.x_2(updated, d3.d0_2.b(cursor, cursor), 4)
                // The draft is read back from the field state after the assignment. Empty text
                // removes the conversation's draft instead of storing an empty string.
                val savedText = (fieldState.value as i3.x_2).a.f
                val drafts = ChatState.drafts
                if (savedText.length == 0) {
                    drafts.remove(conversationId)
                } else {
                    drafts[conversationId] = savedText
                }
            }
            Unit
        }
        18 -> {
            val selected = target as c1.k1_2
            val openState = extra as c1.c1_2
            val listScope = arg as b0.l_2
            val entries = ItemStore.entries.value as List<*>
            val key = h0.n1_2(23)
            val size = entries.size
            // The count, item key and content type are all built from the same entries list, read
            // once here, so they index the same snapshot.
            val itemKey = ItemKeyLambda(5, key, entries)
            val contentType = ContentTypeLambda(2, entries)
            val content = EntryListItem(entries, selected, openState)
            listScope.o(size, itemKey, contentType, m1.g_2(content, true, 802480018))
            Unit
        }
        19 -> {
            val state: t2_2 = target as c1.c1_2
            val scope = extra as dc.u_2
            val listScope = arg as b0.l_2
            // Unlike branch 18, this branch reads its entries from the captured state, not from
            // ItemStore.
            val entries = state.value as List<*>
            val key = q1.a_2(10)
            val size = entries.size
            val itemKey = ItemKeyLambda(11, key, entries)
            val contentType = ContentTypeLambda(7, entries)
            val content = ListItemContent(entries, scope, 1)
            listScope.o(size, itemKey, contentType, m1.g_2(content, true, 802480018))
            Unit
        }
        20 -> {
            val holder = target as r.g0_2
            val entry = extra as r.e0_2
            // The entry is added and the flag set before the cleanup is returned. The cleanup gets
            // the same holder and entry.
            holder.a.b(entry)
            holder.b.value = true
            BoundCleanupAction(4, holder, entry)
        }
        21 -> {
            val scope = target as dc.u_2
            val transition = extra as r.i1_2
            // The returned EffectDisposer(1) is made the same way whatever the launch does.
            dc.x_2.t(scope, null, dc.v_2.UNDISPATCHED, r.h1_2(transition, null), 1)
            EffectDisposer(1)
        }
        22 -> {
            val parent = target as r.i1_2
            val child = extra as r.i1_2
            // Branches 22 and 24 add the child to a parent list before returning its cleanup.
            // Branch 23 adds nothing and only returns a cleanup of kind 6.
            parent.j.add(child)
            BoundCleanupAction(5, parent, child)
        }
        23 -> {
            val parent = target as r.i1_2
            val child = extra as r.d1_2
            BoundCleanupAction(6, parent, child)
        }
        24 -> {
            val parent = target as r.i1_2
            val child = extra as r.f1_2
            parent.i.add(child)
            BoundCleanupAction(7, parent, child)
        }
        25 -> {
            val builder = target as o.a0_2
            val selection = extra as s0.e0_2
            val selectable = arg as s0.b0_2
            // The range passed to n runs from 0 to the full text length of the selectable.
            s0.q_2.n(builder, selection, selectable, 0, selectable.f.a.a.f.length)
            Unit
        }
        26 -> {
            val scope = target as dc.u_2
            val clipboard = extra as t2.b1_2
            val text = arg as d3.g_2
            dc.x_2.t(scope, null, dc.v_2.UNDISPATCHED, LaunchedTask(clipboard, text, null, 20), 1)
            Unit
        }
        27 -> {
            val manager = target as s0.d1_2
            val onChange = extra as (Any?) -> Any?
            val selection = arg as s0.e0_2
            // The manager is updated before onChange is told, so the callback sees the manager
            // already holding the new selection.
            manager.l(selection)
            onChange(selection)
            Unit
        }
        28 -> {
            val manager = target as s0.d1_2
            val context = extra as Context
            val builder = arg as j0.a_2
            builder.a()
            val items = builder.a
            val canCopy = manager.h()
            val copyAction = s0.i0_2(manager, 5)
            val resources = context.resources
            val copyItem = s0.g1_2(copyAction, null, 0)
            // The Copy item is added only when manager.h() returns true. It is built either way.
            if (canCopy) {
                val copyKey = k0.e_2.b
                val label = resources.getString(android.R.string.copy)
                items.a(k0.d_2(copyKey, label, android.R.attr.actionModeCopyDrawable, copyItem))
            }
            val registrar = manager.a
            val selectables = registrar.c(manager.j())
            // Select All is offered only while some non-empty selectable is not fully selected
            var allSelected = true
            // An empty list leaves allSelected true, so no Select All appears. Selectables with
            // empty text are skipped. For example, with one 5-character selectable, a selection
            // from 0 to 5 hides Select All, while a selection from 1 to 5 (width 4) shows it.
            if (!selectables.isEmpty()) {
                val size = selectables.size
                for (i in 0 until size) {
                    val selectable = selectables[i] as s0.r_2
                    val text = selectable.d()
                    if (text.f.length != 0) {
                        val selection = registrar.a().e(selectable.a) as s0.e0_2?
                        if (selection == null || Math.abs(selection.a.b - selection.b.b) != text.f.length) {
                            allSelected = false
                            break
                        }
                    }
                }
            }
            val selectAllAction = s0.i0_2(manager, 6)
            val afterAction = s0.i0_2(manager, 7)
            val resources1 = context.resources
            val selectAllItem = s0.g1_2(afterAction, selectAllAction, 0)
            if (!allSelected) {
                val selectAllKey = k0.e_2.d
                val label = resources1.getString(android.R.string.selectAll)
                items.a(k0.d_2(selectAllKey, label, android.R.attr.actionModeSelectAllDrawable, selectAllItem))
            }
            builder.a()
            Unit
        }
        else -> {
            // Any kind outside 0 to 28, including a negative one, hands the handle back to the
            // pool through c.
            val pool = target as x.j_2
            val handle = extra as x.k_2
            pool.c(handle)
            Unit
        }
    }
}
