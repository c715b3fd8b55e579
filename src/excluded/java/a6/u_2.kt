/*
 * Runs one of many unrelated suspend actions chosen by an integer case tag, so a single function
 * class can serve as many different coroutine bodies. Each constructor fixes the tag and stores up
 * to three captured values, and invoke casts those slots and its argument back to the types that
 * case expects. Cases cover network callback registration, flow collection, navigation, push-token
 * registration, snackbar display and list auto-scroll. Some cases build further instances of the
 * same class, as fetchSuggestions builds a case-24 instance, and any tag without its own branch
 * falls to the final branch.
 */
@file:Suppress("UNCHECKED_CAST")

package a6

import android.net.NetworkRequest
import android.os.Build
import androidx.compose.foundation.MutatePriority
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import app.api.AccountFetch
import network.body.ApiClient
import app.api.ApiService
import app.conversation.ErrorEvent
import app.inbox.PeriodicRefresh
import app.models.AccountData
import app.models.Message
import app.navigation.ConversationRoute
import app.navigation.Navigator
import app.realtime.RealtimeClient
import app.session.NotificationCenter
import app.session.Session
import app.signin.d2_2
import app.signin.s1_2
import app.signin.t2_2
import com.dalrenia.android.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import s2.h1_2
import t2.p1_2
import v.e3_2
import v.f1_2
import v.g3_2
import v.j2_2
import v.n2_2
import v.q0_2
import y0.z6_2

/**
 * Suspend blocks selected by [caseId]; each block reads its captured values from
 * [valueA], [valueB] and [valueC] and its receiver from the argument of [invoke].
 */
