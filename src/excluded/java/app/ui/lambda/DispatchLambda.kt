/*
 * Packs many small callbacks into one two-argument function object: the `kind` fixed at
 * construction selects a branch of `invoke`, and `target` holds the one captured value that branch
 * casts and uses. Most branches are composable bodies that take a Composer and a changed-flag Int,
 * then either emit UI or skip to the end of their group. Others listen for snapshot changes: they
 * scan a changed set under the target's lock and send signals or resume a waiter, some of this
 * outside the lock. The rest handle text search, rectangle tests, coroutine-context checks, saving
 * lists and selection menus. Arguments are cast without checks, so each caller must pass the types
 * its kind expects.
 */
package app.ui.lambda

import android.app.RemoteAction
import android.content.Context
import android.graphics.RectF
import android.view.textclassifier.TextClassification
import app.models.Assignee
import app.models.InboxCounts
import app.models.LabeledItem
import app.models.PulseCardModel
import app.models.PulseCounts
import app.models.PulseRowModel
import app.models.VisitorDetail
import app.ui.details.DetailRows
import app.ui.details.FolderClickAction
import app.ui.format.DateFormats
import app.ui.groups.GroupedStrings
import app.ui.headers.SectionHeaders
import app.ui.pulse.PulseCards
import app.ui.pulse.PulseRows
import app.ui.singletons.ComposableSlots
import callbacks.CapturingCallback
import channels.SignalChannel
import collection.MutableFlatSet
import com.dalrenia.android.R
import com.google.crypto.tink.shaded.protobuf.e1_2
import content.SlotContent
import coroutines.ChildHandle
import coroutines.CoroutineJob
import coroutines.JobKeys
import coroutines.JobState
import dispatch.RememberDispatcher
import flow.CheckedCollector
import geometry.Point
import graphics.ColorConstants
import graphics.GraphicsConversions
import graphics.SolidFill
import icons.IconCache
import input.PointerChange
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import labels.LabelSource
import layout.Arrangements
import layout.ColumnPolicies
import layout.Paddings
import layout.Sizing
import material.ColorLocals
import material.ColorPalette
import material.IconViews
import material.IndicatorState
import material.MaterialParts
import material.TextViews
import menus.ContextMenuBuilder
import node.NodeSetters
import observation.DeferredCallback
import pathdata.PathCommands
import regions.RectQuery
import resources.FolderIcons
import resources.PulseIcons
import resources.StringResources
import app.signin.Composer
import runtime.ComposerOps
import runtime.ComposerSentinels
import runtime.NodeCallback
import runtime.RecomposeDriver
import runtime.RecomposeScope
import runtime.RecomposerState
import runtime.RememberedHolder
import runtime.RuntimeErrors
import runtime.SnapshotChangeFlow
import runtime.StateChangeAwaiter
import saving.SaveScope
import scoping.ScopedCoroutine
import selection.SelectionController
import selection.SelectionLookup
import selection.SelectionMenus
import selection.SelectionRegistry
import selection.SelectionState
import snapshot.ChangeObserver
import snapshot.ObservedState
import styledtext.StyledString
import styledtext.TextSpan
import text.DragTracker
import text.HandleContent
import text.HandleViews
import textactions.ClassificationUi
import tracking.TrackedSet
import ui.Alignments
import ui.BaseModifier
import ui.ModifierMaterializer
import vector.VectorImageBuilder

