/*
 * Runs a set of unrelated suspend lambda bodies through one class. invoke calls f to build a fresh
 * instance for the chosen caseId, then m runs that body from label 0. When a body suspends, m
 * records the resume point in label, keeps whatever it still needs in outerReceiver, p1 or p2, and
 * returns the suspended marker; the next call to m brings the resumed value in result and
 * re-enters by label. Cases 0 and 1 work as a pair: case 1 collects an upstream into a state
 * holder and, for some start policies, creates case-0 instances to act on each command. The other
 * bodies cover WorkManager worker steps, Google sign-in, message editing, profile loading,
 * animation, text selection, replace-the-previous-job runs, a channel-driven loop and scroll
 * capture.
 */
package app.coroutine

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.ScrollCaptureSession
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.AppContextHolder
import app.api.GoogleApi
import app.auth.AuthScreens
import app.conversation.InboxRepository
import app.models.AuthResponse
import app.models.MessagePayload
import app.models.ProfileResponse
import app.ui2.FailedState
import app.signin.a2_2
import app.signin.b2_2
import app.signin.c1_2
import app.signin.d2_2
import app.signin.e2_2
import app.signin.t2_2
import com.dalrenia.android.R
import com.google.crypto.tink.shaded.protobuf.e1_2
import app.coroutine.e0_2
import app.coroutine.g0_2
import app.coroutine.g_2
import app.coroutine.h0_2
import app.coroutine.h_2
import app.coroutine.j0_2
import app.coroutine.k0_2
import app.coroutine.m_2
import app.coroutine.n0_2
import app.coroutine.q_2
import app.coroutine.v_2
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.function.Consumer
import p3.k_2
import s0.d1_2
import s0.f1_2
import t2.s1_2
import t2.w2_2
import v.g3_2
import v.u3_2
import v.w3_2

/**
 * Several suspend lambda bodies sharing one class: [caseId] picks the body, [label] the point
 * to resume at, and the other fields hold captured values and locals kept across suspensions.
 */
class SuspendStateMachine : lb.i, sb.e_2 {
    /**
     * Resume point of the current body: 0 on first entry, and each body sets it just before a call
     * that may suspend; a label the body does not expect makes m throw IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Chooses which body f copies and m runs; it is fixed at construction, and f passes it on to
     * every copy, with ids outside 0..15 becoming 16.
     */
    @JvmField
    val caseId: Int

    /**
     * Captured value; it is a var because case 15 stores its pending item here across a receive
     * and clears it afterwards.
     */
    @JvmField
    var p2: Any? = null

    /**
     * Captured value that no body reassigns.
     */
    @JvmField
    val p3: Any?

    @JvmField
    var outerReceiver: Any? = null

    /**
     * Captured value; cases 11 and 15 also reuse it to keep a local alive across a suspension.
     */
    @JvmField
    var p1: Any? = null

    /**
     * Builds a case-11 instance; outerReceiver stays null until f copies it with the receiver.
     */
    constructor(p2: c1_2?, p3: r.g0_2?, completion: jb.c_2?) : super(2, completion) {
        caseId = 11
        this.p2 = p2
        this.p3 = p3
    }

    /**
     * General form for bodies whose outerReceiver is captured up front; f uses it for the cases
     * that ignore the receiver passed in.
     */
    constructor(
        outerReceiver: Any?,
        p1: Any?,
        p2: Any?,
        p3: Any?,
        completion: jb.c_2?,
        caseId: Int
    ) : super(2, completion) {
        this.caseId = caseId
        this.outerReceiver = outerReceiver
        this.p1 = p1
        this.p2 = p2
        this.p3 = p3
    }

    /**
     * General form that leaves outerReceiver null; f uses it for cases 0, 2, 4, 8 and 9, and sets
     * outerReceiver to the receiver afterwards for all of them except 4.
     */
    constructor(p1: Any?, p2: Any?, p3: Any?, completion: jb.c_2?, caseId: Int) : super(2, completion) {
        this.caseId = caseId
        this.p1 = p1
        this.p2 = p2
        this.p3 = p3
    }

    /**
     * Case-13 instance: block makes the value for a new entry, reference holds the current entry,
     * and action runs on that value.
     */
    constructor(
        block: sb.c_2,
        reference: AtomicReference<Any?>,
        action: sb.e_2,
        completion: jb.c_2?
    ) : super(2, completion) {
        caseId = 13
        p1 = block
        p2 = reference
        p3 = action
    }