class u_2 private constructor(
    val caseId: Int,
    val valueC: Any?,
    val valueA: Any?,
    val valueB: Any?,
) : suspend (Any?) -> Any? {

    /**
     * The no-argument form selects case 9, which needs no captured values because it reads
     * navigation and session state directly.
     */
    constructor() : this(9, null, null, null)

    /**
     * Case 22 keeps the block in valueA and the state in valueB, the slots that branch reads back.
     */
    constructor(state: j6.q_2, block: suspend (v.t_2, v.d0_2) -> Any?) : this(22, null, block, state)

    /**
     * The tag comes last here, unlike in the private primary constructor, so the two signatures
     * stay distinct while callers can still fill all three slots.
     */
    constructor(valueC: Any?, valueA: Any?, valueB: Any?, caseId: Int) : this(caseId, valueC, valueA, valueB)

    /**
     * Leaves valueC null, which suits cases that read only valueA and valueB, such as the case-24
     * instance built by fetchSuggestions.
     */
    constructor(valueA: Any?, valueB: Any?, caseId: Int) : this(caseId, null, valueA, valueB)

    /**
     * Only valueB is filled, as case 7 needs when it reads the token from that slot.
     */
    constructor(valueB: Any?, caseId: Int) : this(caseId, null, null, valueB)

    /**
     * Case 0 runs the block and reports its outcome to the completer held in valueB.
     */
    constructor(block: suspend CoroutineScope.() -> Any?, completer: t3.i) : this(0, null, block, completer)

    /**
     * Every cast in a branch assumes the instance was built with the matching constructor and slot
     * contents. A mismatch shows up as a ClassCastException at that cast, not when the instance is
     * built.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (caseId) {
            0 -> {
                val completer = valueB as t3.i
                try {
                    // The receiver must be the CoroutineScope the block runs in, and the block's
                    // result is passed to completer.a.
                    completer.a((valueA as suspend CoroutineScope.() -> Any?).invoke(receiver as CoroutineScope))
                } catch (e: CancellationException) {
                    // Mark the completer as cancelled and cancel its future.
                    completer.d = true
                    val future = completer.b
                    // Fields a, b and c are cleared only when the cancel call on b.f returns true.
                    // Flag d is set either way.
                    if (future != null && future.f.cancel(true)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                } catch (e: Throwable) {
                    // Any other failure is passed to completer.b instead of being rethrown, so
                    // invoke still returns Unit.
                    completer.b(e)
                }
                Unit
            }
            1 -> {
                val wrapper = valueC as b6.e0_2
                val worker = valueA as z_2
                val spec = wrapper.a
                // The extra step runs only when spec.q is set and the device is below API 31. On
                // newer devices the branch goes straight to the final two calls.
                if (spec.q && Build.VERSION.SDK_INT < 31) {
                    val mainThreadExecutor = wrapper.d.d
                    // withContext suspends until the gc.w_2 block finishes on the executor's
                    // dispatcher, so the calls after it see its effects.
                    withContext(
                        mainThreadExecutor.asCoroutineDispatcher(),
                        gc.w_2(worker, spec, valueB as k6.l_2, wrapper.b, null, 3) as suspend CoroutineScope.() -> Any?
                    )
                }
                a0_2.c()
                b6.g0_2.a(worker.b(), worker)
            }
            2 -> {
                (valueA as d2_2).a(receiver as CoroutineScope, valueB as c1.e_2)
            }
            3 -> {
                val scope = receiver as CoroutineScope
                val producer = valueA as suspend (s1_2) -> Any?
                producer(s1_2(valueB as MutableState<Any?>, scope.coroutineContext))
                Unit
            }
            4 -> {
                val node = valueC as e0.h_2
                val contentInView = node.s
                val localRect = e0.f_2(node, valueA as h1_2, valueB as f6.d_2)
                // A request is queued only when the bounds are non-null and v.b0_2.Q0 returns
                // false for them. Otherwise the branch returns at once without suspending.
                val rect = localRect.invoke() as y1.c_2?
                if (rect != null && !v.b0_2.Q0(contentInView, rect, 0L, 0L, 3)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = v.z_2(localRect, continuation)
                        val queue = contentInView.x
                        val requests = queue.a
                        val requestBounds = localRect.invoke() as y1.c_2?
                        if (requestBounds == null) {
                            continuation.resume(Unit)
                        } else {
                            // This is registered before insertion, so a cancelled caller runs
                            // t.t_2 tag 6 with the queue and this request.
                            continuation.invokeOnCancellation(t.t_2(6, queue, request) as (Throwable?) -> Unit)
                            // Insert after the last request whose bounds contain the new one, else at the front.
                            run enqueue@{
                                // The walk goes from index indices.f down to indices.e. For
                                // example, with entries A and B and the new bounds inside B's, B
                                // is checked first, its intersection equals the new bounds, and
                                // the request goes in at index 2. If the new bounds lie inside no
                                // entry, the request ends up at index 0.
                                val indices = v0.d_2.n(0, requests.g)
                                val first = indices.e
                                var index = indices.f
                                if (first <= index) {
                                    while (true) {
                                        val otherBounds = (requests.e[index] as v.z_2).a.invoke() as y1.c_2?
                                        if (otherBounds != null) {
                                            val intersection = requestBounds.f(otherBounds)
                                            if (intersection == requestBounds) {
                                                requests.a(index + 1, request)
                                                return@enqueue
                                            }
                                            // When the overlap is not all of the other entry's
                                            // bounds, every entry from index to the end is
                                            // cancelled with one shared cause, and the walk then
                                            // continues toward the front.
                                            if (intersection != otherBounds) {
                                                val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                                var other = requests.g - 1
                                                if (index <= other) {
                                                    while (true) {
                                                        (requests.e[other] as v.z_2).b.cancel(cause)
                                                        if (other == index) {
                                                            break
                                                        }
                                                        other--
                                                    }
                                                }
                                            }
                                        }
                                        if (index == first) {
                                            break
                                        }
                                        index--
                                    }
                                }
                                requests.a(0, request)
                            }
                            // R0(0L) is called only while flag A is false, so a second request
                            // does not start it again.
                            if (!contentInView.A) {
                                contentInView.R0(0L)
                            }
                        }
                    }
                }
                Unit
            }
            5 -> {
                // The receiver must be an fc.s_2 that is also an fc.r_2, because the null branch
                // casts it to reach h.
                val producer = receiver as fc.s_2
                val controller = valueB as f6.f_2
                val request: NetworkRequest? = (valueA as d_2).a()
                // When d_2 yields no NetworkRequest, h.i(null, false) is called and no callback is
                // registered.
                if (request == null) {
                    (producer as fc.r_2).h.i(null, false)
                } else {
                    // The job is launched before registration, so the callback built from it
                    // exists before any network event can arrive.
                    val job = producer.launch(block = c7.c_2(controller, producer, null, 3) as suspend CoroutineScope.() -> Unit)
                    val callback = f6.e_2(job, producer)
                    a0_2.c()
                    controller.a.registerNetworkCallback(request, callback)
                    j6.f_2.i(producer, f6.d_2(0, controller, callback))
                }
                Unit
            }
            6 -> {
                val spec = valueA as j6.o_2
                // The flow comes from valueC for this spec and is collected with an f6.l_2 built
                // from valueB and the same spec.
                val flow = (valueC as aa.b_2).B(spec)
                flow.a(f6.l_2(0, valueB as f6.h_2, spec))
                Unit
            }
            7 -> {
                val token = valueB as String
                // Registration and storage share one runCatching. A failed registration skips the
                // store, and any failure is dropped silently, so push_token is written only after
                // the server call returns.
                runCatching {
                    ApiService.auth.registerPushToken(token, Build.MODEL)
                    val editor = aa.b_2.h.f.edit()
                    editor.putString("push_token", token)
                    editor.apply()
                }
                Unit
            }
            8 -> {
                val scope = receiver as CoroutineScope
                val collector = valueA as gc.h_2
                val channelFlow = valueB as hc.e_2
                val context = channelFlow.e
                val capacity = channelFlow.f
                // A capacity of -3 is passed to the channel factory as -2. Every other value, such
                // as 64, passes through unchanged.
                val produceCapacity = if (capacity == -3) -2 else capacity
                val onBufferOverflow = channelFlow.g
                val collectBlock = c7.c_2(channelFlow, null, 6)
                val channel = gd.g_2.a(produceCapacity, 4, onBufferOverflow)
                val newContext = dc.x_2.u(scope, context)
                val producer = fc.r_2(newContext, channel)
                producer.i0(CoroutineStart.ATOMIC, producer, collectBlock)
                gc.e0_2.h(collector, producer, true)
                Unit
            }
            9 -> {
                // Both pending values are cleared before any network call, so a later run of case
                // 9 will not open the same conversation twice.
                val conversationId = Navigator.pendingConversationId.value ?: return Unit
                val workspaceId = Navigator.pendingWorkspaceId.value
                Navigator.pendingConversationId.value = null
                Navigator.pendingWorkspaceId.value = null
                // Switch to the conversation's workspace first when it differs from the current one.
                if (workspaceId != null && workspaceId != Session.currentWorkspaceId()) {
                    // If the switch fails or returns null, the account refresh and realtime
                    // restart are skipped, but the navigation below still happens.
                    val workspace = runCatching { ApiService.workspaces.switchWorkspace(workspaceId) }.getOrNull()
                    if (workspace != null) {
                        // Without a token the account data is not fetched again, yet the realtime
                        // client is still restarted after a successful switch.
                        val token = aa.b_2.h.v()
                        if (token != null) {
                            runCatching {
                                // AccountFetch runs on the IO dispatcher. A failure there leaves
                                // Session unchanged, because runCatching swallows it.
                                val accountData = withContext(
                                    Dispatchers.IO,
                                    AccountFetch(token, null, 1) as suspend CoroutineScope.() -> AccountData
                                )
                                Session.update(accountData)
                            }
                        }
                        RealtimeClient.restart()
                    }
                }
                Navigator.navigate(ConversationRoute(conversationId))
                Unit
            }
            10 -> {
                val notification = NotificationCenter.current.value ?: return Unit
                val hostState = valueA as SnackbarHostState
                val message = notification.title + ": " + notification.body
                // showSnackbar suspends until the snackbar is dismissed or its action is tapped.
                // The action label comes from valueB.
                val result = hostState.showSnackbar(message, valueB as String)
                if (result == SnackbarResult.ActionPerformed) {
                    Navigator.navigate(ConversationRoute(notification.conversationId))
                }
                // The notification is cleared after either result, so it is not shown again. If
                // the coroutine is cancelled while the snackbar waits, this line is not reached.
                NotificationCenter.current.value = null
                Unit
            }
            11 -> {
                try {
                    val email = (valueC as MutableState<String>).value.trim()
                    val response = ApiService.auth.requestPasswordReset(email)
                    // When the response carries no message, the localized check-email text is
                    // shown instead.
                    val message = response.message ?: j6.f_2.a_3.getString(R.string.auth_check_email)
                    (valueA as MutableState<String>).value = message
                } catch (e: Exception) {
                    val fallback = j6.f_2.a_3.getString(R.string.auth_reset_send_failed)
                    (valueB as MutableState<String>).value = b6.u_2.h(e, fallback)
                }
                Unit
            }
            12 -> {
                val node = valueA as n0.j_2
                try {
                    // v runs before the call and w runs in finally, so w runs even when a throws.
                    node.v?.invoke()
                    (valueB as o0.e_2).a(node)
                } finally {
                    node.w?.invoke()
                }
                Unit
            }
            13 -> {
                val scrolledOnce = valueB as MutableState<Boolean>
                val listState = valueA as b0.f0_2
                val messages = valueC as List<Message>
                if (messages.isEmpty()) {
                    return Unit
                }
                val layoutInfo = listState.h()
                val lastVisible = (layoutInfo.k as List<*>).lastOrNull() as b0.x_2?
                val lastVisibleIndex = lastVisible?.a ?: 0
                val totalItems = layoutInfo.n
                // The list counts as near the bottom when it has no items or the last visible
                // index is within the final three. For example, with 50 items a last visible index
                // of 47 is near the bottom, while 40 is not.
                val nearBottom = !(totalItems != 0 && lastVisibleIndex < totalItems - 3)
                var sentByMe = false
                // A message counts as the user's own only when its sender type is "agent" and its
                // sender id matches the current user's id.
                if (messages.last().senderType == "agent") {
                    val senderId = messages.last().senderId
                    if (senderId == Session.currentUser()?.id) {
                        sentByMe = true
                    }
                }
                // Only follow new messages when near the bottom, on first load, or for own messages.
                if (scrolledOnce.value && !nearBottom && !sentByMe) {
                    return Unit
                }
                val lastItem = totalItems - 1
                val lastMessage = j6.f_2.C(messages)
                // The target is the larger of the last list index and j6.f_2.C(messages).
                val target = if (lastItem < lastMessage) lastMessage else lastItem
                listState.f(target)
                // This flag is set after the first scroll, so later runs skip scrolling once the
                // user has moved away from the bottom.
                scrolledOnce.value = true
                Unit
            }
            14 -> {
                try {
                    val conversationId = valueC as String
                    val messageId = (valueA as Message).id
                    // The request path is /conversations/{conversationId}/messages/{messageId},
                    // sent with the DELETE method.
                    ApiClient.request("/conversations/" + conversationId + "/messages/" + messageId, "DELETE")
                } catch (e: Throwable) {
                    val fallback = j6.f_2.a_3.getString(R.string.conv_err_delete)
                    (valueB as MutableState<Any?>).value = ErrorEvent(b6.u_2.h(e, fallback))
                }
                Unit
            }
            15 -> {
                // The first tick waits a full 30 seconds. Each loop then stamps the c1.k1_2 with
                // the current time, launches a PeriodicRefresh in the scope from valueC, and waits
                // another 30 seconds.
                delay(30000L)
                // The loop has no exit and ends only when the coroutine is cancelled, which delay
                // reports by throwing.
                while (true) {
                    (valueA as c1.k1_2).g(System.currentTimeMillis())
                    val scope = valueC as CoroutineScope
                    // Each refresh is launched in its own coroutine, so a slow refresh does not
                    // hold back the next tick.
                    scope.launch(block = PeriodicRefresh(valueB as MutableState<*>, null, 0) as suspend CoroutineScope.() -> Unit)
                    delay(30000L)
                }
            }
            16 -> {
                val scope = receiver as s1_2
                val transition = valueA as r.i1_2
                // Collection suspends this coroutine for as long as the flow keeps emitting. Case
                // 18 follows the same pattern.
                val flow = c1.s_2.C(b3.b_2(10, transition))
                flow.a(gc.o_2(scope, transition, valueB as MutableState<Any?>, 2))
                Unit
            }
            17 -> {
                val workspace = valueB as app.models.Workspace
                if (runCatching { ApiService.workspaces.switchWorkspace(workspace.id) }.getOrNull() == null) {
                    return Unit
                }
                val token = aa.b_2.h.v()
                if (token != null) {
                    runCatching {
                        val accountData = withContext(
                            Dispatchers.IO,
                            AccountFetch(token, null, 1) as suspend CoroutineScope.() -> AccountData
                        )
                        Session.update(accountData)
                    }
                }
                RealtimeClient.restart()
                Navigator.reset()
                Unit
            }
            18 -> {
                val scope = receiver as CoroutineScope
                val flow = c1.s_2.C(o7.z_2(valueA as t2_2, 2))
                flow.a(f6.l_2(4, valueB as r.c_2, scope))
                Unit
            }
            19 -> {
                (valueC as x.j_2).b(valueA as x.k_2)
                (valueB as dc.i0_2?)?.a()
                Unit
            }
            20 -> {
                (valueC as x.j_2).b(valueA as x.h_2)
                (valueB as dc.i0_2?)?.a()
                Unit
            }
            21 -> collectChannel()
            // Cases 22 and 23 pass the o field of the j6.q_2 state as the block's first argument.
            // Case 23 also unpacks a Pair receiver into event and data.
            22 -> {
                val block = valueA as suspend (v.t_2, v.d0_2) -> Any?
                block((valueB as j6.q_2).o as v.t_2, receiver as v.d0_2)
                Unit
            }
            23 -> {
                val pair = receiver as Pair<*, *>
                val event = pair.first as v.d0_2
                val data = pair.second
                val block = valueA as suspend (v.t_2, v.d0_2, Any?) -> Any?
                block((valueB as j6.q_2).o as v.t_2, event, data)
                Unit
            }
            24 -> {
                // The flag in d is true only while the block runs. The finally block resets it
                // even if the block throws or is cancelled.
                val isScrolling = (valueA as v.h0_2).d
                isScrolling.value = true
                try {
                    (valueB as suspend (Any?) -> Any?)(receiver)
                } finally {
                    isScrolling.value = false
                }
                Unit
            }
            25 -> fetchSuggestions()
            26 -> {
                (valueA as f1_2).invoke(t.t_2(7, receiver as z6_2, valueB as v.k1_2))
                Unit
            }
            27 -> dispatchFling(receiver as CoroutineScope)
            28 -> bringIntoView(receiver)
            else -> {
                // Every tag outside 0 to 28 lands here. It sets k to the receiver before the block
                // in valueB runs with l.
                val logic = valueA as g3_2
                logic.k = receiver as n2_2
                (valueB as suspend (Any?) -> Any?)(logic.l)
                Unit
            }
        }
    }

    // Sends pending snapshot apply notifications for every signal received on the channel.
    private suspend fun collectChannel(): Any? {
        (valueB as ReceiveChannel<Any?>).consumeEach {
            // Each element triggers one pass whatever its value, and the element itself is never
            // read.
            p1_2.b.set(false)
            var changed = false
            // The modified set is checked while holding the q1.n_2.c lock, and q1.n_2.a() is
            // called only after the lock is released.
            synchronized(q1.n_2.c) {
                val modified = q1.n_2.j.h
                if (modified != null && modified.h()) {
                    changed = true
                }
            }
            if (changed) {
                q1.n_2.a()
            }
        }
        return Unit
    }

    /**
     * This runs a case-24 instance under the mutex in state.c with the priority from valueA, so
     * the block receives state.b. The mutex's rules for that priority decide whether a mutation
     * already in progress is cancelled or this one waits.
     */
    private suspend fun fetchSuggestions(): Any? {
        val state = valueC as v.h0_2
        val mutex = state.c
        val scrollScope = state.b
        val priority = valueA as MutatePriority
        val block = u_2(state, valueB, 24)
        mutex.mutateWith(scrollScope, priority, block)
        return Unit
    }

    private suspend fun dispatchFling(scope: CoroutineScope): Any? {
        val node = valueA as v.k1_2
        // The sign is -1 when node.S is set and 1 otherwise, and it is combined with valueB's a
        // through p3.q_2.f.
        val velocity = p3.q_2.f(if (node.S) -1.0f else 1.0f, (valueB as q0_2).a)
        // Only one component of the velocity is kept: c when the orientation is Vertical, b
        // otherwise.
        val delta = if (node.O == j2_2.Vertical) p3.q_2.c(velocity) else p3.q_2.b(velocity)
        com.dalrenia.android.R(scope, delta)
        return Unit
    }

    /**
     * This follows the pattern of case 26 with tag 8, but the receiver is cast to e3_2 and valueB
     * holds a g3_2.
     */
    private suspend fun bringIntoView(receiver: Any?): Any? {
        val state = valueB as g3_2
        (valueA as f1_2).invoke(t.t_2(8, receiver as e3_2, state))
        return Unit
    }
}