/**
 * 统一的函数式接口实现类。
 *
 * 通过 [kind] 区分不同的函数实现，[target] 保存各实现捕获的对象。
 */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val target: Any?
) : (Any?, Any?) -> Any? {

    /**
     * The arity argument is dropped; only kind and target are kept, so this form behaves exactly
     * like the primary constructor.
     */
    constructor(arity: Int, kind: Int, target: Any?) : this(kind, target)

    /**
     * Used by kind 27: target is the slot content and p1 the Composer, while p2, the caller's
     * changed flags, is ignored in favour of a value computed from 1.
     */
    private fun renderSlotContent(p1: Any?, p2: Any?): Any? {
        val content = target as SlotContent
        val composer = p1 as Composer
        content.render(ComposerOps.updateChangedFlags(1), composer)
        return Unit
    }

    /**
     * Used by kind 28: target is a shared LongRef, so the caller that created it can read the last
     * position after the callback returns.
     */
    private fun capturePointer(p1: Any?, p2: Any?): Any? {
        val lastPosition = target as Ref.LongRef
        val change = p1 as PointerChange
        val point = p2 as Point
        // The change is consumed before the position is stored.
        change.consume()
        // Only the packed long form of the point is kept, which overwrites any earlier position.
        lastPosition.element = point.packed
        return Unit
    }

    /**
     * 核心入口：两个参数的调用。
     * 根据 [kind] 的不同，执行不同的逻辑。
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The kind values are fixed when the object is built; any kind not listed, including every
        // value above 28, falls through to the selection-menu branch at the end.
        when (kind) {
            0 -> {
                val input = p1 as CharSequence
                val obj = target as CharArray // 内部通过目标对象存储参数

                // p2 is the start index and must be an Int, or the cast fails. Example: input
                // "a,b;c", target [',', ';'], start 2 gives Pair(3, 1).
                val index = (p2 as Int)
                // 核心逻辑：从指定索引开始，查找集合中是否包含指定字符（忽略大小写为 false）
                val firstIndex = input.indexOfAny(obj, index, false)

                // The result pairs the match index with a length of 1, because each match is
                // exactly one character from the target array.
                return if (firstIndex >= 0) {
                    Pair(Integer.valueOf(firstIndex), Integer.valueOf(1)) // 找到了，返回元组
                } else {
                    null // 没找到，返回 null
                }
            }
            1 -> {
                // p1 is unused here; only p2, the object being processed, matters.
                val dispatcher = target as RememberDispatcher
                // The three type checks are independent, so an object that is several of these
                // types gets every matching treatment, in this order.
                if (p2 is NodeCallback) {
                    var callbacks = dispatcher.nodeCallbacks
                    // The callback set is created lazily on the first NodeCallback and stored back
                    // on the dispatcher, so later calls reuse it.
                    if (callbacks == null) {
                        callbacks = MutableFlatSet()
                        dispatcher.nodeCallbacks = callbacks
                    }
                    // The callback goes into both the set and the queue.
                    callbacks.insert(p2)
                    dispatcher.callbackQueue.add(p2)
                }
                if (p2 is RememberedHolder) {
                    dispatcher.forget(p2)
                }
                if (p2 is RecomposeScope) {
                    p2.release()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    throw NullPointerException()
                }
                composer.skipToGroupEnd()
                return Unit
            }
            3 -> {
                // Kind 3 is a change listener: p1 is the set of changed objects; p2 is unused.
                val awaiter = target as StateChangeAwaiter
                val changes = p1 as Set<*>

                // Both scans and the clear of waiters run inside one lock, so no waiter can be
                // added between being signalled and being cleared.
                synchronized(awaiter.lock) {
                    val observed = awaiter.observed
                    // One callback object is built per call and bound to this change set and
                    // awaiter; it is then invoked once for each element of the observed set.
                    val onObserved = CapturingCallback(3, changes, awaiter)
                    // 按元数据逐组扫描已占用的槽位
                    val observedElements = observed.elements
                    val observedMetadata = observed.metadata
                    // Metadata holds one byte per slot, eight slots per Long; a size below 2 makes
                    // observedLast negative and the whole scan is skipped.
                    val observedLast = observedMetadata.size - 2
                    if (observedLast >= 0) {
                        var i = 0
                        while (true) {
                            var slot = observedMetadata[i]
                            // A group is skipped only when every one of its eight bytes has the
                            // high bit set and the low bit clear, so only groups that may hold an
                            // element are walked byte by byte.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Count is 8 for every group before the last and 7 for the last
                                // one. Example: 3 metadata words give observedLast 1, so group 0
                                // scans 8 slots and group 1 scans 7.
                                val count = 8 - ((i - observedLast).inv() ushr 31)
                                for (j in 0 until count) {
                                    // A byte below 0x80 marks a filled slot; only those elements
                                    // are passed on. Shifting right by 8 brings the next slot's
                                    // byte into the low position.
                                    if ((slot and 0xffL) < 0x80L) {
                                        onObserved.invoke(observedElements[(i shl 3) + j])
                                    }
                                    slot = slot shr 8
                                }
                                // A shorter count only happens on the last group, so the scan ends
                                // there.
                                if (count != 8) {
                                    break
                                }
                            }
                            // Also stops after the last group when it was skipped by the group
                            // test.
                            if (i == observedLast) {
                                break
                            }
                            i++
                        }
                    }

                    // 唤醒所有等待者
                    val waiters = awaiter.waiters
                    val waiterElements = waiters.elements
                    val waiterMetadata = waiters.metadata
                    val waiterLast = waiterMetadata.size - 2
                    if (waiterLast >= 0) {
                        var i = 0
                        while (true) {
                            var slot = waiterMetadata[i]
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                val count = 8 - ((i - waiterLast).inv() ushr 31)
                                for (j in 0 until count) {
                                    // Each filled slot is a SignalChannel; trySend does not
                                    // suspend, so signalling can happen while the lock is held.
                                    if ((slot and 0xffL) < 0x80L) {
                                        (waiterElements[(i shl 3) + j] as SignalChannel).trySend(Unit)
                                    }
                                    slot = slot shr 8
                                }
                                if (count != 8) {
                                    break
                                }
                            }
                            if (i == waiterLast) {
                                break
                            }
                            i++
                        }
                    }
                    // Waiters are signalled only once; each has to register again to hear about a
                    // later change.
                    awaiter.waiters.clear()
                }
                return Unit
            }
            4 -> {
                val driver = target as RecomposeDriver
                val changes = p1 as Set<*>

                // Kind 4 feeds changed objects into the driver's pending invalidations; the block
                // returns the awaiter to resume, or null.
                val awaiter = synchronized(driver.stateLock) {
                    // Changes are recorded only when the driver's state is at least Idle; in any
                    // lower state they are dropped and nothing is resumed.
                    if (driver.state.value >= RecomposerState.Idle) {
                        val invalidations = driver.snapshotInvalidations
                        // A TrackedSet is read through its backing hash table with the same group
                        // scan used by kind 3, which avoids an iterator; any other Set is iterated
                        // normally.
                        if (changes is TrackedSet) {
                            val backing = changes.backing
                            val elements = backing.elements
                            val metadata = backing.metadata
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var i = 0
                                while (true) {
                                    var slot = metadata[i]
                                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                        val count = 8 - ((i - lastIndex).inv() ushr 31)
                                        for (j in 0 until count) {
                                            if ((slot and 0xffL) < 0x80L) {
                                                val element = elements[(i shl 3) + j]
                                                // An ObservedState is kept only if isReadIn(1) is
                                                // true; every other kind of element is always added.
                                                if (element !is ObservedState || element.isReadIn(1)) {
                                                    invalidations.add(element)
                                                }
                                            }
                                            slot = slot shr 8
                                        }
                                        if (count != 8) {
                                            break
                                        }
                                    }
                                    if (i == lastIndex) {
                                        break
                                    }
                                    i++
                                }
                            }
                        } else {
                            // Same filter as the TrackedSet path, written as a skip-and-continue.
                            for (element in changes) {
                                if (element is ObservedState && !element.isReadIn(1)) {
                                    continue
                                }
                                invalidations.add(element)
                            }
                        }
                        // Reads the awaiter to resume while the lock is still held, so it matches
                        // the invalidations just added.
                        driver.pendingAwaiterLocked()
                    } else {
                        null
                    }
                }

                // 在锁外唤醒等待者
                awaiter?.resume(Unit)

                return Unit
            }
            5 -> {
                val changeFlow = target as SnapshotChangeFlow
                val changes = p1 as Set<*>

                var changed: SignalChannel? = null

                // Kind 5 decides under the lock whether the flow's changes channel should fire,
                // then sends after the lock is released.
                synchronized(changeFlow.lock) {
                    val tracked = changeFlow.trackedStates
                    // When no tracked set exists, only the single trackedState is checked against
                    // the changes.
                    if (tracked == null) {
                        if (changes.contains(changeFlow.trackedState)) {
                            changed = changeFlow.changes
                        }
                    } else {
                        val elements = tracked.elements
                        val metadata = tracked.metadata
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var i = 0
                            scan@ while (true) {
                                var slot = metadata[i]
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    val count = 8 - ((i - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // The scan stops at the first tracked element that appears
                                        // in changes; one match is enough to signal.
                                        if ((slot and 0xffL) < 0x80L && changes.contains(elements[(i shl 3) + j])) {
                                            changed = changeFlow.changes
                                            break@scan
                                        }
                                        slot = slot shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (i == lastIndex) {
                                    break
                                }
                                i++
                            }
                        }
                    }
                }

                // At most one signal is sent per call, however many tracked objects changed.
                changed?.trySend(Unit)

                return Unit
            }
            6 -> {
                // Kind 6 adapts a one-argument function: p2 is ignored and the callback's result
                // is discarded.
                val callback = target as (Any?) -> Any?

                callback.invoke(p1)
                return Unit
            }
            7 -> {
                val query = target as RectQuery
                val first = GraphicsConversions.toBounds(p1 as RectF)
                val second = GraphicsConversions.toBounds(p2 as RectF)
                // Both RectF values are first converted into bounds. Mode 16 asks only whether the
                // two overlap; any other mode asks whether the centre of the first lies inside the
                // second.
                val matches = when (query.mode) {
                    // Example: first (0,0,10,10) and second (5,5,20,20) overlap under mode 16, but
                    // under another mode the first's centre (5,5) on the second's edge decides the
                    // result.
                    16 -> first.overlaps(second)
                    else -> second.contains(first.center())
                }
                return matches
            }
            // Acts as a filter: p2, a Long id, comes back unchanged when the registry reports a
            // selection for it, and null otherwise; p1 is unused.
            8 -> return if (SelectionLookup.hasSelection(target as SelectionRegistry, (p2 as Long).toLong())) p2 else null
            9 -> {
                HandleViews.render(target as SelectionState, p1 as Composer, ComposerOps.updateChangedFlags(1))
                return Unit
            }
            10 -> {
                // Only p2 is used; p1 is ignored and the drag tracker receives the point in packed
                // long form.
                val type = (p2 as Point).packed

                (target as DragTracker).onDrag(type)
                return Unit
            }
            11 -> {
                (target as HandleContent).render(ComposerOps.updateChangedFlags(1), p1 as Composer)
                return Unit
            }
            12 -> {
                // Kind 12 is a fold step over the emitting coroutine's context: p1 is the running
                // count and p2 the current element, which is compared with the element stored
                // under the same key in collectContext.
                val block = target as CheckedCollector

                val count = p1 as Int

                val element = p2 as CoroutineContext.Element
                val key = element.key
                val registeredService = block.collectContext[key]

                // The Job key gets special handling because emission may come from a scoped child
                // of the collecting job rather than from that job itself.
                if (key === JobKeys.JOB) {
                    val currentCall = registeredService as CoroutineJob?
                    var ancestor = element as CoroutineJob?
                    var closestAncestor: CoroutineJob? = null

                    // 沿父级链向上查找，跳过中间的作用域协程
                    while (ancestor != null) {
                        // The walk stops at the collecting job or at the first ancestor that is
                        // not a ScopedCoroutine; scoped coroutines are passed through via their
                        // parent handle.
                        if (ancestor === currentCall || ancestor !is ScopedCoroutine) {
                            closestAncestor = ancestor
                            break
                        }
                        // A missing parent handle ends the chain with null, which passes the check
                        // only when the collect context has no Job either.
                        val handle = JobState.PARENT_HANDLE.get(ancestor) as ChildHandle?
                        ancestor = handle?.parent
                    }

                    // Throws IllegalStateException when the nearest non-scoped ancestor is a
                    // different job.
                    check(closestAncestor === currentCall) {
                        "Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $closestAncestor, expected child of $currentCall.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    }

                    // The Job counts toward the total only when the collect context has one, so
                    // the count stays comparable with the size of that context.
                    return if (currentCall != null) count + 1 else count
                }

                // Any element not identical to the stored one returns Integer.MIN_VALUE, so the
                // total stays far negative even after later steps each add 1.
                return if (element !== registeredService) Integer.MIN_VALUE else count + 1
            }
            13 -> {
                val state = target as IndicatorState
                val composer = p1 as Composer
                val changed = p2 as Int
                // Bit 0 of changed and whether its low two bits equal 2 decide between emitting
                // and skipping; kinds 17 to 20, 23 and 26 use the same test.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    MaterialParts.indicator(state, null, ComposableSlots.indicatorContent, composer, 390)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                val view = target as LabelSource
                val currentCount = p1 as Composer
                // The label is read inside its own replaceable group, which is closed before the
                // value is returned.
                currentCount.startReplaceableGroup(666084174)
                val content = view.label
                currentCount.end(false)
                return content
            }
            15 -> {
                // Kinds 15 and 16 return whatever the content helper produces instead of Unit, so
                // the caller receives that value.
                val classification = target as TextClassification
                val composer = p1 as Composer
                return ClassificationUi.classificationContent(classification, composer)
            }
            16 -> {
                val action = target as RemoteAction
                val composer = p1 as Composer
                return ClassificationUi.remoteActionContent(action, composer)
            }
            17 -> {
                val assignee = target as Assignee
                val composer = p1 as Composer
                val changed = p2 as Int
                // The assignee's name fills the conv_assign_to format string; the remaining text
                // arguments are left at their default-like values.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextViews.text(
                        StringResources.format(R.string.conv_assign_to, arrayOf<Any?>(assignee.name), composer),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            18 -> {
                val palette = target as ColorPalette
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // 首次使用时构建并缓存复制图标
                    var icon = IconCache.contentCopy
                    // The icon is built once and stored in IconCache.contentCopy; every later call
                    // reuses the cached image.
                    if (icon == null) {
                        val builder = VectorImageBuilder("Outlined.ContentCopy", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = SolidFill(ColorConstants.DEFAULT_ICON_FILL)
                        val path = PathCommands(8)
                        path.moveTo(16.0f, 1.0f)
                        path.lineTo(4.0f, 1.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(14.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.lineTo(4.0f, 3.0f)
                        path.horizontalLineToRelative(12.0f)
                        path.lineTo(16.0f, 1.0f)
                        path.close()
                        path.moveTo(19.0f, 5.0f)
                        path.lineTo(8.0f, 5.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(14.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(11.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(21.0f, 7.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.close()
                        path.moveTo(19.0f, 21.0f)
                        path.lineTo(8.0f, 21.0f)
                        path.lineTo(8.0f, 7.0f)
                        path.horizontalLineToRelative(11.0f)
                        path.verticalLineToRelative(14.0f)
                        path.close()
                        VectorImageBuilder.addPath(builder, path.nodes, fill)
                        icon = builder.build()
                        IconCache.contentCopy = icon
                    }
                    val description = StringResources.get(R.string.image_insight_copy, composer)
                    val tint = palette.iconTint
                    // The icon is drawn at 14 in size and tinted from the palette captured as
                    // target.
                    IconViews.icon(icon, description, Sizing.size(BaseModifier.INSTANCE, 14.0f), tint, composer, 384, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            19 -> {
                val visitor = target as VisitorDetail
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    DetailRows.row(StringResources.get(R.string.visitor_field_display_name, composer), visitor.displayName, composer, 0)
                    val nameLabel = StringResources.get(R.string.visitor_field_name, composer)
                    val name = visitor.name
                    // The name row is given null when the name is missing or identical to the
                    // display name, so the same value is not shown twice.
                    DetailRows.row(nameLabel, if (name == null || name == visitor.displayName) null else name, composer, 0)
                    DetailRows.row(StringResources.get(R.string.visitor_field_email, composer), visitor.email, composer, 0)
                    val locationLabel = StringResources.get(R.string.visitor_field_location, composer)
                    val city = visitor.city
                    // Blank city or country values are dropped before joining. Example: city
                    // "Lyon" with country "France" gives "Lyon, France"; a blank city gives
                    // "France"; both blank gives an empty string, which becomes null.
                    val cityPart = if (city.isNullOrBlank()) null else city
                    val country = visitor.country
                    val location = listOfNotNull(cityPart, if (country.isNullOrBlank()) null else country).joinToString(", ")
                    DetailRows.row(locationLabel, if (location.isEmpty()) null else location, composer, 0)
                    val deviceLabel = StringResources.get(R.string.visitor_field_device, composer)
                    val rawDevice = visitor.device
                    // 已知设备类型使用本地化文字，其余首字母大写显示
                    val device: String? = if (rawDevice != null) {
                        // Matching is done on the lowercased value, so "Desktop" and "DESKTOP"
                        // both use the localized desktop string.
                        when (rawDevice.lowercase()) {
                            "desktop" -> GroupedStrings.stringInGroup(composer, 1995194436, R.string.visitor_device_desktop, composer, false)
                            "tablet" -> GroupedStrings.stringInGroup(composer, 1995198499, R.string.visitor_device_tablet, composer, false)
                            "mobile" -> GroupedStrings.stringInGroup(composer, 1995196483, R.string.visitor_device_mobile, composer, false)
                            else -> {
                                // The unknown-device branch still opens and closes a group under
                                // its own key, so every branch records a distinct group. Example:
                                // "watch" is shown as "Watch".
                                composer.startReplaceableGroup(1995200728)
                                composer.end(false)
                                rawDevice.replaceFirstChar { it.uppercase() }
                            }
                        }
                    } else {
                        // A null device also records its own empty group before passing null to
                        // the row.
                        composer.startReplaceableGroup(1721462216)
                        composer.end(false)
                        null
                    }
                    DetailRows.row(deviceLabel, device, composer, 0)
                    DetailRows.row(StringResources.get(R.string.visitor_field_browser, composer), visitor.browser, composer, 0)
                    DetailRows.row(StringResources.get(R.string.visitor_field_system, composer), visitor.system, composer, 0)
                    DetailRows.row(StringResources.get(R.string.visitor_field_language, composer), visitor.language, composer, 0)
                    val firstSeenLabel = StringResources.get(R.string.visitor_field_first_seen, composer)
                    // Both dates go through the shared date formatter before display.
                    DetailRows.row(firstSeenLabel, DateFormats.format(visitor.firstSeen), composer, 0)
                    DetailRows.row(StringResources.get(R.string.visitor_field_last_seen, composer), DateFormats.format(visitor.lastSeen), composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            20 -> {
                // Target may be null; the header then gets a null starred count instead of
                // failing.
                val counts = target as InboxCounts?
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = StringResources.get(R.string.inbox_starred, composer)
                    SectionHeaders.header(title, counts?.starred, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            21 -> {
                val save = target as (Any?, Any?) -> Any?
                val scope = p1 as SaveScope
                // Kind 21 runs the wrapped save function, then checks the list it returns; p1 must
                // be a SaveScope.
                val list = save.invoke(scope, p2) as List<*>
                val size = list.size
                for (index in 0 until size) {
                    val item = list[index]
                    // Null items are always accepted, and when the scope has no registry no item
                    // is checked at all.
                    if (item != null) {
                        val registry = scope.registry
                        // The first item that cannot be saved stops the save with its index in the
                        // message; items after it are not checked.
                        if (registry != null && !registry.canBeSaved(item)) {
                            throw IllegalArgumentException("item at index $index can't be saved: $item")
                        }
                    }
                }
                // An empty list is saved as null; otherwise a new ArrayList copy is returned.
                // Example: [] gives null, while [a, b] gives a new two-item list.
                return if (list.isNotEmpty()) ArrayList(list) else null
            }
            22 -> {
                PulseCards.card(target as PulseCardModel, p1 as Composer, ComposerOps.updateChangedFlags(1))
                return Unit
            }
            23 -> {
                val counts = target as PulseCounts
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = BaseModifier.INSTANCE
                    // 纵向布局节点：手动发出节点并设置测量策略、局部值与修饰符
                    val measurePolicy = ColumnPolicies.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0)
                    // The key hash, current locals and materialized modifier are all read before
                    // the node is started, then set on the node below.
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val constructor = NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    // A new node is created only while inserting; otherwise the existing node is
                    // reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Setters are applied in this order; reconcileNode is called between the key
                    // hash and the modifier.
                    ComposerOps.setValue(composer, measurePolicy, NodeSetters.SET_MEASURE_POLICY)
                    ComposerOps.setValue(composer, locals, NodeSetters.SET_LOCALS)
                    ComposerOps.setValue(composer, keyHash, NodeSetters.SET_KEY_HASH)
                    ComposerOps.reconcileNode(composer, NodeSetters.APPLY_ON_INSERT)
                    ComposerOps.setValue(composer, materialized, NodeSetters.SET_MODIFIER)

                    val openIcon = FolderIcons.open()
                    val openLabel = StringResources.get(R.string.pulse_folder_open, composer)
                    val openCount = counts.open
                    // Each row reads the next remembered slot in turn, so the three rows must keep
                    // this order or their click actions would be swapped.
                    var openAction = composer.rememberedValue()
                    val empty = ComposerSentinels.EMPTY
                    // The action is created only on the first pass, when the slot still holds the
                    // EMPTY sentinel; later passes reuse the stored instance.
                    if (openAction === empty) {
                        openAction = FolderClickAction(8)
                        composer.updateRememberedValue(openAction)
                    }
                    PulseRows.folderRow(openIcon, openLabel, openCount, openAction as () -> Unit, composer, 3072)

                    val indent = 54.0f
                    // The divider is indented 54 on the start side only, and both dividers use
                    // this same indent.
                    val dividerModifier = Paddings.padding(modifier, indent, 0.0f, 0.0f, 0.0f, 14)
                    val colorsLocal = ColorLocals.LOCAL_COLORS
                    MaterialParts.divider(dividerModifier, 0.0f, (composer.consume(colorsLocal) as ColorPalette).dividerColor, composer, 6, 2)

                    // 首次使用时构建并缓存“未分配”图标
                    var unassignedIcon = PulseIcons.personOff
                    // The person-off icon is built once and stored in PulseIcons.personOff for
                    // reuse.
                    if (unassignedIcon == null) {
                        val builder = VectorImageBuilder("Outlined.PersonOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = SolidFill(ColorConstants.DEFAULT_ICON_FILL)
                        val path = PathCommands(8)
                        path.moveTo(20.0f, 17.17f)
                        path.lineToRelative(-3.37f, -3.38f)
                        path.curveToRelative(0.64f, 0.22f, 1.23f, 0.48f, 1.77f, 0.76f)
                        path.curveTo(19.37f, 15.06f, 19.98f, 16.07f, 20.0f, 17.17f)
                        path.close()
                        path.moveTo(21.19f, 21.19f)
                        path.lineToRelative(-1.41f, 1.41f)
                        path.lineTo(17.17f, 20.0f)
                        path.horizontalLineTo(4.0f)
                        path.verticalLineToRelative(-2.78f)
                        path.curveToRelative(0.0f, -1.12f, 0.61f, -2.15f, 1.61f, -2.66f)
                        path.curveToRelative(1.29f, -0.66f, 2.87f, -1.22f, 4.67f, -1.45f)
                        path.lineTo(1.39f, 4.22f)
                        path.lineToRelative(1.41f, -1.41f)
                        path.lineTo(21.19f, 21.19f)
                        path.close()
                        path.moveTo(15.17f, 18.0f)
                        path.lineToRelative(-3.0f, -3.0f)
                        path.curveToRelative(-0.06f, 0.0f, -0.11f, 0.0f, -0.17f, 0.0f)
                        path.curveToRelative(-2.37f, 0.0f, -4.29f, 0.73f, -5.48f, 1.34f)
                        path.curveTo(6.2f, 16.5f, 6.0f, 16.84f, 6.0f, 17.22f)
                        path.verticalLineTo(18.0f)
                        path.horizontalLineTo(15.17f)
                        path.close()
                        path.moveTo(12.0f, 6.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
                        path.curveToRelative(0.0f, 0.86f, -0.54f, 1.59f, -1.3f, 1.87f)
                        path.lineToRelative(1.48f, 1.48f)
                        path.curveTo(15.28f, 10.64f, 16.0f, 9.4f, 16.0f, 8.0f)
                        path.curveToRelative(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f)
                        path.curveToRelative(-1.4f, 0.0f, -2.64f, 0.72f, -3.35f, 1.82f)
                        path.lineToRelative(1.48f, 1.48f)
                        path.curveTo(10.41f, 6.54f, 11.14f, 6.0f, 12.0f, 6.0f)
                        path.close()
                        VectorImageBuilder.addPath(builder, path.nodes, fill)
                        unassignedIcon = builder.build()
                        PulseIcons.personOff = unassignedIcon
                    }
                    val unassignedLabel = StringResources.get(R.string.pulse_folder_unassigned, composer)
                    val unassignedCount = counts.unassigned
                    var unassignedAction = composer.rememberedValue()
                    if (unassignedAction === empty) {
                        unassignedAction = FolderClickAction(9)
                        composer.updateRememberedValue(unassignedAction)
                    }
                    PulseRows.folderRow(unassignedIcon, unassignedLabel, unassignedCount, unassignedAction as () -> Unit, composer, 3072)
                    MaterialParts.divider(
                        Paddings.padding(modifier, indent, 0.0f, 0.0f, 0.0f, 14),
                        0.0f,
                        (composer.consume(colorsLocal) as ColorPalette).dividerColor,
                        composer,
                        6,
                        2
                    )

                    val pendingIcon = PulseIcons.pending()
                    val pendingLabel = StringResources.get(R.string.pulse_folder_pending, composer)
                    val pendingCount = counts.pending
                    var pendingAction = composer.rememberedValue()
                    if (pendingAction === empty) {
                        pendingAction = FolderClickAction(10)
                        composer.updateRememberedValue(pendingAction)
                    }
                    PulseRows.folderRow(pendingIcon, pendingLabel, pendingCount, pendingAction as () -> Unit, composer, 3072)
                    // Ends the column node opened by startReusableNode above.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            24 -> {
                PulseRows.row(target as PulseRowModel, p1 as Composer, ComposerOps.updateChangedFlags(1))
                return Unit
            }
            25 -> {
                val observer = target as ChangeObserver
                val changes = p1 as Set<*>
                // Kind 25 merges a change set into the observer's pending value with
                // compare-and-set, so no lock is taken.
                val pending = observer.pendingChanges
                // 将本次变更合并进待处理集合，并用 CAS 提交
                while (true) {
                    val old = pending.get()
                    // Null becomes the new set itself, one set becomes a two-item list, and a list
                    // gets the new set appended. Example: pending A plus B gives [A, B]; then C
                    // gives [A, B, C].
                    val next: Collection<*> = if (old == null) {
                        changes
                    } else if (old is Set<*>) {
                        listOf(old, changes)
                    } else {
                        if (old !is List<*>) {
                            // Any other pending value is reported as an unexpected notification
                            // and then stops the call with a throw.
                            RuntimeErrors.fail("Unexpected notification")
                            throw e1_2(0)
                        }
                        old + listOf(changes)
                    }
                    // The same CAS is retried while pending still holds old; if another thread has
                    // changed it, the outer loop rebuilds next from the new value.
                    do {
                        if (pending.compareAndSet(old, next)) {
                            // After a successful publish, the scheduler gets one deferred callback
                            // for this observer, but only when drainChanges returns true.
                            if (observer.drainChanges()) {
                                observer.scheduler.invoke(DeferredCallback(2, observer))
                            }
                            return Unit
                        }
                    } while (pending.get() === old)
                }
            }
            26 -> {
                val item = target as LabeledItem
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    TextViews.text(item.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kinds 27 and 28 are handled by the helper methods above.
            27 -> return renderSlotContent(p1, p2)
            28 -> return capturePointer(p1, p2)
            else -> {
                // Default branch: p1 is the menu builder, p2 the Context, and target the selection
                // controller.
                val controller = target as SelectionController
                val menu = p1 as ContextMenuBuilder
                val context = p2 as Context
                // Without a current selection, both text and range are passed as null and the menu
                // is still built.
                val selection = controller.currentSelection()
                val text = if (selection != null) selection.first as StyledString? else null
                val range = if (selection != null) selection.second as TextSpan? else null
                // The callback passed last is another CapturingCallback bound to this controller
                // and context.
                SelectionMenus.addItems(
                    menu,
                    context,
                    false,
                    text,
                    range,
                    controller.menuOwner,
                    CapturingCallback(28, controller, context)
                )
                return Unit
            }
        }
    }
}