    /**
     * Case-15 instance holding only the owner; p1 and p2 start null and are filled during the
     * loop.
     */
    constructor(owner: w3_2?, completion: jb.c_2?) : super(2, completion) {
        caseId = 15
        p3 = owner
    }

    /**
     * Returns a new instance with label 0, so the instance it is called on is never advanced and
     * can be started again. For cases 0, 2, 8, 9, 11, 13 and 15, value becomes outerReceiver; the
     * other cases keep the outerReceiver captured by this instance and ignore value.
     */
    override fun f(value: Any?, completion: jb.c_2): jb.c_2 {
        when (caseId) {
            0 -> {
                val copy = SuspendStateMachine(p1, p2, p3, completion, 0)
                copy.outerReceiver = value
                return copy
            }
            1 -> return SuspendStateMachine(outerReceiver, p1, p2, p3, completion, 1)
            2 -> {
                val copy = SuspendStateMachine(p1, p2, p3, completion, 2)
                copy.outerReceiver = value
                return copy
            }
            3 -> return SuspendStateMachine(outerReceiver, p1, p2, p3, completion, 3)
            4 -> return SuspendStateMachine(p1, p2, p3, completion, 4)
            5 -> return SuspendStateMachine(outerReceiver, p1, p2, p3, completion, 5)
            6 -> return SuspendStateMachine(outerReceiver, p1, p2, p3, completion, 6)
            7 -> return SuspendStateMachine(outerReceiver, p1, p2, p3, completion, 7)
            8 -> {
                val copy = SuspendStateMachine(p1, p2, p3, completion, 8)
                copy.outerReceiver = value
                return copy
            }
            9 -> {
                val copy = SuspendStateMachine(p1, p2, p3, completion, 9)
                copy.outerReceiver = value
                return copy
            }
            10 -> return SuspendStateMachine(outerReceiver, p1, p2, p3, completion, 10)
            11 -> {
                // Case 11 must go through its own constructor, which fixes caseId at 11.
                val copy = SuspendStateMachine(p2 as c1_2?, p3 as r.g0_2?, completion)
                copy.outerReceiver = value
                return copy
            }
            12 -> return SuspendStateMachine(outerReceiver, p1, p2, p3, completion, 12)
            13 -> {
                val copy = SuspendStateMachine(
                    p1 as sb.c_2,
                    p2 as AtomicReference<Any?>,
                    p3 as sb.e_2,
                    completion
                )
                copy.outerReceiver = value
                return copy
            }
            14 -> return SuspendStateMachine(outerReceiver, p1, p2, p3, completion, 14)
            15 -> {
                val copy = SuspendStateMachine(p3 as w3_2?, completion)
                copy.outerReceiver = value
                return copy
            }
            else -> return SuspendStateMachine(outerReceiver, p1, p2, p3, completion, 16)
        }
    }

