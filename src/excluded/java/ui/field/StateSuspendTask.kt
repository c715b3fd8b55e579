/*
 * Runs one of many unrelated suspending bodies, chosen by an integer kind fixed at construction,
 * against a single captured object. The constructors pick the kind: the no-argument form picks 18,
 * a state plus index picks 0, a bare suspend block picks 13, and the two-argument form lets the
 * caller pass any kind. invoke casts captured to the type its branch expects, so a kind paired
 * with the wrong object fails with ClassCastException only when invoked. Branches 8 and 17 return
 * their call's result, 11 and 16 loop until cancelled, and every other branch returns Unit.
 */
package ui.field

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameMillis
import androidx.compose.runtime.withFrameNanos
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.conversation.ConversationStore
import app.conversation.InboxRepository
import app.models.ConversationEvent
import app.realtime.RealtimeConnection
import app.signin.c1_2
import app.signin.k1_2
import app.coroutine.m_2
import app.chat.handlers.a1_2
import j6.e_2
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.t_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.isActive
import m2.k0_2
import o.d0_2
import q0.j_2
import r.o1_2
import s0.b1_2
import s0.d1_2
import s0.y_2
import t.h0_2
import t.i1_2
import t.o0_2
import t.t1_2
import v.e2_2
import v.i2_2
import v0.b_2
import y0.k3_2
import y0.q8_2

/**
 * Suspend body shared by several call sites: [kind] selects the block to run,
 * [captured] holds the object that block works on.
 */
