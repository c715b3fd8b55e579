/*
 * Runs one of eleven resumable coroutine bodies in a single class, chosen by kind: running a
 * recomposer, emitting a producer's value only when it changes, a text-field input session,
 * bringing a cursor rectangle into view, table-invalidation query results, sign-in, an image
 * interceptor chain, a platform input session, loading notification settings, tap detection and
 * drag scrolling. invoke hands its two arguments to create, which builds a fresh instance from the
 * captured slots and stores the receiver. invoke then starts invokeSuspend with Unit. Each body
 * keeps its resume point in label and copies its locals into the five slots before suspending.
 * Resuming with an unexpected label throws.
 */
package app.signin

import android.graphics.Bitmap
import androidx.work.impl.WorkDatabase_Impl
import network.body.SupportApi
import network.body.WorkspaceNotificationSettings
import auth.SignInHandler
import basics.FailureResult
import basics.ResultSupport
import basics.ResultValue
import basics.UnitValue
import callbacks.Disposer
import channelfactory.Channels
import channels.ChannelType
import channels.SignalChannel
import collections.CollectionExtensions
import com.dalrenia.android.R
import common.Slot
import continuations.ContinuationHandle
import coroutines.CoroutineHelpers
import coroutines.Dispatcher
import coroutines.Scope
import coroutines.WorkJob
import coroutinesupport.SuspendingLambda
import coroutinetasks.ScopedBlock
import errors.ErrorMessages
import flags.FeatureFlags
import flows.Collector
import flows.FlowEmitters
import flowsymbols.Symbols
import functions.Consumer
import functions.Producer
import functions.TwoArgFunction
import geometry.Rectangle
import gestures.DragController
import gestures.DragEvent
import gestures.EventAwaiter
import gestures.GestureDetection
import gestures.PressScope
import gestures.ScrollLogic
import gestures.ScrollScope
import gestures.TapDetector
import imageloader.LoadListener
import imageloader.LoaderImpl
import inputmethod.InputMethodHandle
import inputmethod.InputSession
import inputmethod.RequestAdapter
import inputmethod.SessionHolder
import inputmethod.SessionRequest
import intercept.ChainStep
import intrinsics.SuspendState
import kotlin.jvm.internal.Ref
import app.models.AuthResponse
import app.models.UserInfo
import app.models.Workspace
import observers.ApplyObserver
import persistent.PersistentCollectionSet
import persistentmarkers.EndMarker
import persistentsets.Links
import persistentsets.OrderedSet
import platform.InputSessionHost
import pointer.PointerScope
import providers.StateReader
import relocation.ViewRequester
import request.LoadRequest
import room.InvalidationTask
import room.TransactionContext
import session.SessionStore
import size.TargetSize
import snapshots.SnapshotGlobals
import streams.Stream
import support.AppHolder
import support.TableObserver
import support.TrackerHolder
import tasks.SessionMonitor
import textfield.GestureCallbacks
import textfield.LayoutHolder
import textfield.SessionCollector
import textfield.TapHandler
import textfield.TextFieldSessions
import textfield.TextFieldStateHolder
import textfield.TextMeasure
import textinput.EditValue
import textinput.ImeConfig
import textinput.InputService
import textinput.OffsetMapping
import textlayout.LayoutResult
import textlayout.TextRanges
import textui.TextValueHolder
import velocity.AxisTracker

// Coroutine body shared by several suspending blocks; [kind] selects which one runs.
// The slot fields hold the captured values and the locals kept across suspension.
class SignInSuspendTask : SuspendingLambda, TwoArgFunction {
    /**
     * Resume point of the running body. 0 means the first run. Each branch accepts only 0 or its
     * own resume labels (1, or 1 to 3 for kind 1) and throws IllegalStateException for anything
     * else.
     */
    @JvmField
    var label: Int = 0

    /**
     * Fixed at construction and carried into every instance create builds. Values 0 to 9 select
     * their own branch; any other value, including the 10 that create passes, runs the drag-scroll
     * branch.
     */
    @JvmField
    val kind: Int

    /**
     * Holds a captured value for kinds 2, 3, 4, 6, 7, 8 and 9. Other kinds use it to keep a local
     * across suspension: the Disposer in kind 0, the reader Slot in kind 1, the error state in
     * kind 5 and the event ref in the drag branch.
     */
    @JvmField
    var first: Any? = null

