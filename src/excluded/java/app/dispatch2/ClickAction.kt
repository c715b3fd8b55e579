/*
 * Bundles many small callbacks into one function object: the integer kind picks a branch in
 * invoke, which casts target and argument to the types that branch expects and returns either a
 * computed value or Unit. Branches cover unread counters, packed-set iteration, HTTP/2 stream and
 * settings handling, text field and selection state, clipboard and share intents, presence
 * updates, coroutine launches, composition slot lookup, enum descriptors and shape outlines. The
 * instance holds no state beyond its three constructor values, so a kind paired with the wrong
 * target or argument types fails with a ClassCastException only when invoked. Branch 4 queues a
 * new kind 5 instance, and the secondary constructor builds kind 27.
 */
package app.dispatch2

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.textclassifier.TextClassification
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize
import app.binding.ActionBinding
import app.channels.Outbox
import app.chat.handlers.AnnotationPipeline
import app.chat.handlers.AnnotationScope
import app.chat.handlers.DragHandle
import app.collection.PackedSet
import app.concurrent.AtomicCounter
import app.conversation.InboxFilters
import app.conversation.PresenceStatus
import app.conversation.PresenceStore
import app.counter.CounterConfig
import app.counter.CounterSource
import app.drawing.ShapeNode
import app.drawscope.NodeDrawScope
import app.events.EventHandler
import app.events.HandlerEvent
import app.inspection.CompositionInspector
import app.inspection.InspectionResult
import app.inspection.SlotLocation
import app.layout.Coordinates
import app.messaging.TextTask
import app.models.MessageAttachment
import app.models.Snippet
import app.position.PositionCalculator
import app.realtime.RealtimeConnection
import app.selection.SelectionController
import app.selection.Store
import app.selection.magnifierCenter
import app.settings.LogoutAction
import app.signin.ElementConsumer
import app.signin.NumericState
import app.signin.ObservableValue
import app.signin.PendingAction
import app.signin.WrappedValue
import app.slots.slotStart
import app.targets.ActionTarget
import app.tasks.SuspendAction
import app.textmenu.openTextClassification
import app.ui.compose.ActionContext
import app.ui.compose.ActionResult
import app.ui.compose.ActionState
import app.ui2.PendingAttachment
import app.util.CounterHolder
import app.util.groupPath
import app.util.roundOffset
import com.dalrenia.android.R
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.EnumSerializer
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okhttp3.internal.http2.Settings
import okhttp3.internal.platform.Platform
import ui.field.StateSuspendTask

/**
 * Every branch reads only kind, target and argument, so one instance can be invoked repeatedly;
 * branches that launch coroutines or post messages repeat those effects on each call.
 */