class StateSuspendTask private constructor(
    private val kind: Int,
    private val captured: Any?,
    private val index: Int,
) {
    /**
     * Kind 18 ignores captured and instead needs the receiver passed to invoke to be a
     * CoroutineScope.
     */
    constructor() : this(18, null, 0)

    constructor(state: b0.f0_2, index: Int) : this(0, state, index)

    /**
     * Index is fixed at 0 here because only kind 0 reads it.
     */
    constructor(captured: Any?, kind: Int) : this(kind, captured, 0)

    constructor(block: suspend () -> Any?) : this(13, block, 0)

    /** [receiver] is only used by kind 18, where it is the running coroutine scope. */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend operator fun invoke(receiver: Any?): Any? {
        // Any kind outside 0 to 21 falls to the else branch, which treats captured as a b1_2.
        return when (kind) {
            0 -> {
                (captured as b0.f0_2).j(index)
                Unit
            }
            1 -> {
                // Kind 1 springs the float state back to 0 with stiffness 400 and settles once
                // within 0.5 of the target; sequentialAnimation true reuses the state's last frame
                // time instead of starting in a new frame.
                val holder = captured as e_2
                (holder.f as AnimationState<Float, AnimationVector1D>).animateTo(
                    0f,
                    spring(stiffness = 400f, visibilityThreshold = 0.5f),
                    sequentialAnimation = true
                )
                Unit
            }
            2 -> {
                (captured as m_2).collect()
                Unit
            }
            3 -> {
                val owner = captured as j_2
                coroutineScope(androidx.lifecycle.q_2(owner, null, 10))
                Unit
            }
            4 -> {
                val source = captured as a1_2
                val seen = d0_2()
                source.a.a().collect(f6.l_2(3, seen, source))
                Unit
            }
            5 -> {
                // Kind 5 force-reloads the event's conversation before reading metadata, so the
                // lookup sees fresh values. If no metadata exists for that id, the activity update
                // is skipped, but refreshAll still runs.
                val event = captured as ConversationEvent
                val conversationId = event.conversationId
                InboxRepository.loadConversation(conversationId, true)
                val fetched = InboxRepository.getConversationMeta()
                val meta = fetched[conversationId]
                if (meta != null) {
                    ConversationStore.updateConversationActivity(
                        conversationId, meta.isStarred, meta.needsAttention, "resume_ai" == event.type
                    )
                }
                // Only this event type archives the conversation. The resume flag above is true
                // only for "resume_ai".
                if (event.type == "internal_note_added") {
                    InboxRepository.setArchived(conversationId, true)
                }
                InboxRepository.refreshAll()
                Unit
            }
            6 -> {
                val jobRef = captured as Ref.ObjectRef<*>
                // The finally block runs whether connect returns, throws or is cancelled, so a
                // failed attempt still releases its job slot.
                try {
                    RealtimeConnection.connect()
                } finally {
                    // Only clear the job if no newer connection replaced it meanwhile
                    if (RealtimeConnection.connectJob === jobRef.element) {
                        RealtimeConnection.connectJob = null
                    }
                }
                Unit
            }
            7 -> {
                val node = captured as k0_2
                with(node.u) { node.invoke() }
                Unit
            }
            8 -> {
                val worker = captured as ConstraintTrackingWorker
                // Unlike most branches, kind 8 returns this call's result rather than Unit.
                ConstraintTrackingWorker.e(worker)
            }
            9 -> {
                val painter = captured as o6.l_2
                snapshotFlow(a1.l_2(23, painter))
                    .mapLatest(c7.c_2(painter, null, 12))
                    .collect(o6.i(painter))
                Unit
            }
            10 -> {
                val state = captured as c1_2
                delay(300L)
                // The value is read after the 300 ms wait, so it reflects the text at that moment.
                // For example, "a" clears the loading-more flags with an empty map, while "ab" or
                // longer loads agents for that string.
                if ((state.value as String).length < 2) {
                    InboxRepository.setLoadingMoreFlags(emptyMap())
                    Unit
                } else {
                    InboxRepository.loadAgents(state.value as String)
                    Unit
                }
            }
            11 -> {
                val clock = captured as k1_2
                // Kind 11 never returns normally: every 20 s it passes the current wall-clock
                // millis to g until the coroutine is cancelled.
                while (true) {
                    delay(20000L)
                    clock.g(System.currentTimeMillis())
                }
            }
            12 -> {
                val manager = captured as d1_2
                val selection = manager.d()
                // Forwarding happens only when both a selection and a sink w exist; otherwise kind
                // 12 does nothing.
                if (selection != null) {
                    val text = selection.first
                    val range = selection.second
                    val sink = manager.w
                    if (sink != null) {
                        (sink as y_2).d(text, range)
                    }
                }
                Unit
            }
            13 -> {
                val suspendBlock = captured as suspend () -> Any?
                suspendBlock()
                Unit
            }
            14 -> {
                val source = captured as h0_2
                val first = t_2()
                val second = t_2()
                val third = t_2()
                // Three fresh t_2 instances go to the collector together with source, one set per
                // invocation.
                source.s.a().collect(h0.f0_2(first, second, third, source, 2))
                Unit
            }
            15 -> {
                b_2.c(captured as o0_2, null)
                Unit
            }
            16 -> {
                val state = captured as i1_2
                // Each pass calls h on C if present and waits one frame. d is called only when x
                // was non-null both before and after that frame.
                while (true) {
                    state.C?.h()
                    if (state.x != null) {
                        withFrameMillis(o1_2(10))
                        val stopJob = state.x
                        if (stopJob != null) {
                            (stopJob as t1_2).d()
                        }
                    } else {
                        withFrameMillis(o1_2(10))
                    }
                }
            }
            17 -> {
                val holder = captured as e2_2
                // coroutineScope returns only after every child launched inside it completes, and
                // its result is this branch's return value.
                coroutineScope(i2_2(holder.g, null, 0))
            }
            18 -> {
                val scope = receiver as CoroutineScope
                // Kind 18 keeps awaiting frames until the receiver scope stops being active, then
                // returns Unit.
                while (scope.isActive) {
                    withFrameNanos(o1_2(10))
                }
                Unit
            }
            19 -> {
                val holder = captured as k3_2
                // Kinds 19 and 20 animate to 0 with the default animation spec.
                holder.e.animateTo(0f)
                Unit
            }
            20 -> {
                val anim = captured as Animatable<Float, AnimationVector1D>
                anim.animateTo(0f)
                Unit
            }
            21 -> {
                val holder = captured as q8_2
                val ref = t_2()
                holder.s.a().collect(f6.l_2(8, ref, holder))
                Unit
            }
            else -> {
                val action = captured as b1_2
                action.invoke()
                Unit
            }
        }
    }
}