    /**
     * Starts a body: f builds the working copy, and m runs it with fb.z_2.a as its first result,
     * the same value m returns as done.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        when (caseId) {
            // Case 8 never returns done, since it either suspends or throws, and case 11 loops
            // without end, so invoke reports the suspended marker for them whatever m returned.
            8, 11 -> {
                (f(value, completion as jb.c_2) as SuspendStateMachine).m(fb.z_2.a)
                return kb.a_2.COROUTINE_SUSPENDED
            }
            else -> return (f(value, completion as jb.c_2) as SuspendStateMachine).m(fb.z_2.a)
        }
    }

    /**
     * Re-entered on every resume with the previous call's outcome in result; the when on caseId
     * picks the body, and each body then branches on label.
     */
    override fun m(result: Any?): Any? {
        // done is returned when a body finishes; suspended is passed back as is whenever a callee
        // suspends, and label is always set first so the resume lands in the right branch.
        val done: Any = fb.z_2.a
        val suspended: Any = kb.a_2.COROUTINE_SUSPENDED
        when (caseId) {
            // Acts on one sharing command for a state holder: outerReceiver is the command, p1 the
            // upstream, p2 the state and p3 the initial value.
            0 -> {
                val state = p2 as n0_2
                val lbl = label
                if (lbl != 0) {
                    if (lbl != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    fb.a_2.e(result)
                } else {
                    fb.a_2.e(result)
                    // Ordinal 0 collects the upstream into the state, ordinal 1 does nothing,
                    // ordinal 2 puts the initial value back with state.j(null, initial), and any
                    // other ordinal throws.
                    val ordinal = (outerReceiver as g0_2).ordinal
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw e1_2(0)
                            }
                            val initial = p3
                            // Resetting is refused when the initial value is the e0_2.a marker, as
                            // the exception text says.
                            if (initial === e0_2.a) {
                                throw UnsupportedOperationException("MutableStateFlow.resetReplayCache is not supported")
                            }
                            state.j(null, initial)
                        }
                    } else {
                        val upstream = p1 as g_2
                        // label is set before the call because, if the collection suspends, the
                        // later call to m must take the label 1 branch and only finish.
                        label = 1
                        if (upstream.a(state, this) === suspended) {
                            return suspended
                        }
                    }
                }
                return done
            }
            // Shares upstream into state according to the start policy in outerReceiver, with p3
            // as the initial value handed to case-0 collectors.
            1 -> {
                val upstream = p1 as g_2
                val state = p2 as n0_2
                val lbl = label
                // Labels 1, 3 and 4 mark a finished collection and return done; label 2 means the
                // wait for a subscriber has ended, so control falls through to collecting at label
                // 3.
                if (lbl != 0) {
                    if (lbl == 1) {
                        fb.a_2.e(result)
                        return done
                    }
                    if (lbl != 2) {
                        if (lbl != 3 && lbl != 4) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        fb.a_2.e(result)
                        return done
                    }
                    fb.a_2.e(result)
                } else {
                    fb.a_2.e(result)
                    val started = outerReceiver as k0_2
                    // With h0_2.a the upstream is collected straight away, with no subscriber
                    // check.
                    if (started === h0_2.a) {
                        label = 1
                        if (upstream.a(state, this) === suspended) {
                            return suspended
                        }
                        return done
                    }
                    // Any policy other than h0_2.a and h0_2.b turns the state's subscriber count
                    // into a stream of commands from the policy, filters it with a2_2, and runs a
                    // fresh case-0 collector for each command.
                    if (started !== h0_2.b) {
                        val subscriptionCount = state.h()
                        val commandSource = j0_2(started, null)
                        q_2.a
                        val mode = fc.a_2.SUSPEND
                        val emptyContext = jb.i.e
                        val channelFlow = hc.j_2(commandSource, subscriptionCount, emptyContext, -2, mode)
                        val filter = a2_2(2, null, 1)
                        val commands = e0_2.g(e0_2.g(m_2(channelFlow, filter, 1)))
                        val initial = p3
                        // The collector is a case-0 instance built without a completion; its p1,
                        // p2 and p3 carry the upstream, state and initial value.
                        val collector = SuspendStateMachine(upstream, state, initial, null, 0)
                        label = 4
                        if (e0_2.f(commands, collector, this) === suspended) {
                            return suspended
                        }
                        return done
                    }
                    // With h0_2.b the body first suspends until the subscriber count satisfies
                    // v_2, then collects.
                    val subscriptionCount = state.h()
                    val firstSubscriber = v_2(2, null, 0)
                    label = 2
                    if (e0_2.j(subscriptionCount, firstSubscriber, this) === suspended) {
                        return suspended
                    }
                }
                label = 3
                if (upstream.a(state, this) !== suspended) {
                    return done
                }
                return suspended
            }
            // Hands the database, table names and tracker to a b2_2 block, with the receiver as
            // its scope, and runs it through dc.x_2.g; the body ends when that call does.
            2 -> {
                val lbl = label
                if (lbl != 0) {
                    if (lbl != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    fb.a_2.e(result)
                } else {
                    fb.a_2.e(result)
                    val scope = outerReceiver as h_2
                    val database = p1 as WorkDatabase_Impl
                    val tables = p2 as Array<String>
                    val tracker = p3 as j6.p_2
                    val block = b2_2(database, scope, tables, tracker, null, 4)
                    label = 1
                    if (dc.x_2.g(block, this) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            // Gets foreground info for an important worker, then runs a k6.k_2 task and awaits its
            // future; at label 2 the awaited value is returned as the body's result.
            3 -> {
                val spec = p1 as j6.o_2
                val worker = outerReceiver as a6.z_2
                val lbl = label
                val foreground: Any?
                if (lbl != 0) {
                    if (lbl != 1) {
                        if (lbl != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        fb.a_2.e(result)
                        return result
                    }
                    fb.a_2.e(result)
                    foreground = result
                } else {
                    fb.a_2.e(result)
                    // The request from worker.a() and the worker go to b6.g0_2.a, whose value
                    // either comes back at once or arrives later as result at label 1.
                    val request = worker.a()
                    label = 1
                    foreground = b6.g0_2.a(request, worker, this)
                    if (foreground === suspended) {
                        return suspended
                    }
                }
                // A null here means the worker gave no ForegroundInfo, so the body fails with a
                // message naming spec.c before any task is started.
                val info = foreground as a6.n_2?
                if (info == null) {
                    val message = a6.m_2.p(
                        StringBuilder("Worker was marked important ("),
                        spec.c,
                        ") but did not provide ForegroundInfo"
                    )
                    throw IllegalStateException(message)
                }
                k6.j_2.a
                a6.a0_2.c()
                val runnable = p2 as k6.l_2
                val context = p3 as Context
                val id = worker.b.a
                val executor = runnable.a.a
                val task = k6.k_2(runnable, id, info, context, 0)
                // The task is paired with the executor taken from runnable.a.a, and the future
                // built from that pair is what b6.u_2.j awaits.
                val future = a6.i0_2.N(a6.r_2(0, executor, task))
                label = 2
                return b6.u_2.j(future, this)
            }
            // Google sign-in: p1 is the Activity context, p2 the loading flag and p3 the error
            // text. Loading is set at the start and cleared at the end whether sign-in succeeds,
            // is skipped or fails with an Exception.
            4 -> {
                val context = p1 as Context
                val loading = p2 as c1_2
                val error = p3 as c1_2
                val lbl = label
                if (lbl == 0) {
                    fb.a_2.e(result)
                    // These run only on first entry, so resuming at label 1 or 2 leaves both flags
                    // as they are.
                    loading.setValue(true)
                    error.setValue(null)
                } else if (lbl != 1 && lbl != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // At label 2 the error holder saved in outerReceiver before the login call is read
                // back, so the result handler gets the same holder after the suspension.
                val resumedState = if (lbl == 2) outerReceiver as c1_2 else null
                try {
                    run signIn@{
                        val authResult: Any?
                        val resultState: c1_2?
                        if (lbl == 2) {
                            fb.a_2.e(result)
                            authResult = result
                            resultState = resumedState
                        } else {
                            val response: Any?
                            if (lbl == 1) {
                                fb.a_2.e(result)
                                response = result
                            } else {
                                // The credential request holds exactly one option, built by
                                // u9.a_2(), and l4.l_2.a receives the context cast to Activity, so
                                // p1 must be an Activity or the cast throws ClassCastException.
                                val option = u9.a_2()
                                val options = ArrayList<Any?>()
                                options.add(option)
                                val request = l4.u_2(gb.l_2.z0(options))
                                val activity = context as Activity
                                label = 1
                                response = l4.l_2.a(activity, request, this)
                                if (response === suspended) {
                                    return suspended
                                }
                            }
                            val credential = (response as l4.v_2).a
                            // Any other credential kind ends the block without calling the result
                            // handler or setting an error; only loading is cleared.
                            if (credential !is l4.s_2 ||
                                credential.a != "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
                            ) {
                                return@signIn
                            }
                            // The ID token is read out of the credential's Bundle, and its c value
                            // is what the server login receives.
                            val idToken = b4.a_2.a(credential.b as Bundle)
                            // outerReceiver keeps the error holder across the login suspension; it
                            // is read back as resumedState at label 2.
                            outerReceiver = error
                            label = 2
                            authResult = GoogleApi.auth.loginWithGoogle(idToken.c, this)
                            if (authResult === suspended) {
                                return suspended
                            }
                            resultState = error
                        }
                        // On both the direct and the resumed path, the handler receives the error
                        // holder and the login response, which may be null.
                        AuthScreens.onSignInResult(resultState, authResult as AuthResponse?)
                    }
                } catch (e: m4.h_2) {
                    error.setValue(AppContextHolder.app.getString(R.string.auth_no_google_account))
                } catch (e: Exception) {
                    error.setValue(b6.u_2.h(e, AppContextHolder.app.getString(R.string.auth_google_failed)))
                }
                loading.setValue(false)
                return done
            }
            // Counts through m6.h_2.a for the tracker in outerReceiver and the spec in p1, stores
            // the count in the AtomicInteger in p2, then calls cancel(true) on p3.
            5 -> {
                val lbl = label
                val count: Any?
                if (lbl != 0) {
                    if (lbl != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    fb.a_2.e(result)
                    count = result
                } else {
                    fb.a_2.e(result)
                    val tracker = outerReceiver as aa.b_2
                    val spec = p1 as j6.o_2
                    label = 1
                    count = m6.h_2.a(tracker, spec, this)
                    if (count === suspended) {
                        return suspended
                    }
                }
                (p2 as AtomicInteger).set((count as Number).toInt())
                (p3 as v9.a_2).cancel(true)
                return done
            }
            // Passes the worker, delegate, tracker and spec to ConstraintTrackingWorker.d and
            // returns its result, either at once or at label 1 after resuming.
            6 -> {
                val lbl = label
                if (lbl != 0) {
                    if (lbl != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    fb.a_2.e(result)
                    return result
                }
                fb.a_2.e(result)
                val worker = outerReceiver as ConstraintTrackingWorker
                val delegate = p1 as a6.z_2
                val tracker = p2 as aa.b_2
                val spec = p3 as j6.o_2
                label = 1
                return ConstraintTrackingWorker.d(worker, delegate, tracker, spec, this)
            }
            // Edits a message on the server and, on success, applies the same text locally, with
            // the current time as an ISO-8601 string from Instant.toString.
            7 -> {
                val newText = p2 as String
                val messageId = (p1 as MessagePayload).id
                val conversationId = outerReceiver as String
                val lbl = label
                if (lbl != 0 && lbl != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (lbl == 0) {
                    fb.a_2.e(result)
                }
                // The try spans both the server call and the local update, so a throw from either
                // ends in the error state instead of escaping the body; nothing is applied locally
                // when the server call throws.
                val failure: Throwable = try {
                    if (lbl == 1) {
                        fb.a_2.e(result)
                    } else {
                        label = 1
                        if (GoogleApi.messages.editMessage(conversationId, messageId, newText, this) === suspended) {
                            return suspended
                        }
                    }
                    InboxRepository.applyEdit(conversationId, messageId, newText, Instant.now().toString())
                    return done
                } catch (e: Throwable) {
                    e
                }
                // Failures become a FailedState whose text comes from b6.u_2.h, with the
                // conv_err_edit string passed as the second argument.
                val error = p3 as c1_2
                val message = b6.u_2.h(failure, AppContextHolder.app.getString(R.string.conv_err_edit))
                error.setValue(FailedState(message))
                return done
            }
            // Builds a b2_2 block from the receiver scope, the handler and the two q0 values, and
            // runs it through dc.x_2.g; this body has no path that returns done.
            8 -> {
                val lbl = label
                if (lbl != 0) {
                    if (lbl != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    fb.a_2.e(result)
                } else {
                    fb.a_2.e(result)
                    val scope = outerReceiver as t2.k0_2
                    val handler = p1 as sb.c_2
                    val first = p2 as q0.b_2
                    val second = p3 as q0.p_2
                    val block = b2_2(scope, handler, first, second, null, 7)
                    label = 1
                    if (dc.x_2.g(block, this) === suspended) {
                        return suspended
                    }
                }
                throw e1_2(0)
            }
            // Loads the profile and, on success, fills the profile and name holders; a failure of
            // the call ends up in the error holder as text.
            9 -> {
                val lbl = label
                if (lbl != 0 && lbl != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (lbl == 0) {
                    fb.a_2.e(result)
                }
                val outcome: Any? = try {
                    val response: Any?
                    if (lbl == 1) {
                        fb.a_2.e(result)
                        response = result
                    } else {
                        // Nothing in this body reads outerReceiver, so it is cleared before the
                        // call.
                        outerReceiver = null
                        label = 1
                        response = GoogleApi.profiles.getProfile(this)
                        if (response === suspended) {
                            return suspended
                        }
                    }
                    response as ProfileResponse?
                } catch (e: Throwable) {
                    // A throw is turned into the value of fb.a_2.b(e); the fb.l_2 test below keeps
                    // it apart from a profile.
                    fb.a_2.b(e)
                }
                val profileState = p1 as c1_2
                val nameState = p2 as c1_2
                if (outcome !is fb.l_2) {
                    val profile = outcome as ProfileResponse
                    profileState.setValue(profile)
                    nameState.setValue(profile.name)
                }
                val error = p3 as c1_2
                // The two checks are independent: a value that passes the fb.l_2 test sets the
                // profile and name, and a non-null value from fb.m_2.a sets the error text, which
                // is itself null when that value carries no message.
                val failure = fb.m_2.a(outcome)
                if (failure != null) {
                    error.setValue(failure.message)
                }
                return done
            }
            // Animates animatable toward the target in outerReceiver with the spec read from p2,
            // then passes animatable.d() to the callback held in p3, if any.
            10 -> {
                val animatable = p1 as r.c_2
                val lbl = label
                if (lbl != 0) {
                    if (lbl != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    fb.a_2.e(result)
                } else {
                    fb.a_2.e(result)
                    // When the target equals the current value of animatable.e, the body returns
                    // at once and the callback is not called.
                    if (outerReceiver == animatable.e.getValue()) {
                        return done
                    }
                    val target = outerReceiver
                    val specState: t2_2 = p2 as c1_2
                    r.e_2.a
                    val spec = specState.getValue() as r.j_2
                    label = 1
                    if (r.c_2.c(animatable, target, spec, null, this, 12) === suspended) {
                        return suspended
                    }
                }
                // The callback is read only after the animation, so the holder's value at that
                // moment is the one that runs.
                val callbackState: t2_2 = p3 as c1_2
                r.e_2.a
                val callback = callbackState.getValue() as sb.c_2?
                if (callback != null) {
                    callback.invoke(animatable.d())
                }
                return done
            }
            // Loops without end on frames: each pass runs h0.b0_2 with the state, animation, scale
            // holder and scope, and when the scale holder reads 0 after a frame, the body waits on
            // a stream from q0.m_2 until r.f0_2 accepts a value.
            11 -> {
                val lbl = label
                val scaleRef: kotlin.jvm.internal.s_2
                val scope: dc.u_2
                if (lbl != 0) {
                    if (lbl != 1) {
                        if (lbl != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        scaleRef = p1 as kotlin.jvm.internal.s_2
                        scope = outerReceiver as dc.u_2
                        fb.a_2.e(result)
                    } else {
                        scaleRef = p1 as kotlin.jvm.internal.s_2
                        scope = outerReceiver as dc.u_2
                        fb.a_2.e(result)
                        // Resuming at label 1 means a frame has just finished, so the zero check
                        // runs here before the loop continues; resuming at label 2 goes straight
                        // back into the loop.
                        if (scaleRef.e == 0.0f) {
                            val scales = c1.s_2.C(q0.m_2(5, scope))
                            val predicate = r.f0_2(2, null)
                            outerReceiver = scope
                            p1 = scaleRef
                            label = 2
                            if (e0_2.j(scales, predicate, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                } else {
                    fb.a_2.e(result)
                    scope = outerReceiver as dc.u_2
                    // The scale holder starts at 1.0f, so the first pass goes straight to a frame;
                    // onFrame receives the same holder, and this body only ever sets it to 1.0f.
                    scaleRef = kotlin.jvm.internal.s_2()
                    scaleRef.e = 1.0f
                }
                while (true) {
                    val state = p2 as c1_2
                    val animation = p3 as r.g0_2
                    val onFrame = h0.b0_2(state, animation, scaleRef, scope, 5)
                    // scope and scaleRef are stored before every suspension because a resumed call
                    // reads them back from outerReceiver and p1, not from locals.
                    outerReceiver = scope
                    p1 = scaleRef
                    label = 1
                    if (g().n(s1_2.e) != null) {
                        throw ClassCastException()
                    }
                    if (c1.s_2.s(g()).a(onFrame, this) === suspended) {
                        return suspended
                    }
                    if (scaleRef.e == 0.0f) {
                        val scales = c1.s_2.C(q0.m_2(5, scope))
                        val predicate = r.f0_2(2, null)
                        outerReceiver = scope
                        p1 = scaleRef
                        label = 2
                        if (e0_2.j(scales, predicate, this) === suspended) {
                            return suspended
                        }
                    }
                }
            }
            // Asks the provider in manager.w for a range, given the packed range in rangeRef and
            // the text in textRef; when the answer differs, it publishes a selection for the
            // selectable whose id is in p3.
            12 -> {
                val rangeRef = p2 as kotlin.jvm.internal.v_2
                val textRef = p1 as kotlin.jvm.internal.v_2
                val selectableId = p3 as kotlin.jvm.internal.u_2
                val manager = outerReceiver as d1_2
                val registrar = manager.a
                val lbl = label
                val range: d3.l0_2?
                if (lbl != 0) {
                    if (lbl != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    fb.a_2.e(result)
                    range = result as d3.l0_2?
                } else {
                    fb.a_2.e(result)
                    val provider = manager.w
                    if (provider == null) {
                        range = null
                    } else {
                        val text = textRef.e as CharSequence
                        val packed = (rangeRef.e as d3.l0_2).a
                        label = 1
                        val providerImpl = provider as s0.y_2
                        val found: Any?
                        if (text.length == 0 || d3.l0_2.c(packed)) {
                            found = null
                        } else {
                            val task = s0.x_2(packed, text, null, providerImpl)
                            // The lookup runs through dc.x_2.B with providerImpl.a, and its
                            // outcome arrives either here or later as result at label 1.
                            found = dc.x_2.B(providerImpl.a, s0.w_2(providerImpl, task, null), this)
                        }
                        if (found === suspended) {
                            return suspended
                        }
                        range = found as d3.l0_2?
                    }
                }
                if (range != null) {
                    val packed = range.a
                    // Nothing changes when d3.l0_2.a(packed, rangeRef.e) is true, when the
                    // selectable is gone or now shows different text, or when it has no layout.
                    if (!d3.l0_2.a(packed, rangeRef.e)) {
                        val selectable = registrar.c.e(selectableId.e) as s0.r_2?
                        if (selectable != null && selectable.d() === textRef.e) {
                            val layout = selectable.c.invoke() as d3.j0_2?
                            if (layout != null) {
                                // The range packs start in the high 32 bits and end in the low 32;
                                // for packed = (3L shl 32) or 7L this gives start 3 and end 7.
                                val start = (packed shr 32).toInt()
                                val startDirection = f1_2.u(layout, start)
                                val startId = selectableId.e
                                val startAnchor = s0.d0_2(startDirection, start, startId)
                                val end = (packed and 0xffffffffL).toInt()
                                val endDirection = f1_2.u(layout, end)
                                val endId = selectableId.e
                                val endAnchor = s0.d0_2(endDirection, end, endId)
                                // Both anchors use the same selectable id, and the new map written
                                // to registrar.k holds only this selectable's entry.
                                val selection = s0.e0_2(startAnchor, endAnchor, false)
                                o.o_2.a
                                val selections = o.a0_2()
                                selections.h(endId, selection)
                                registrar.k.setValue(selections)
                                manager.d.invoke(selection)
                                // manager.d receives the selection before manager.t is set to
                                // null.
                                manager.t = null
                            }
                        }
                    }
                }
                return done
            }
            // Runs action on a value made by block, keeping the newest entry in the
            // AtomicReference in p2; through getAndSet, a later call finds the older entry and
            // deals with its job before running its own action.
            13 -> {
                val current = p2 as AtomicReference<Any?>
                val lbl = label
                val entry: s1.s_2
                if (lbl == 0) {
                    fb.a_2.e(result)
                    val scope = outerReceiver as dc.u_2
                    // The new entry pairs a job from dc.x_2.n(scope.f()) with block's value, and
                    // getAndSet publishes it before the previous entry is handled.
                    val job = dc.x_2.n(scope.f())
                    val value = (p1 as sb.c_2).invoke(scope)
                    entry = s1.s_2(job, value)
                    val previous = current.getAndSet(entry) as s1.s_2?
                    if (previous != null) {
                        val previousJob = previous.a
                        outerReceiver = entry
                        label = 1
                        // d(null) is called on the previous job first, then t(this); when t
                        // suspends, the body resumes at label 1 with entry restored from
                        // outerReceiver.
                        previousJob.d(null)
                        if (previousJob.t(this) === suspended) {
                            return suspended
                        }
                    }
                } else {
                    if (lbl != 1 && lbl != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    entry = outerReceiver as s1.s_2
                    if (lbl == 1) {
                        fb.a_2.e(result)
                    }
                }
                // At label 2, result is action's value; either way, that value or a thrown error
                // goes through the slot clearing below.
                val outcome: Any? = try {
                    if (lbl == 2) {
                        fb.a_2.e(result)
                        result
                    } else {
                        val action = p3 as sb.e_2
                        val value = entry.b
                        outerReceiver = entry
                        label = 2
                        val invoked = action.invoke(value, this)
                        if (invoked === suspended) {
                            return suspended
                        }
                        invoked
                    }
                } catch (e: Throwable) {
                    // Clear the slot only if no newer entry replaced this one.
                    while (!current.compareAndSet(entry, null) && current.get() === entry) {
                    }
                    throw e
                }
                // Example: if a later call has already stored entry B, compareAndSet(A, null)
                // fails and get() returns B, so the loop stops and B stays; if A is still current,
                // the first compareAndSet succeeds.
                while (!current.compareAndSet(entry, null) && current.get() === entry) {
                }
                return outcome
            }
            // Runs the recomposer's b2_2 block through dc.x_2.B on recomposer.a, and calls
            // lifecycleOwner.h().m(observer) on the way out whether the run returns or throws.
            14 -> {
                val observer = p3 as w2_2
                val lifecycleOwner = p2 as androidx.lifecycle.w_2
                val recomposer = p1 as e2_2
                val lbl = label
                if (lbl != 0 && lbl != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (lbl == 0) {
                    fb.a_2.e(result)
                    // outerReceiver holds a box whose content may be null; when it is set, its f
                    // field gets dc.x_2.a(recomposer.x), and only on first entry, before the run
                    // starts.
                    val pausable = (outerReceiver as kotlin.jvm.internal.v_2).e as t2.a2_2?
                    if (pausable != null) {
                        pausable.f = dc.x_2.a(recomposer.x)
                    }
                }
                try {
                    if (lbl == 1) {
                        fb.a_2.e(result)
                    } else {
                        label = 1
                        val runner = d2_2(recomposer, null)
                        // The clock is derived with c1.s_2.s from f, which must be non-null here
                        // or the !! throws NullPointerException.
                        val context = f!!
                        val clock = c1.s_2.s(context)
                        if (dc.x_2.B(recomposer.a, b2_2(recomposer, runner, clock, null, 0), this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    lifecycleOwner.h().m(observer)
                    throw e
                }
                lifecycleOwner.h().m(observer)
                return done
            }
            // While dc.x_2.s(scope.f()) is true, receives updates from owner.f and applies each
            // through w3_2.c with the item read before the receive; owner.g is set to null when
            // the loop ends or throws.
            15 -> {
                val owner = p3 as w3_2
                val lbl = label
                if (lbl != 0 && lbl != 1 && lbl != 2) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (lbl == 0) {
                    fb.a_2.e(result)
                }
                // At label 1 these are the owner and item saved before the receive, and they are
                // the ones w3_2.c gets, not fresh reads.
                val resumedOwner = p1 as w3_2?
                val resumedItem = p2 as g3_2?
                val scope = outerReceiver as dc.u_2
                try {
                    if (lbl == 1) {
                        fb.a_2.e(result)
                        val update = result as u3_2
                        outerReceiver = scope
                        // p1 and p2 are cleared before the update is applied, so they hold values
                        // only while a receive is pending.
                        p1 = null
                        p2 = null
                        label = 2
                        if (w3_2.c(resumedOwner, resumedItem, update, this) === suspended) {
                            return suspended
                        }
                    } else if (lbl == 2) {
                        fb.a_2.e(result)
                    }
                    while (dc.x_2.s(scope.f())) {
                        // The item is read before receiving, so each update is applied against the
                        // item as it was when the wait began.
                        val item = owner.a
                        val channel = owner.f
                        outerReceiver = scope
                        p1 = owner
                        p2 = item
                        label = 1
                        val received = channel.h(this)
                        if (received === suspended) {
                            return suspended
                        }
                        val update = received as u3_2
                        outerReceiver = scope
                        p1 = null
                        p2 = null
                        label = 2
                        if (w3_2.c(owner, item, update, this) === suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    owner.g = null
                    throw e
                }
                owner.g = null
                return done
            }
            else -> {
                // Handles any other caseId: converts the requested Rect into k_2 in left, top,
                // right, bottom order, asks z2.c_2.a for bounds using the capture session, and
                // hands the result, converted by z1.c0_2.w, to the Consumer in p3.
                val lbl = label
                val bounds: Any?
                if (lbl != 0) {
                    if (lbl != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    fb.a_2.e(result)
                    bounds = result
                } else {
                    fb.a_2.e(result)
                    val capture = outerReceiver as z2.c_2
                    val session = p1 as ScrollCaptureSession
                    val rect = p2 as Rect
                    val requested = k_2(rect.left, rect.top, rect.right, rect.bottom)
                    label = 1
                    bounds = z2.c_2.a(capture, session, requested, this)
                    if (bounds === suspended) {
                        return suspended
                    }
                }
                (p3 as Consumer<Any?>).accept(z1.c0_2.w(bounds as k_2))
                return done
            }
        }
    }
}