    /**
     * create puts the receiver here for kinds 0, 4, 7, 8, 9 and the drag branch. Kind 5 stores the
     * email here. Kinds 0, 1 and the drag branch also overwrite it with a saved local before
     * suspending.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds a captured value in every kind. Kind 1 reuses it for its channel while suspended, so
     * create reads it only in kinds that leave it untouched.
     */
    @JvmField
    var third: Any? = null

    /**
     * Holds a captured value in most kinds. Kind 1 instead receives its Collector here from create
     * and rewrites it before each suspension.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Only constructors assign this slot, so create can copy it into a new instance unchanged.
     * Kind 1 keeps its Producer here.
     */
    @JvmField
    val fifth: Any?

    constructor(
        firstValue: Any?,
        secondValue: Any?,
        thirdValue: Any?,
        fourthValue: Any?,
        fifthValue: Any?,
        completion: ContinuationHandle?,
        kind: Int
    ) : super(2, completion) {
        // Arity 2 passed to super matches invoke's two parameters. This form fills all five slots
        // and suits kinds whose receiver is not kept (2, 3 and 6).
        this.kind = kind
        first = firstValue
        second = secondValue
        third = thirdValue
        fourth = fourthValue
        fifth = fifthValue
    }

    /**
     * Leaves second null. create fills second with the receiver after construction for kinds 4, 7,
     * 8 and 9.
     */
    constructor(
        firstValue: Any?,
        thirdValue: Any?,
        fourthValue: Any?,
        fifthValue: Any?,
        completion: ContinuationHandle?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        first = firstValue
        third = thirdValue
        fourth = fourthValue
        fifth = fifthValue
    }

    /**
     * Leaves first and second null. Kind 0 and the drag branch use this form, and create then sets
     * second to the receiver.
     */
    constructor(
        thirdValue: Any?,
        fourthValue: Any?,
        fifthValue: Any?,
        completion: ContinuationHandle?,
        kind: Int
    ) : super(2, completion) {
        this.kind = kind
        third = thirdValue
        fourth = fourthValue
        fifth = fifthValue
    }

    /**
     * Fixes kind to 5. The email is stored as a plain String, while the password state is kept
     * whole so its value is read only when the body runs.
     */
    constructor(
        email: String,
        isLoading: MutableValue<*>,
        error: MutableValue<*>,
        password: MutableValue<*>,
        completion: ContinuationHandle?
    ) : super(2, completion) {
        kind = 5
        second = email
        third = isLoading
        fourth = error
        fifth = password
    }

    /**
     * Fixes kind to 1. The Collector is not known yet; create stores it in fourth.
     */
    constructor(producer: Producer, completion: ContinuationHandle?) : super(2, completion) {
        kind = 1
        fifth = producer
    }

    /**
     * Gives each invocation its own label and slots by copying the captured values into a new
     * instance. The casts check slot types, and a mismatch throws ClassCastException here. Example
     * for kind 4: the database, collector, table-name array and tracker are copied, then second is
     * set to the scope passed in value.
     */
    override fun create(value: Any?, completion: ContinuationHandle): ContinuationHandle {
        when (kind) {
            0 -> {
                val task = SignInSuspendTask(
                    third as RecomposeEngine, fourth as RecomposeBlock, fifth as FrameClock, completion, 0
                )
                task.second = value
                return task
            }
            1 -> {
                val task = SignInSuspendTask(fifth as Producer, completion)
                task.fourth = value
                return task
            }
            2 -> return SignInSuspendTask(
                first as TextFieldStateHolder,
                second as MutableValue<*>,
                third as InputService,
                fourth as TextValueHolder,
                fifth as ImeConfig,
                completion,
                2
            )
            3 -> return SignInSuspendTask(
                first as ViewRequester,
                second as EditValue,
                third as TextFieldStateHolder,
                fourth as LayoutHolder,
                fifth as OffsetMapping,
                completion,
                3
            )
            4 -> {
                val task = SignInSuspendTask(
                    first as WorkDatabase_Impl,
                    third as Collector,
                    fourth as Array<String>,
                    fifth as TrackerHolder,
                    completion,
                    4
                )
                task.second = value
                return task
            }
            5 -> return SignInSuspendTask(
                second as String,
                third as MutableValue<*>,
                fourth as MutableValue<*>,
                fifth as MutableValue<*>,
                completion
            )
            6 -> return SignInSuspendTask(
                first as LoadRequest,
                second as LoaderImpl,
                third as TargetSize,
                fourth as LoadListener,
                fifth as Bitmap?,
                completion,
                6
            )
            7 -> {
                val task = SignInSuspendTask(
                    first as InputSessionHost,
                    third as Consumer?,
                    fourth as SessionHolder,
                    fifth as SessionRequest,
                    completion,
                    7
                )
                task.second = value
                return task
            }
            8 -> {
                val task = SignInSuspendTask(
                    first as MutableValue<*>,
                    third as String,
                    fourth as MutableValue<*>,
                    fifth as String,
                    completion,
                    8
                )
                task.second = value
                return task
            }
            9 -> {
                val task = SignInSuspendTask(
                    first as PointerScope,
                    third as TapHandler,
                    fourth as GestureCallbacks,
                    fifth as PressScope,
                    completion,
                    9
                )
                task.second = value
                return task
            }
            else -> {
                val task = SignInSuspendTask(
                    third as DragController,
                    fourth as ScrollLogic,
                    fifth as Ref.ObjectRef<*>,
                    completion,
                    10
                )
                task.second = value
                return task
            }
        }
    }