class ClickAction(val kind: Int, val target: Any?, val argument: Any?) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val inv = target as CounterSource
            UnreadCounter(inv, emptyMap(), argument as CounterConfig)
        }
        1 -> {
            val inv = target as CounterHolder
            val load = argument as PendingAction
            // The pending load runs only while the atomic counter reads exactly zero; any other
            // value turns the call into a no-op that still returns Unit.
            if ((inv.counter as AtomicCounter).get() == 0) load.invoke()
            Unit
        }
        2 -> {
            val inv = target as PackedSet
            val st = argument as ElementConsumer
            val keys = inv.elements; val meta = inv.metadata; val last = meta.size - 2
            // Each metadata word holds 8 control bytes; a byte below 0x80 marks an occupied slot
            if (last >= 0) {
                var i = 0
                scan@ while (true) {
                    var slot = meta[i]
                    if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                        // On every word before the last, i - last is negative, its inverse is
                        // non-negative and shifting right by 31 gives 0, so n = 8; on the last
                        // word (i == last) the inverse is -1, the shift gives 1, and n = 7.
                        val n = 8 - (i - last).inv().ushr(31)
                        // Slot j of word i maps to key index 8*i + j, so word 2, slot 3 reads
                        // keys[19]; shifting by 8 moves the next control byte into the low bits.
                        for (j in 0 until n) { if ((slot and 0xFFL) < 0x80L) st.consume(keys[(i shl 3) + j]); slot = slot shr 8 }
                        // n is below 8 only on the last word, so this ends the scan once that word
                        // has been consumed.
                        if (n != 8) break@scan
                    }
                    if (i == last) break@scan
                    i++
                }
            }
            Unit
        }
        3 -> {
            val c = target as Http2Connection
            val stream = argument as Http2Stream
            // A listener failure is logged and the stream is closed with PROTOCOL_ERROR; an
            // IOException from that close is swallowed so the failure does not spread further.
            try { c.listener.onStream(stream) } catch (e: IOException) { Platform.get().log("Http2Connection.Listener failure for ${c.connectionName}", 4, e); try { stream.close(ErrorCode.PROTOCOL_ERROR, e) } catch (_: IOException) {} }
            Unit
        }
        4 -> {
            val outer = target as Http2Connection.ReaderRunnable; val peer = argument as Settings; val changed = Ref.ObjectRef<Settings>(); val c = outer.connection as Http2Connection
            var windowDelta = 0L; var streams: Array<Http2Stream>? = null
            // The writer lock is taken before the connection lock, and the settings ack below
            // stays inside the writer lock, so the ack is written before any other frame that
            // depends on the new settings.
            synchronized(c.writer) { synchronized(c) {
                val previous = c.peerSettings; val merged = Settings(); merged.merge(previous); merged.merge(peer); changed.element = merged
                // The delta is the change in initial window size: moving from 65535 to 100000
                // gives 34465, which is later added to every open stream's send allowance.
                windowDelta = merged.initialWindowSize.toLong() - previous.initialWindowSize
                // Streams are copied into an array only when the window changed, so the loop after
                // the locks are released needs no access to the live map.
                if (windowDelta != 0L && !c.streams.isEmpty()) { streams = c.streams.values.toTypedArray() }
                c.peerSettings = changed.element
                // The listener is notified on the settings queue through kind 5 rather than here,
                // so user code does not run while both locks are held.
                c.settingsListenerQueue.execute("${c.connectionName} onSettings", block = ClickAction(5, c, changed) as () -> Unit) }
                try { c.writer.applyAndAckSettings(changed.element) }
                catch (e: IOException) { c.close(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e) }
            }
            // Each stream is adjusted under its own monitor, and waiters are woken only when the
            // window grew, since a shrink gives blocked writers nothing new to send.
            streams?.let { list -> for (stream in list) synchronized(stream) { stream.writeBytesMaximum += windowDelta; if (windowDelta > 0L) (stream as java.lang.Object).notifyAll() } }
            Unit
        }
        5 -> { val holder = target as Http2Connection; val changed = argument as Ref.ObjectRef<Settings>; holder.listener.onSettings(holder, changed.element); Unit }
        6 -> {
            val actionState = target as ObservableValue; val ctx = argument as ActionContext; val state = actionState.value as ActionState
            ActionResult(ctx, state, ActionBinding((ctx.holder.cache as CachedValue).value as ActionTarget, state))
        }
        // The state is replaced only when selection or composition differ, so a value whose only
        // change is its text leaves the state untouched.
        7 -> { val next = target as TextFieldValue; val c = argument as MutableState<TextFieldValue>; if (next.selection != c.value.selection || next.composition != c.value.composition) c.value = next; Unit }
        8 -> {
            var next = argument as AnnotatedString; val old = target as AnnotationPipeline?
            if (old != null) {
                val transforms = old.transforms
                val text: AnnotatedString?
                if (transforms.isEmpty()) text = old.text
                else { val scope = AnnotationScope(old.text); for (i2 in 0 until transforms.size) (transforms[i2] as (AnnotationScope) -> Any?).invoke(scope); text = scope.text }
                old.text = text
                // A null result leaves the incoming string as the return value; a non-null result
                // replaces it.
                if (text != null) next = text
            }
            next
        }
        9 -> { (target as Ref.ObjectRef<Any?>).element = (argument as () -> Any?).invoke(); Unit }
        10 -> { val rounded = roundOffset((target as PositionCalculator).positionIn((argument as () -> Any?).invoke() as Coordinates)); rounded }
        11 -> { val live = target as EventHandler; val next = argument as HandlerEvent; live.onEvent.invoke(next); Unit }
        12 -> { openTextClassification(target as Context, argument as TextClassification); Unit }
        13 -> { (target as (PendingAttachment) -> Any?).invoke(argument as PendingAttachment); Unit }
        14 -> { val context = target as Context; val text = argument as String
            val manager = (context.getSystemService("clipboard") as? ClipboardManager)
            // Without a clipboard service the user gets a failure toast and nothing is copied.
            if (manager == null) Toast.makeText(context, context.getString(R.string.image_copy_failed), 0).show()
            else { manager.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.image_insight_text_label), text))
                Toast.makeText(context, context.getString(R.string.image_copied), 0).show() }
            Unit
        }
        15 -> { val context = target as Context; val url = (argument as MessageAttachment).url
            val send = Intent("android.intent.action.SEND"); send.type = "text/plain"
            send.putExtra("android.intent.extra.TEXT", url)
            try { context.startActivity(Intent.createChooser(send, context.getString(R.string.image_viewer_share_chooser)).addFlags(268435456)) }
            catch (_: ActivityNotFoundException) {}
            Unit
        }
        16 -> { (target as (Snippet) -> Any?).invoke(argument as Snippet); Unit }
        17 -> { val callback = target as (Any?, Boolean) -> Any?; val filters = argument as InboxFilters
            // The stored enabled flag is negated, so each tap asks the callback to flip the filter
            // for its key.
            callback.invoke(filters.key, !filters.enabled); Unit }
        18 -> { val value = target as PresenceStatus
            val dialogVisible = argument as MutableState<Boolean>
            // The dialog closes and the local status changes before the server message is sent, so
            // the UI shows the new status without waiting for the connection.
            dialogVisible.value = false; PresenceStore.status.value = value
            val status = value.id
            RealtimeConnection.send(mapOf(Pair("type", "set_availability"), Pair("status", status)))
            PresenceStore.scope.launch(block = SuspendAction(value, null, 9)); Unit }
        19 -> { (target as (Int) -> Any?).invoke((argument as NumericState).read().toInt()); Unit }
        20 -> { val scope = target as CoroutineScope
            val text = argument as String
            scope.launch(block = TextTask(text, null)); Unit }
        21 -> { val scope = target as CoroutineScope
            val state = argument as MutableState<*>
            scope.launch(block = SuspendAction(state, null, 18)); Unit }
        22 -> { val scope = target as CoroutineScope
            val ctx = argument as Context
            scope.launch(block = LogoutAction(false, ctx, null)); Unit }
        23 -> { (target as Outbox).post(argument); Unit }
        24 -> {
            val inv = target as CompositionInspector; val state = argument; val composer = inv.composition
            val table = composer.slots; val reader = table.openReader()
            var location: SlotLocation? = null
            try {
                // Finds the group holding the state, either as its node or in one of its slots, directly or wrapped
                var group = 0
                match@ while (group < table.groupCount) {
                    if (reader.isNode(group)) {
                        val node = reader.node(group)
                        // A node match records a null slot, which separates it from matches found
                        // in one of the group's slots.
                        if (node === state || (node as? WrappedValue)?.wrapped === state) { location = SlotLocation(group, null); break@match }
                    }
                    val groups = reader.groups; val start = slotStart(groups, group); val next = group + 1
                    // Each group record spans five ints; the slot count is the next group's fifth
                    // field minus this group's slot start, or slotsSize minus start for the final
                    // group, so a start of 10 and a next value of 14 gives 4 slots.
                    val count = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - start
                    for (slot in 0 until count) {
                        val value = reader.slotAt(group, slot)
                        if (value === state || (value as? WrappedValue)?.wrapped === state) { location = SlotLocation(group, slot); break@match }
                    }
                    group = next
                }
            } finally { reader.close() }
            val keys = if (location != null) {
                val pathReader = table.openReader()
                val path = try { groupPath(pathReader, location.group, location.slot) } finally { pathReader.close() }
                path + composer.extraGroups()
            } else emptyList()
            InspectionResult(keys, composer.tag)
        }
        25 -> {
            val inv = target as EnumSerializer<*>; val serialName = argument as String; val entries = inv.values
            // Elements are added in the order of the serializer's values array, each passing false
            // as its optional flag.
            EnumDescriptor(serialName, entries.size).also { d -> for (entry in entries) d.addElement(entry.name, false) }
        }
        26 -> {
            val inv = target as SelectionController
            val size = (argument as MutableState<*>).value as IntSize
            val selection = inv.selection
            val off = if (selection != null) {
                when (inv.draggingHandle) {
                    null -> Offset.Unspecified
                    DragHandle.SelectionStart -> magnifierCenter(inv, size, selection.start)
                    DragHandle.SelectionEnd -> magnifierCenter(inv, size, selection.end)
                    // Dragging the cursor handle is rejected outright, because this controller
                    // only tracks selection start and end.
                    DragHandle.Cursor -> throw IllegalStateException("SelectionContainer does not support cursor")
                }
            } else Offset.Unspecified
            off
        }
        27 -> {
            val s = target as CoroutineScope; val bl = argument as suspend () -> Unit
            s.launch(start = CoroutineStart.UNDISPATCHED, block = StateSuspendTask(bl, null)); Unit
        }
        28 -> {
            val inv = target as Store; val size = (argument as MutableState<*>).value as IntSize
            run center@{
                val dragPosition = inv.dragPosition ?: return@center Offset.Unspecified
                val text = inv.transformedText
                if (text == null || text.text.length == 0) return@center Offset.Unspecified
                // Both the cursor and the start handle read the selection start; only the end
                // handle reads the selection end.
                val cmBox = when (inv.draggingHandle.value as DragHandle?) {
                    DragHandle.Cursor, DragHandle.SelectionStart -> inv.value.selection.start
                    DragHandle.SelectionEnd -> inv.value.selection.end
                    null -> return@center Offset.Unspecified
                }
                val layoutProxy = (inv.fieldState ?: return@center Offset.Unspecified).layoutResult ?: return@center Offset.Unspecified
                val handle = (inv.fieldState ?: return@center Offset.Unspecified).textDelegate.text ?: return@center Offset.Unspecified
                // The original offset is mapped into the transformed text and clamped to its
                // length, so an offset past the end still selects the last line.
                val interval = inv.offsetMapping.originalToTransformed(cmBox).coerceIn(0, handle.text.length)
                // The high 32 bits of the packed layout position hold the x coordinate as float
                // bits.
                val line = Float.fromBits((layoutProxy.translateToLayout(dragPosition).packedValue shr 32).toInt())
                val lay = layoutProxy.result; val paragraphs = lay.multiParagraph; val lineNo = paragraphs.getLineForOffset(interval)
                val minH = lay.getLineLeft(lineNo); val maxH = lay.getLineRight(lineNo); val coerced = line.coerceIn(minOf(minH, maxH), maxOf(minH, maxH))
                // The magnifier hides once the drag strays more than half its width past the line:
                // a line spanning 10 to 200 with drag x 260 gives coerced 200, and a width of 100
                // hides it (60 > 50), while a width of 140 shows it at x 200.
                if (size == IntSize.Zero || !(abs(line - coerced) > size.width / 2)) {
                    val top = paragraphs.getLineTop(lineNo)
                    val centerY = (paragraphs.getLineBottom(lineNo) - top) / 2 + top
                    // x goes into the high 32 bits and y into the low 32 bits, which matches the
                    // layout Offset reads its packed value from.
                    Offset((coerced.toRawBits().toLong() shl 32) or (centerY.toRawBits().toLong() and 4294967295L))
                } else Offset.Unspecified
            }
        }
        else -> {
            val inv = target as ShapeNode; val scope = argument as NodeDrawScope
            // The outline is rebuilt from the current draw size and layout direction on every
            // invocation.
            inv.outline = inv.shape.createOutline(scope.drawScope.size, scope.layoutDirection, scope); Unit
        }
    }

    /**
     * Builds a kind 27 instance, whose block starts undispatched and so runs on the calling thread
     * until its first suspension.
     */
    constructor(scope: CoroutineScope, block: suspend () -> Unit) : this(27, scope, block)
}
