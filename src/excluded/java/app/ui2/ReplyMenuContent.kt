/*
 * Renders a conversation's reply-screen controls as a composable lambda whose behaviour depends on
 * mode, which is chosen by the constructor called. In mode 0 it draws a status button, filled when
 * the ticket is resolved and outlined otherwise, then a box with an icon button that opens a
 * dropdown. The dropdown's body is a second instance built in mode 1. Mode 1 lists the menu items:
 * a state item, a primary toggle, an optional extra option, an optional retry item, an optional
 * unassign item and one item per eligible member. Each click handler is cached in the composer and
 * rebuilt only when an input it captures changes.
 */
package app.ui2

import actions.MemberAction
import common.TextContent
import app.conversation.InboxRepository
import kotlinx.coroutines.CoroutineScope
import lambdas.ComposableLambdas
import layout.BoxPolicies
import layout.Paddings
import layout.SizeModifiers
import lazy.StateAction
import material.Buttons
import material.Menus
import models.AssigneeRef
import app.models.ConversationDetail
import models.Member
import node.NodeOps
import app.signin.Composer
import runtime.ComposerDefaults
import app.signin.MutableState
import runtime.NodeUpdater
import ui.Alignments
import ui.BaseModifier
import ui.ModifierMaterializer

// Mode 0 renders the top bar actions (status button and overflow icon),
// mode 1 renders the items of the overflow dropdown menu.
class ReplyMenuContent private constructor(
    val mode: Int,
    val ticket: ConversationDetail?,
    val menuOpen: MutableState<Any?>,
    val expanded: MutableState<Any?>,
    val scope: CoroutineScope,
    val label: String,
    val hasExtra: Boolean,
    val pendingState: MutableState<Any?>,
    val showMenu: Boolean,
    val retryState: MutableState<Any?>,
    val assignee: List<*>?,
    val priority: Int?
) : Function3<Any?, Any?, Any?, Any> {

    /**
     * Builds the mode 1 (dropdown items) instance; its parameter order differs from the mode 0
     * constructor, so swapping positions silently changes which state each field holds.
     */
    constructor(
        ticket: ConversationDetail?,
        menuOpen: MutableState<Any?>,
        expanded: MutableState<Any?>,
        scope: CoroutineScope,
        label: String,
        hasExtra: Boolean,
        pendingState: MutableState<Any?>,
        showMenu: Boolean,
        retryState: MutableState<Any?>,
        assignee: List<*>?,
        priority: Int?
    ) : this(1, ticket, menuOpen, expanded, scope, label, hasExtra, pendingState, showMenu, retryState, assignee, priority)

    /**
     * Builds the mode 0 (top bar) instance; since the leading parameter types differ, a
     * ConversationDetail? followed by a CoroutineScope selects this overload.
     */
    constructor(
        ticket: ConversationDetail?,
        scope: CoroutineScope,
        label: String,
        menuOpen: MutableState<Any?>,
        expanded: MutableState<Any?>,
        pendingState: MutableState<Any?>,
        hasExtra: Boolean,
        showMenu: Boolean,
        retryState: MutableState<Any?>,
        assignee: List<*>?,
        priority: Int?
    ) : this(0, ticket, menuOpen, expanded, scope, label, hasExtra, pendingState, showMenu, retryState, assignee, priority)

    /**
     * p2 must be the Composer and p3 the changed-flags Int, since both are cast directly.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val empty = ComposerDefaults.empty
        when (mode) {
            0 -> {
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                // Work runs unless the flags mark the call as skippable: with changedFlags 16, the
                // value 16 and 0x11 equals 16, so the second argument is false; with 17 it is
                // true. When the composer declines, skipToGroupEnd keeps the slot table in step.
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val modifier = BaseModifier
                    val ticket = ticket
                    if (ticket != null) {
                        // This replace group is closed by the endGroup after the if/else, while
                        // each inner branch opens and closes its own nested group.
                        composer.startReplaceGroup(1607417806)
                        val resolved = ticket.status == "resolved"
                        val buttonModifier = SizeModifiers.height(modifier, 36)
                        val padding = Paddings.values(10, 12, 0.0f, 10)
                        if (resolved) {
                            composer.startReplaceGroup(1607622933)
                            // The cached click handler is rebuilt only when the ticket, scope,
                            // label or menuOpen has changed, or on first composition when the slot
                            // still holds the empty sentinel; otherwise the same handler is reused
                            // across recompositions.
                            val invalid = composer.changedInstance(ticket) or composer.changedInstance(scope) or
                                composer.changed(label) or composer.changed(menuOpen)
                            var onClick = composer.rememberedValue()
                            if (invalid || onClick === empty) {
                                val action = StatusButtonAction(ticket, scope, label, menuOpen, 0)
                                composer.updateRememberedValue(action)
                                onClick = action
                            }
                            Buttons.button(
                                onClick as Function0<*>, buttonModifier, false, null, null, null, padding,
                                ChatScreens.resolvedButtonContent, composer, 817889328, 380
                            )
                            composer.endGroup(false)
                        } else {
                            composer.startReplaceGroup(1608211034)
                            val invalid = composer.changedInstance(ticket) or composer.changedInstance(scope) or
                                composer.changed(label) or composer.changed(menuOpen)
                            var onClick = composer.rememberedValue()
                            if (invalid || onClick === empty) {
                                // Same inputs as the resolved branch but variant 1 of
                                // StatusButtonAction, paired with an outlined button for any
                                // status other than resolved.
                                onClick = StatusButtonAction(ticket, scope, label, menuOpen, 1)
                                composer.updateRememberedValue(onClick)
                            }
                            Buttons.outlinedButton(
                                onClick as Function0<*>, buttonModifier, false, null, null, null, null, padding,
                                ChatScreens.openButtonContent, composer, 817889328, 380
                            )
                            composer.endGroup(false)
                        }
                    } else {
                        // A null ticket still opens a group, so the shared endGroup below stays
                        // balanced and the group structure differs only by key.
                        composer.startReplaceGroup(1587561376)
                    }
                    composer.endGroup(false)
                    // Box holding the overflow icon and its dropdown menu
                    val measurePolicy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val localMap = composer.currentLocalMap()
                    val boxModifier = ModifierMaterializer.materialize(composer, modifier)
                    val factory = NodeOps.factory
                    // On first insertion a layout node is created from the factory; on
                    // recomposition the existing node is reused. The setters below push the
                    // measure policy, locals, key hash and modifier onto it, and endGroup(true)
                    // after the dropdown closes this node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, measurePolicy, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(composer, localMap, NodeOps.setLocals)
                    NodeUpdater.set(composer, keyHash, NodeOps.setKeyHash)
                    NodeUpdater.init(composer, NodeOps.initialize)
                    NodeUpdater.set(composer, boxModifier, NodeOps.setModifier)
                    val expanded = expanded
                    val expandedChanged = composer.changed(expanded)
                    // The open and dismiss handlers each occupy their own remembered slot, read in
                    // this fixed order, and are rebuilt only when the expanded state object
                    // changes.
                    var onOpen = composer.rememberedValue()
                    if (expandedChanged || onOpen === empty) {
                        onOpen = StateAction(expanded, 17)
                        composer.updateRememberedValue(onOpen)
                    }
                    Buttons.iconButton(onOpen as Function0<*>, null, false, null, null, ChatScreens.menuIcon, composer, 1572864, 62)
                    // expanded must hold a Boolean; the cast throws on null or any other type.
                    val isExpanded = expanded.value as Boolean
                    val dismissChanged = composer.changed(expanded)
                    var onDismiss = composer.rememberedValue()
                    if (dismissChanged || onDismiss === empty) {
                        onDismiss = StateAction(expanded, 18)
                        composer.updateRememberedValue(onDismiss)
                    }
                    // The dropdown body passes arguments to the mode 1 constructor in a different
                    // order. Inside the menu, menuOpen therefore refers to this instance's
                    // expanded state, expanded refers to pendingState, and pendingState refers to
                    // menuOpen, so menu actions that take menuOpen receive the dropdown's open
                    // flag.
                    Menus.dropdown(
                        isExpanded, onDismiss as Function0<*>, null, 0L, null, null, null, 0L, 0.0f, 0.0f,
                        ComposableLambdas.rememberLambda(
                            -1919594921,
                            ReplyMenuContent(
                                ticket, expanded, pendingState, scope, label, hasExtra, menuOpen, showMenu,
                                retryState, assignee, priority
                            ),
                            composer
                        ),
                        composer, 0, 2044
                    )
                    composer.endGroup(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val ticket = ticket
                    if (ticket != null) {
                        // The state item and the primary toggle appear only for a non-null ticket,
                        // and both of their handlers capture menuOpen.
                        composer.startReplaceGroup(837347638)
                        val stateChanged = composer.changed(menuOpen) or composer.changed(expanded)
                        var onStateItem = composer.rememberedValue()
                        if (stateChanged || onStateItem === empty) {
                            onStateItem = DualStateAction(menuOpen, expanded, 0)
                            composer.updateRememberedValue(onStateItem)
                        }
                        Menus.item(
                            ChatScreens.menuStateItemText, onStateItem as Function0<*>, null,
                            ChatScreens.menuStateItemIcon, null, false, null, null, composer, 3078, 500
                        )
                        // The same primaryToggle value feeds two ToggleLabel lambdas, variant 0
                        // for the item text and variant 1 for its leading icon, so both change
                        // together.
                        val toggle = ticket.primaryToggle
                        val toggleText = ComposableLambdas.rememberLambda(-1933255303, ToggleLabel(0, toggle), composer)
                        val toggleChanged = composer.changed(menuOpen) or composer.changedInstance(scope) or composer.changed(label)
                        var onToggle = composer.rememberedValue()
                        if (toggleChanged || onToggle === empty) {
                            onToggle = ScopedMenuAction(scope, menuOpen, label, 0)
                            composer.updateRememberedValue(onToggle)
                        }
                        Menus.item(
                            toggleText, onToggle as Function0<*>, null,
                            ComposableLambdas.rememberLambda(-1862920260, ToggleLabel(1, toggle), composer),
                            null, false, null, null, composer, 3078, 500
                        )
                        composer.endGroup(false)
                    } else {
                        // Each absent optional item opens and closes a group under one shared key,
                        // which keeps the group sequence stable whichever items are shown.
                        composer.startReplaceGroup(815774955)
                        composer.endGroup(false)
                    }
                    if (hasExtra) {
                        composer.startReplaceGroup(838884060)
                        // Without a ticket the extra option still appears when hasExtra is true,
                        // with enabled false, and ExtraOptionAction then receives a null ticket.
                        val enabled = ticket != null && ticket.secondaryToggle
                        val extraText = ComposableLambdas.rememberLambda(1630161785, ToggleLabel(2, enabled), composer)
                        val extraChanged = composer.changed(menuOpen) or composer.changedInstance(ticket) or
                            composer.changedInstance(scope) or composer.changed(label) or composer.changed(pendingState)
                        var onExtra = composer.rememberedValue()
                        if (extraChanged || onExtra === empty) {
                            onExtra = ExtraOptionAction(menuOpen, ticket, scope, label, pendingState)
                            composer.updateRememberedValue(onExtra)
                        }
                        Menus.item(
                            extraText, onExtra as Function0<*>, null,
                            ComposableLambdas.rememberLambda(1700496828, ToggleLabel(3, enabled), composer),
                            null, false, null, null, composer, 3078, 500
                        )
                    } else {
                        // This empty group is closed by the endGroup after the if/else, which also
                        // closes the extra-option group above.
                        composer.startReplaceGroup(815774955)
                    }
                    composer.endGroup(false)
                    // A null ticket gives a null status, which is not equal to resolved, so the
                    // retry item still shows when showMenu is true and there is no ticket.
                    if (showMenu && ticket?.status != "resolved") {
                        composer.startReplaceGroup(839843851)
                        val retryChanged = composer.changed(menuOpen) or composer.changed(retryState)
                        var onRetry = composer.rememberedValue()
                        if (retryChanged || onRetry === empty) {
                            onRetry = DualStateAction(menuOpen, retryState, 1)
                            composer.updateRememberedValue(onRetry)
                        }
                        Menus.item(
                            ChatScreens.retryItemText, onRetry as Function0<*>, null, ChatScreens.retryItemIcon,
                            null, false, null, null, composer, 3078, 500
                        )
                    } else {
                        composer.startReplaceGroup(815774955)
                    }
                    composer.endGroup(false)
                    val assignee = assignee
                    // The unassign item appears only when no assignee list is supplied and the
                    // ticket has an assigneeId; a null ticket hides it.
                    if (assignee == null && ticket?.assigneeId != null) {
                        composer.startReplaceGroup(840413910)
                        val unassignChanged = composer.changed(menuOpen) or composer.changedInstance(scope) or composer.changed(label)
                        var onUnassign = composer.rememberedValue()
                        if (unassignChanged || onUnassign === empty) {
                            onUnassign = ScopedMenuAction(scope, menuOpen, label, 1)
                            composer.updateRememberedValue(onUnassign)
                        }
                        Menus.item(
                            ChatScreens.unassignItemText, onUnassign as Function0<*>, null, ChatScreens.unassignItemIcon,
                            null, false, null, null, composer, 3078, 500
                        )
                        composer.endGroup(false)
                    } else {
                        composer.startReplaceGroup(815774955)
                        composer.endGroup(false)
                    }
                    // Members that are neither the current assignee nor already listed
                    val members = InboxRepository.members.value as List<*>
                    val available = ArrayList<Any?>()
                    for (entry in members) {
                        val member = entry as Member
                        // With an assignee list, a member is skipped if its id equals priority or
                        // matches any AssigneeRef id. Without a list, only the ticket's assigneeId
                        // is excluded, and with neither every member passes. Example: an assignee
                        // list holding id 3, priority 5 and members 3, 5 and 7 leaves only 7.
                        if (assignee != null) {
                            val priority = priority
                            if (priority != null && member.id == priority) {
                                continue
                            }
                            if (assignee.any { (it as AssigneeRef).id == member.id }) {
                                continue
                            }
                        } else if (ticket != null) {
                            val assigneeId = ticket.assigneeId
                            if (assigneeId != null && member.id == assigneeId) {
                                continue
                            }
                        }
                        available.add(entry)
                    }
                    for (entry in available) {
                        val member = entry as Member
                        // Member items are composed in list order without keys, so their
                        // remembered slots are positional; including changed(member) rebuilds a
                        // handler when a different member lands at that position.
                        val memberText = ComposableLambdas.rememberLambda(-1547686685, TextContent(17, member), composer)
                        val memberChanged = composer.changed(menuOpen) or composer.changedInstance(scope) or
                            composer.changed(label) or composer.changed(member)
                        var onMember = composer.rememberedValue()
                        if (memberChanged || onMember === empty) {
                            // Variant 2 of MemberAction captures the chosen member along with
                            // scope, menuOpen and label.
                            val action = MemberAction(scope, menuOpen, label, member, 2)
                            composer.updateRememberedValue(action)
                            onMember = action
                        }
                        Menus.item(
                            memberText, onMember as Function0<*>, null, ChatScreens.memberItemIcon,
                            null, false, null, null, composer, 3078, 500
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
