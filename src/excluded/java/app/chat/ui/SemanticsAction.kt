/*
 * Runs one of eleven bodies on the conversation id captured at construction, with the integer
 * passed alongside it choosing which one. Most branches cast the argument to b0_2 and hand it,
 * together with the id or other values, to z_2 helpers or to b0_2.a. Branch 1 ignores the argument
 * and makes the conversation the active realtime one. It updates the inbox selection and the
 * conversation store, then sends leave, subscribe and view messages over RealtimeConnection.
 */
package app.chat.ui

import a3.b0_2
import a3.g_2
import a3.x_2
import a3.z_2
import app.conversation.ConversationStore
import app.conversation.InboxFilterStore
import app.dispatch2.CleanupAction
import app.realtime.ActiveConversationIntent
import app.realtime.RealtimeConnection

/**
 * Shared body of several one-argument lambdas that capture a single string; [javaClass] selects the body.
 */
class SemanticsAction(val conversationId: String, private val javaClass: Int) :
    (Any) -> Any {
    /**
     * Only branch 1 returns something other than Unit: a CleanupAction(7, id). Any selector
     * outside 0–9, including a negative one, falls through to the final else body.
     */
    override fun invoke(obj: Any): Any {
        val id = conversationId
        when (this.javaClass) {
            0 -> {
                z_2.c(obj as b0_2, id)
            }

            1 -> {
                val id2 = id
                // Selecting the conversation and forgetting its cached state happen before any
                // network traffic, whether or not the conversation was already active.
                InboxFilterStore.selectedState.setValue(id2)
                ConversationStore.forgetConversation(id2)

                val singleton = RealtimeConnection.account;
                // Example: if the active conversation is "a" and id is "b", a leave_conversation
                // message is sent for "a" and its typing entry is removed. The active intent then
                // becomes "b". If the active conversation is already "b", this block is skipped.
                // If nothing is active, only the new intent is set.
                if (singleton?.conversationId != id2) {
                    if (singleton != null) {
                        val id3 = singleton.conversationId
                        RealtimeConnection.sendPayload(
                            mapOf(
                                Pair("type", "leave_conversation"),
                                Pair("conversation_id", id3)
                            )
                        )
                        RealtimeConnection.lastTypingSent.remove(id3)
                    }
                    RealtimeConnection.account = ActiveConversationIntent(id2, null);
                }
                // Subscribe and view are sent on every call, even when the conversation was
                // already active.
                RealtimeConnection.sendPayload(
                    mapOf(
                        Pair("type", "subscribe"),
                        Pair("conversation_id", id2)
                    )
                )
                RealtimeConnection.sendPayload(
                    mapOf(
                        Pair("type", "view_conversation"),
                        Pair("conversation_id", id2)
                    )
                )
                // Returning here skips the shared Unit return at the end of invoke.
                return CleanupAction(7, id2)
            }

            2 -> {
                val continuation = obj as b0_2
                z_2.c(continuation, id)
                z_2.e(continuation, 5)
            }

            3 -> {
                z_2.c(obj as b0_2, id)
            }

            4 -> {
                val continuation = obj as b0_2
                continuation.a(x_2.b, id)
            }

            5 -> {
                z_2.c(obj as b0_2, id)
            }

            6 -> {
                z_2.c(obj as b0_2, id)
            }

            7 -> {
                z_2.d(obj as b0_2, id)
            }

            8 -> {
                val continuation = obj as b0_2
                val id4 = id
                z_2.c(continuation, id4)
                z_2.e(continuation, 5)
            }

            9 -> {
                val continuation = obj as b0_2
                val id5 = id
                z_2.d(continuation, id5)
                continuation.a(x_2.u, 0.0f)
            }

            else -> {
                val continuation = obj as b0_2
                val id6 = id
                continuation.a(x_2.k, g_2(1))
                z_2.d(continuation, id6)
            }
        }
        return Unit
    }
}
