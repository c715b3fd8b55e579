/*
 * Picks one teardown step from the integer kind fixed at construction and runs it on target when
 * a() is called. target is cast to the type that step expects, so a target of another type throws
 * ClassCastException. The object holds no state of its own, and each call to a() runs the step
 * again.
 */
@file:Suppress("UNCHECKED_CAST")

package app.dispatch2

import android.view.ActionMode

import app.conversations.ConversationSocket
import app.state.ChatState

import java.util.concurrent.CopyOnWriteArrayList

import s0.x1_2

import y0.l3_2
import y0.x8_2

/** Dispose callback whose behaviour is selected by [kind]. */
class CleanupAction(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : c1.b0_2 {

    /**
     * A kind outside 0 to 13, including a negative one, falls through to the last branch.
     */
    override fun a() {
        when (kind) {
            0 -> (target as HandleOwner).handle = null
            // Marks the observer inactive before detaching it, so anything still holding the
            // subscription sees it as inactive.
            1 -> {
                val host = target as ObserverHost
                val subscription = host.observer
                if (subscription != null) {
                    subscription.active = false
                }
                host.observer = null
            }
            2 -> (target as DisposableState).disposed = true
            // An uninitialized launcher throws here instead of skipping, so a teardown that runs
            // before initialization fails loudly.
            3 -> {
                val launcher = (target as d.a_2).a
                    ?: throw IllegalStateException("Launcher has not been initialized")
                launcher.t0()
            }
            4 -> {
                // Iterating a CopyOnWriteArrayList walks a snapshot, so a cancel() that changes
                // the list does not throw ConcurrentModificationException.
                for (cancellable in (target as d.e_2).b as CopyOnWriteArrayList<c.d_2>) {
                    cancellable.cancel()
                }
            }
            5 -> (target as x1_2).o()
            6 -> {
                val menu = target as m0.h_2
                val tracker = menu.e
                val pending = tracker.h
                if (pending != null) {
                    pending.g()
                }
                tracker.a()
                val mode: ActionMode? = menu.h
                if (mode != null) {
                    mode.finish()
                }
                menu.h = null
            }
            // Leaving a conversation marks it not joined and sends the leave message. The active
            // and open conversation ids are cleared only when they match this id, so leaving a
            // background conversation does not close the one on screen.
            7 -> {
                val conversationId = target as String
                ConversationSocket.setJoined(conversationId, false)
                val active = ConversationSocket.activeConversation
                if (active?.id == conversationId) {
                    ConversationSocket.activeConversation = null
                }
                ConversationSocket.send(
                    gb.y_2.S(Pair("type", "leave_conversation"), Pair("conversation_id", conversationId))
                )
                ConversationSocket.openConversations.remove(conversationId)
                val openId = ChatState.openConversationId
                if ((openId.value as String?) == conversationId) {
                    openId.value = null
                }
            }
            8 -> {
                val resource = (target as o0.c_2).c.value as o0.b_2?
                if (resource != null) {
                    resource.close()
                }
            }
            9 -> {
                val manager = target as s0.d1_2
                manager.i()
                manager.i.value = false
            }
            10 -> {
                val dialog = target as s3.w_2
                dialog.dismiss()
                dialog.k.f()
            }
            11 -> {
                val popup = target as s3.y_2
                popup.f()
                androidx.lifecycle.r0_2.h(popup, null)
                popup.t.removeViewImmediate(popup)
            }
            12 -> (target as t2.n1_2).f.invoke()
            13 -> {
                val dialog = target as l3_2
                dialog.dismiss()
                dialog.l.f()
            }
            else -> {
                // The continuation is resumed only when c is non-null, with null as its value.
                val continuation = (target as x8_2).c
                if (continuation != null) {
                    continuation.l(null)
                }
            }
        }
    }
}