    /**
     * Casts p1 to the receiver type each body expects (Collector for kind 1, ScrollScope for the
     * drag branch, Scope otherwise) and p2 to the continuation. It then starts the new instance
     * with Unit as the initial result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> return (create(p1 as Scope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
            1 -> {
                // This body never completes normally.
                (create(p1 as Collector, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
                // The value from invokeSuspend is discarded here, but any exception it throws
                // still propagates to the caller.
                return SuspendState.COROUTINE_SUSPENDED
            }
            2 -> return (create(p1 as Scope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
            3 -> return (create(p1 as Scope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
            4 -> return (create(p1 as Scope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
            5 -> return (create(p1 as Scope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
            6 -> return (create(p1 as Scope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
            7 -> {
                // This body never completes normally.
                (create(p1 as Scope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
                return SuspendState.COROUTINE_SUSPENDED
            }
            8 -> return (create(p1 as Scope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
            9 -> return (create(p1 as Scope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
            else -> return (create(p1 as ScrollScope, p2 as ContinuationHandle) as SignInSuspendTask).invokeSuspend(UnitValue.INSTANCE)
        }
    }

    /**
     * result is what the resumed call delivered. throwOnFailure rethrows it when it wraps a
     * failure, so a failed suspension surfaces at the resume point of the matching branch.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            // Registers this coroutine as the engine's runner and installs a snapshot apply
            // observer. It adds the engine's info to the shared running set, invalidates every
            // known scope and runs the block. Cleanup then undoes each of these steps whether the
            // block succeeds or fails.
            0 -> {
                var outcome: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                val job: WorkJob
                val unregister: Disposer
                var failure: Throwable? = null
                if (state == 0) {
                    ResultSupport.throwOnFailure(result)
                    // The job of the receiver scope is kept so cleanup can check that the engine's
                    // runner is still this one.
                    job = CoroutineHelpers.jobOf((second as Scope).context())
                    val engine = third as RecomposeEngine
                    synchronized(engine.stateLock) {
                        val cause = engine.closeCause
                        if (cause != null) {
                            throw cause
                        }
                        // A state ordered at or before ShuttingDown rejects the start, as does an
                        // existing runner job below. Both checks happen under stateLock, so two
                        // concurrent starts cannot both pass.
                        if ((engine.stateFlow.value as RecomposerState).compareTo(RecomposerState.ShuttingDown) <= 0) {
                            throw IllegalStateException("Recomposer shut down")
                        }
                        if (engine.runnerJob != null) {
                            throw IllegalStateException("Recomposer already running")
                        }
                        engine.runnerJob = job
                        // deriveStateLocked must report nothing here; a non-null result raises the
                        // runtime error instead of continuing.
                        if (engine.deriveStateLocked() != null) {
                            RuntimeChecks.runtimeError("called outside of runRecomposeAndApplyChanges")
                        }
                    }
                    val observerOwner = third as RecomposeEngine
                    val observer = ApplyObserver(4, observerOwner)
                    // The global snapshot is advanced before the observer is added. The observer
                    // list is then replaced with plusElement's result while SnapshotGlobals.lock
                    // is held.
                    SnapshotGlobals.advanceGlobal(SnapshotGlobals.emptyAction)
                    synchronized(SnapshotGlobals.lock) {
                        SnapshotGlobals.applyObservers =
                            CollectionExtensions.plusElement(SnapshotGlobals.applyObservers as Collection<*>, observer)
                    }
                    // Wraps the observer so the shared cleanup at the end can remove it on both
                    // the success path and the failure path.
                    unregister = Disposer(11, observer)
                    val info = (third as RecomposeEngine).recomposerInfo
                    // Adds this recomposer's info to the shared running set, retrying until the swap succeeds.
                    var value: Any?
                    var set: OrderedSet
                    do {
                        val running = RecomposeEngine.runningRecomposers
                        value = running.value as PersistentCollectionSet?
                        set = value as OrderedSet
                        val end = EndMarker.INSTANCE
                        val map = set.hashMap
                        // If info is already present, set stays the same object, the identity
                        // check breaks the loop and no swap happens. For an empty set, info
                        // becomes both first and last with end links on both sides. For a set
                        // ending in a, a's next link points to info, and info links back to a with
                        // end after it.
                        if (!map.containsKey(info)) {
                            if (set.isEmpty()) {
                                val updated = map.withEntry(info, Links(end, end))
                                set = OrderedSet(info, info, updated)
                            } else {
                                val last = set.lastElement
                                val lastLinks = map.get(last)!! as Links
                                val updated = map.withEntry(last, Links(lastLinks.previous, info))
                                    .withEntry(info, Links(last, end))
                                set = OrderedSet(set.firstElement, info, updated)
                            }
                        }
                        if (value === set) {
                            break
                        }
                        // A null current value is replaced by the NULL symbol before
                        // compareAndSet, so the swap compares against that marker.
                        val nullSymbol = Symbols.NULL
                        if (value == null) {
                            value = nullSymbol
                        }
                    } while (!running.compareAndSet(value, set))
                    // Any failure in invalidation or in starting the block is captured in failure
                    // rather than thrown, so the cleanup below still runs.
                    try {
                        val engine4 = third as RecomposeEngine
                        val list = synchronized(engine4.stateLock) {
                            engine4.knownCompositions()
                        }
                        val size = list.size
                        for (index in 0 until size) {
                            // Every RecomposeScopeEntry slot of every known composition is
                            // invalidated before the block starts. Other slot types are skipped.
                            for (slot in (list.get(index) as ComposedContent).slotTable.slots) {
                                val scope = if (slot is RecomposeScopeEntry) slot else null
                                if (scope != null) {
                                    scope.invalidate()
                                }
                            }
                        }
                        val block = ScopedBlock(fourth as RecomposeBlock, fifth as FrameClock, null, 2)
                        // Locals do not survive suspension, so job and unregister go into second
                        // and first before label becomes 1. The resume branch reads them back.
                        second = job
                        first = unregister
                        label = 1
                        val scoped = CoroutineHelpers.scoped(block, this)
                        if (scoped === outcome) {
                            return outcome
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    unregister = first as Disposer
                    job = second as WorkJob
                    try {
                        ResultSupport.throwOnFailure(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Shared cleanup for the normal end, a failed resume and a captured failure. Any
                // failure is rethrown only after the observer, the runner job and the running
                // entry have been released.
                unregister.dispose()
                val engine = third as RecomposeEngine
                synchronized(engine.stateLock) {
                    // The runner job is cleared only if it is still this coroutine's job, so a
                    // different runner is left in place.
                    if (engine.runnerJob === job) {
                        engine.runnerJob = null
                    }
                    if (engine.deriveStateLocked() != null) {
                        RuntimeChecks.runtimeError("called outside of runRecomposeAndApplyChanges")
                    }
                }
                RecomposerInfo.removeRunning((third as RecomposeEngine).recomposerInfo)
                if (failure != null) {
                    throw failure
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            // Reads the producer through a Slot reader and emits the first value. It then waits on
            // the channel and re-reads after each receive, emitting only values that differ from
            // the last one emitted. Label 1 resumes after the first emit, 2 after a receive and 3
            // after a later emit.
            1 -> {
                val producer = fifth as Producer
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                val reader: Slot
                val channel: ChannelType
                val collector: Collector
                var previous: Any? = null
                // On resume, the reader, channel, collector and last emitted value are restored
                // from the slots that were written before suspension.
                if (state != 0) {
                    if (state != 1 && state != 2 && state != 3) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    previous = second
                    channel = third as ChannelType
                    reader = first as Slot
                    collector = fourth as Collector
                } else {
                    ResultSupport.throwOnFailure(result)
                    collector = fourth as Collector
                    reader = Slot(6, false)
                    reader.holder = ObserverState()
                    channel = Channels.create(1, 6, null)
                }
                try {
                    if (state == 0) {
                        previous = reader.read(channel, producer)
                        fourth = collector
                        first = reader
                        third = channel
                        second = previous
                        label = 1
                        if (collector.emit(previous, this) === suspended) {
                            return suspended
                        }
                    } else {
                        ResultSupport.throwOnFailure(result)
                    }
                    // Resuming from label 1 or 3 means an emit just finished, so the next step is
                    // to wait on the channel. Resuming from 2 means a receive just returned, so
                    // the loop re-reads at once. Example: a resume at label 3 has second already
                    // equal to the emitted value, so previous is correct.
                    if (state != 2) {
                        fourth = collector
                        first = reader
                        third = channel
                        second = previous
                        label = 2
                        if (channel.receive(this) === suspended) {
                            return suspended
                        }
                    }
                    // Emits each newly read value until the channel suspends.
                    do {
                        val current = reader.read(channel, producer)
                        // Comparison uses equals, so a repeated equal value is skipped. Example:
                        // reads of 1, 1, 2 emit 1 and then 2.
                        if (current != previous) {
                            fourth = collector
                            first = reader
                            third = channel
                            second = current
                            label = 3
                            if (collector.emit(current, this) === suspended) {
                                return suspended
                            }
                            previous = current
                        }
                        fourth = collector
                        first = reader
                        third = channel
                        second = previous
                        label = 2
                    } while (channel.receive(this) !== suspended)
                    return suspended
                } catch (e: Throwable) {
                    val observer = reader.holder as androidx.lifecycle.p_2?
                    if (observer != null) {
                        observer.n(channel)
                    }
                    val current = reader.holder as androidx.lifecycle.p_2?
                        ?: PreconditionErrors.fail("Called dispose on a manager that has been disposed of")
                    current.g()
                    reader.holder = null
                    throw e
                }
            }
            // Collects a snapshot flow of the value state with a SessionCollector.
            // TextFieldSessions.end runs on normal completion and on failures before and after
            // suspension, always before any exception is rethrown.
            2 -> {
                val fieldState = first as TextFieldStateHolder
                var outcome: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        ResultSupport.throwOnFailure(result)
                    } catch (e: Throwable) {
                        TextFieldSessions.end(fieldState)
                        throw e
                    }
                } else {
                    ResultSupport.throwOnFailure(result)
                    try {
                        val valueState = second as MutableValue<*>
                        val stream: Stream = SnapshotFlows.observe(StateReader(valueState, 3))
                        val collector = SessionCollector(
                            fieldState, third as InputService, fourth as TextValueHolder, fifth as ImeConfig, 0
                        )
                        label = 1
                        if (stream.collect(collector, this) === outcome) {
                            return outcome
                        }
                    } catch (e: Throwable) {
                        TextFieldSessions.end(fieldState)
                        throw e
                    }
                }
                TextFieldSessions.end(fieldState)
                outcome = UnitValue.INSTANCE
                return outcome
            }
            // Finds the cursor rectangle at the selection's maximum offset, mapped to transformed
            // text, and asks the requester to bring it into view. The body completes with Unit
            // unless the request suspends.
            3 -> {
                var outcome: Any? = UnitValue.INSTANCE
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultSupport.throwOnFailure(result)
                } else {
                    ResultSupport.throwOnFailure(result)
                    val requester = first as ViewRequester
                    val editValue = second as EditValue
                    val delegate = (third as TextFieldStateHolder).textDelegate
                    val layout: LayoutResult = (fourth as LayoutHolder).layout
                    val mapping = fifth as OffsetMapping
                    label = 1
                    val offset = mapping.originalToTransformed(TextRanges.max(editValue.selection))
                    val rect: Rectangle
                    // Inside the text, the cursor's own rect is used. At the end of non-empty
                    // text, the previous character's rect is used; for example, text "abc" with
                    // offset 3 uses cursorRect(2). With empty text and offset 0, a one-unit-wide
                    // rect is built from the measured style.
                    if (offset < layout.input.content.text.length) {
                        rect = layout.cursorRect(offset)
                    } else if (offset != 0) {
                        rect = layout.cursorRect(offset - 1)
                    } else {
                        val size = TextMeasure.computeSize(delegate.style, delegate.density, delegate.fontResolver)
                        // The low 32 bits of the packed size are taken as an integer and converted
                        // to float for the fourth coordinate. They are not reinterpreted as float
                        // bits.
                        rect = Rectangle(0.0f, 0.0f, 1.0f, (size and 0xffffffffL).toInt().toFloat())
                    }
                    val requested = requester.request(rect, this)
                    if ((if (requested !== suspended) outcome else requested) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            // Seeds a signal channel and builds a table observer over the given names. It then
            // launches an invalidation task on the database's query dispatcher and forwards that
            // task's results channel to the collector.
            4 -> {
                val database = first as WorkDatabase_Impl
                var outcome: Any? = UnitValue.INSTANCE
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultSupport.throwOnFailure(result)
                } else {
                    ResultSupport.throwOnFailure(result)
                    val scope = second as Scope
                    val signals: SignalChannel = Channels.create(-1, 6, null)
                    val observer = TableObserver(fourth as Array<String>, signals)
                    // Puts one Unit into the signal channel before the task is launched, so an
                    // element is already waiting when the task starts reading.
                    signals.offer(outcome)
                    if (scope.context().get(TransactionContext.Key) != null) {
                        throw ClassCastException()
                    }
                    val fieldMap = database.backingFieldMap
                    // The dispatcher is created from the query executor on first use and cached in
                    // backingFieldMap under this key. Later runs reuse the cached one.
                    var dispatcherValue = fieldMap.get("QueryDispatcher")
                    if (dispatcherValue == null) {
                        val executor = database.internalQueryExecutor
                        dispatcherValue = CoroutineHelpers.dispatcherOf(executor)
                        fieldMap.put("QueryDispatcher", dispatcherValue)
                    }
                    val dispatcher = dispatcherValue as Dispatcher
                    val results: SignalChannel = Channels.create(0, 7, null)
                    CoroutineHelpers.launchIn(
                        scope,
                        dispatcher,
                        null,
                        InvalidationTask(database, observer, signals, fifth as TrackerHolder, results, null),
                        2
                    )
                    val collector = third as Collector
                    label = 1
                    val emitted = FlowEmitters.emitFromChannel(collector, results, true, this)
                    if ((if (emitted !== suspended) outcome else emitted) === suspended) {
                        outcome = suspended
                    }
                }
                return outcome
            }
            // Sets loading, clears the error, then calls login with the email and the password
            // state's current value. The response goes to SignInHandler with the error state, and
            // any caught Exception becomes a localized error message. Loading is reset at the end.
            5 -> {
                val isLoading = third as MutableValue<Any?>
                val error = fourth as MutableValue<Any?>
                var outcome: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                var failure: Exception? = null
                lateinit var target: MutableValue<Any?>
                var response: Any? = null
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    target = first as MutableValue<Any?>
                    try {
                        ResultSupport.throwOnFailure(result)
                        response = result
                    } catch (e: Exception) {
                        failure = e
                    }
                } else {
                    ResultSupport.throwOnFailure(result)
                    isLoading.value = true
                    error.value = null
                    try {
                        val api = SupportApi.accounts
                        val email = second as String
                        val password = (fifth as MutableValue<Any?>).value as String
                        // The error state is saved in first before suspending, because the resume
                        // branch needs it as the target for handleResponse.
                        first = error
                        label = 1
                        response = api.login(email, password, this)
                        if (response === outcome) {
                            return outcome
                        }
                        target = error
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                // Only Exception subclasses are caught, from login and from handleResponse alike.
                // A Throwable that is not an Exception passes through without reaching the loading
                // reset below.
                if (failure == null) {
                    try {
                        SignInHandler.handleResponse(target, response as AuthResponse?)
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                if (failure != null) {
                    val app = AppHolder.app
                    val string = app.getString(R.string.auth_could_not_sign_in)
                    // ErrorMessages.describe receives the failure and the could-not-sign-in string
                    // as its fallback text.
                    error.value = ErrorMessages.describe(failure, string)
                }
                isLoading.value = false
                outcome = UnitValue.INSTANCE
                return outcome
            }
            // Builds the first interceptor step at index 0 from the loader's interceptors, with
            // the request as both the initial and the current request. The last argument records
            // whether a bitmap was supplied. On resume, the proceed result is returned as the
            // body's result.
            6 -> {
                var outcome: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultSupport.throwOnFailure(result)
                    outcome = result
                } else {
                    ResultSupport.throwOnFailure(result)
                    val request = first as LoadRequest
                    val chain = ChainStep(
                        request,
                        (second as LoaderImpl).interceptors,
                        0,
                        request,
                        third as TargetSize,
                        fourth as LoadListener,
                        (fifth as Bitmap?) != null
                    )
                    label = 1
                    val proceeded = chain.proceed(request, this)
                    if (proceeded !== outcome) {
                        outcome = proceeded
                    }
                }
                return outcome
            }
            // Creates a method handle and an input session on the host view and optionally starts
            // a monitor when the feature flag is on. It hands the session to the callback,
            // publishes it on the holder and starts it. Whatever startSession returns, the body
            // reports suspension.
            7 -> {
                val holder = fourth as SessionHolder
                val host = first as InputSessionHost
                val suspended = SuspendState.COROUTINE_SUSPENDED
                val state = label
                lateinit var failure: Throwable
                if (state == 0) {
                    ResultSupport.throwOnFailure(result)
                    val scope = second as Scope
                    val handle = InputMethodHandle(host.view)
                    val session = InputSession(host.view, RequestAdapter(fifth as SessionRequest), handle)
                    if (FeatureFlags.enabled) {
                        CoroutineHelpers.launchIn(scope, null, null, SessionMonitor(holder, handle, null, 15), 3)
                    }
                    val callback = third as Consumer?
                    if (callback != null) {
                        callback.invoke(session)
                    }
                    holder.currentSession = session
                    try {
                        label = 1
                        host.startSession(session, this)
                        return suspended
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        ResultSupport.throwOnFailure(result)
                        throw com.google.crypto.tink.shaded.protobuf.e1_2(0)
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Both the failed start and every resume path reach this point, so the holder's
                // session is cleared before the failure leaves the body.
                holder.currentSession = null
                throw failure
            }
            // Clears the error, fetches notification settings and wraps any failure or bad result
            // type as a failure result. Settings are published only for the active workspace, and
            // a failure is turned into an error message.
            8 -> {
                val errorState = first as MutableValue<Any?>
                var outcome: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                var failure: Throwable? = null
                var fetched: Any? = null
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        ResultSupport.throwOnFailure(result)
                        fetched = result
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    ResultSupport.throwOnFailure(result)
                    errorState.value = null
                    try {
                        val api = SupportApi.notifications
                        // The receiver slot is cleared before suspending; nothing after the resume
                        // reads it.
                        second = null
                        label = 1
                        fetched = api.getNotificationSettings(this)
                        if (fetched === outcome) {
                            return outcome
                        }
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                val loaded: Any? = if (failure == null) {
                    try {
                        fetched as WorkspaceNotificationSettings?
                    } catch (e: Throwable) {
                        ResultSupport.createFailure(e)
                    }
                } else {
                    ResultSupport.createFailure(failure)
                }
                val workspaceId = third as String
                val settingsState = fourth as MutableValue<Any?>
                if (loaded !is FailureResult) {
                    val settings = loaded as WorkspaceNotificationSettings?
                    val current = SessionStore.activeWorkspace.value as Workspace?
                    val user: UserInfo?
                    val activeId: String?
                    if (current == null || current.id == null) {
                        user = SessionStore.currentUser()
                        activeId = if (user != null) user.workspaceId else null
                    } else {
                        activeId = current.id
                    }
                    // Only publish settings that still belong to the active workspace.
                    if (workspaceId == activeId) {
                        settingsState.value = settings
                    }
                }
                val fallback = fifth as String
                // exceptionOrNull is non-null only for the failure result built above. A
                // successful load that did not match the workspace leaves both states unchanged.
                val error = ResultValue.exceptionOrNull(loaded)
                if (error != null) {
                    errorState.value = ErrorMessages.describe(error, fallback)
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            // Builds a tap detector from the scope and the captured handlers, then runs gesture
            // detection on the pointer scope until it finishes. The body completes with Unit.
            9 -> {
                var outcome: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultSupport.throwOnFailure(result)
                } else {
                    ResultSupport.throwOnFailure(result)
                    val scope = second as Scope
                    val pointerScope = first as PointerScope
                    val detector = TapDetector(
                        scope, third as TapHandler, fourth as GestureCallbacks, fifth as PressScope, null
                    )
                    label = 1
                    if (GestureDetection.detect(pointerScope, detector, this) === outcome) {
                        return outcome
                    }
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
            else -> {
                // Scrolls by the first drag event's delta. Until an event marks the end, it waits
                // for the next event, records velocity, merges one queued event and scrolls again.
                // Waiting resumes at label 1.
                val logic = fourth as ScrollLogic
                val latest = fifth as Ref.ObjectRef<Any?>
                val controller = third as DragController
                var outcome: Any? = SuspendState.COROUTINE_SUSPENDED
                val state = label
                var awaited: Any?
                var ref: Ref.ObjectRef<Any?>
                val scope: ScrollScope
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ref = first as Ref.ObjectRef<Any?>
                    scope = second as ScrollScope
                    ResultSupport.throwOnFailure(result)
                    awaited = result
                } else {
                    ResultSupport.throwOnFailure(result)
                    scope = second as ScrollScope
                    // The delta goes through reverseIfNeeded before the offset conversions. The
                    // amount that scrollBy actually consumed is passed to dispatchDelta.
                    val delta = logic.reverseIfNeeded(logic.toFloat((latest.element as DragEvent).delta))
                    val scrollLogic = controller.scrollLogic
                    scrollLogic.dispatchDelta(
                        scrollLogic.toFloat(scope.scrollBy(1, scrollLogic.reverseOffset(scrollLogic.toOffset(delta))))
                    )
                    if ((latest.element as DragEvent).isEnd) {
                        val done = UnitValue.INSTANCE
                        return done
                    }
                    val events = controller.events
                    second = scope
                    first = latest
                    label = 1
                    awaited = CoroutineHelpers.scoped(EventAwaiter(events, null, 0), this)
                    if (awaited === outcome) {
                        return outcome
                    }
                    ref = latest
                }
                // Tracks velocity for each drag event and scrolls by its delta until the drag ends.
                while (true) {
                    ref.element = awaited
                    val event = latest.element as DragEvent
                    val tracker = controller.velocityTracker
                    val time = event.time
                    val position = event.delta
                    (tracker.xTracker as AxisTracker).addDataPoint(Float.fromBits((position shr 32).toInt()), time)
                    (tracker.yTracker as AxisTracker).addDataPoint(Float.fromBits((position and 0xffffffffL).toInt()), time)
                    val pending = DragController.pollEvent(controller.events)
                    if (pending != null) {
                        val pendingTracker = controller.velocityTracker
                        val pendingTime = pending.time
                        val pendingPosition = pending.delta
                        (pendingTracker.xTracker as AxisTracker).addDataPoint(
                            Float.fromBits((pendingPosition shr 32).toInt()), pendingTime
                        )
                        (pendingTracker.yTracker as AxisTracker).addDataPoint(
                            Float.fromBits((pendingPosition and 0xffffffffL).toInt()), pendingTime
                        )
                        // Merging one queued event into the latest means two events waiting
                        // together produce a single scroll below, while both still feed the
                        // velocity trackers.
                        latest.element = (latest.element as DragEvent).merge(pending)
                    }
                    val delta = logic.reverseIfNeeded(logic.toFloat((latest.element as DragEvent).delta))
                    val scrollLogic = controller.scrollLogic
                    scrollLogic.dispatchDelta(
                        scrollLogic.toFloat(scope.scrollBy(1, scrollLogic.reverseOffset(scrollLogic.toOffset(delta))))
                    )
                    // The loop ends only when the latest event, possibly merged, is an end event.
                    // Otherwise it awaits the next event, and a suspension returns with label 1
                    // set.
                    if ((latest.element as DragEvent).isEnd) {
                        break
                    }
                    val events = controller.events
                    second = scope
                    first = latest
                    label = 1
                    awaited = CoroutineHelpers.scoped(EventAwaiter(events, null, 0), this)
                    if (awaited === outcome) {
                        return outcome
                    }
                    ref = latest
                }
                outcome = UnitValue.INSTANCE
                return outcome
            }
        }
    }
}
