/*
 * Routes one three-argument call to one of fourteen branches chosen by kind, casting captured and
 * the arguments to the types that branch expects. Kinds 1, 2, 5, 6, 7 and 9 read arg2 as a
 * composer and arg3 as an Int mask, run their body only when composer.S accepts the mask and
 * otherwise call composer.V. Kind 1 emits the four tab items and kind 2 shows either an open
 * Destination or the screen for Navigator.currentTab(), so both read the same tab state. Kinds 10
 * and 11 return a value built from arg1, kind 8 returns whether a selection was applied, and the
 * last branch returns the result of scope.w0. Every other kind returns Unit.
 */
package app.ui

import app.analytics.AnalyticsScreenKt
import analytics.PulseScreenKt
import android.content.res.Resources
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import chips.FilterChipLambda
import com.dalrenia.android.R
import app.conversation.InboxFilterStore
import app.navigation.ui.NavigationScreens
import app.inbox.ui.InboxComposablesKt
import app.models.AnalyticsUsageSummary
import model.BillingSettings
import app.models.InboxCounts
import model.NavigationLambda
import navigation.Destination
import app.navigation.Navigator
import app.navigation.Route
import settings.SettingsScreenKt
import v.j2_2
import y0.a7_2
import y0.c9_2
import y0.d9_2
import y0.g4_2
import y0.n8_2
import y0.p4
import y0.y6_2

/**
 * Dispatches several three-argument lambdas by [kind]; [captured] holds the value the selected one closes over.
 */
class ComposeLambdaDispatcher(
    val kind: Int,
    val captured: Any?,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Selects kind 3 and captures mutex, which the kind 3 branch casts back to lc.c_2.
     */
    constructor(mutex: lc.c_2, owner: lc.b_2) : this(3, mutex)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        // Any kind outside 0 to 12, negatives included, reaches the else branch and casts captured
        // to a7_2. A kind paired with the wrong captured type fails with ClassCastException at its
        // first cast.
        when (kind) {
            // arg2 and arg3 are ignored, and an arg1 that is not a Throwable fails the cast.
            0 -> (captured as (Throwable?) -> Unit).invoke(arg1 as Throwable?)
            1 -> {
                val colors = captured as g4_2
                val scope = arg1 as z.j1_2
                val composer = arg2 as c1.j0_2
                var changed = arg3 as Int
                // When neither bit 2 nor bit 4 of the mask is set, one of them is filled from
                // composer.f(scope). Example: changed 0 with f returning true becomes 4; (4 and
                // 0x13) is 0, not 18, so S gets true as its second argument.
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.f(scope)) 2 else 4
                }
                if (composer.S(changed and 1, (changed and 0x13) != 18)) {
                    // Keeps bits 1 to 3 of the mask and adds fixed bits: changed 4 gives 0x180d84,
                    // and that same value goes to all four p4.b calls.
                    val itemChanged = (changed and 0xe) or 0x180d80
                    // Each item is selected exactly when Navigator.currentTab() equals its Route,
                    // so at most one of the four is selected per pass.
                    val inboxSelected = Navigator.currentTab() == Route.Inbox
                    var onInboxClick = composer.P()
                    // A NavigationLambda is built and handed to composer.l0 only when composer.P()
                    // returns c1.m_2.a by identity. Otherwise whatever P returned is cast to
                    // Function0 and used. The next three items repeat this with ids 15, 16 and 17,
                    // in the same order.
                    if (onInboxClick === c1.m_2.a) {
                        onInboxClick = NavigationLambda(14)
                        composer.l0(onInboxClick)
                    }
                    p4.b(
                        scope, inboxSelected, onInboxClick as Function0<*>, NavigationScreens.icon, null, false,
                        NavigationScreens.inboxLabel, false, colors, composer, itemChanged,
                    )
                    val pulseSelected = Navigator.currentTab() == Route.Pulse
                    var onPulseClick = composer.P()
                    if (onPulseClick === c1.m_2.a) {
                        onPulseClick = NavigationLambda(15)
                        composer.l0(onPulseClick)
                    }
                    p4.b(
                        scope, pulseSelected, onPulseClick as Function0<*>, NavigationScreens.pulseIcon, null, false,
                        NavigationScreens.pulseLabel, false, colors, composer, itemChanged,
                    )
                    val analyticsSelected = Navigator.currentTab() == Route.Analytics
                    var onAnalyticsClick = composer.P()
                    if (onAnalyticsClick === c1.m_2.a) {
                        onAnalyticsClick = NavigationLambda(16)
                        composer.l0(onAnalyticsClick)
                    }
                    p4.b(
                        scope, analyticsSelected, onAnalyticsClick as Function0<*>, NavigationScreens.analyticsIcon, null,
                        false, NavigationScreens.analyticsLabel, false, colors, composer, itemChanged,
                    )
                    val settingsSelected = Navigator.currentTab() == Route.Settings
                    var onSettingsClick = composer.P()
                    if (onSettingsClick === c1.m_2.a) {
                        onSettingsClick = NavigationLambda(17)
                        composer.l0(onSettingsClick)
                    }
                    p4.b(
                        scope, settingsSelected, onSettingsClick as Function0<*>, NavigationScreens.settingsIcon, null,
                        false, NavigationScreens.settingsLabel, false, colors, composer, itemChanged,
                    )
                } else {
                    composer.V()
                }
            }
            2 -> {
                val destination = captured as Destination?
                val padding = arg1 as z.b1_2
                val composer = arg2 as c1.j0_2
                var changed = arg3 as Int
                // Same mask fill as kind 1, tested against padding instead of the scope.
                if ((changed and 6) == 0) {
                    changed = changed or if (!composer.f(padding)) 2 else 4
                }
                if (composer.S(changed and 1, (changed and 0x13) != 18)) {
                    // Layout node that hosts either the open destination or the current tab's screen.
                    val modifier = z.c_2.o(z.l1_2.c, padding)
                    val measurePolicy = z.m_2.d(s1.b_2.e, false)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materializedModifier = s1.a_2.c(composer, modifier)
                    val nodeFactory = s2.f_2.b
                    // Everything emitted below sits between composer.e0 here and composer.p(true)
                    // after tabState.refresh(), so new child content belongs inside that span.
                    composer.e0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.o0()
                    }
                    c1.s_2.B(composer, measurePolicy, s2.f_2.f)
                    c1.s_2.B(composer, localMap, s2.f_2.e)
                    c1.s_2.B(composer, compositeKeyHash, s2.f_2.g)
                    c1.s_2.x(composer, s2.f_2.h)
                    c1.s_2.B(composer, materializedModifier, s2.f_2.d)
                    // With no destination, the screen is picked by Route ordinal, not by Route
                    // value. Ordinals 0 to 3 map to the Inbox, Pulse, Analytics and Settings
                    // screens, so reordering Route's constants changes which screen each tab
                    // shows.
                    if (destination == null) {
                        composer.a0(-1383191294)
                        when (Navigator.currentTab().ordinal) {
                            0 -> {
                                // Each arm opens its own a0 group and closes it with p(false); the
                                // p(false) after the when closes the outer group opened just
                                // above.
                                composer.a0(-2122827168)
                                InboxComposablesKt.InboxScreen(0, composer)
                                composer.p(false)
                            }
                            1 -> {
                                composer.a0(-2122825564)
                                PulseScreenKt.PulseScreen(0, composer)
                                composer.p(false)
                            }
                            2 -> {
                                composer.a0(-2122823708)
                                AnalyticsScreenKt.AnalyticsScreen(0, composer)
                                composer.p(false)
                            }
                            3 -> {
                                composer.a0(-2122821882)
                                SettingsScreenKt.SettingsScreen(0, composer)
                                composer.p(false)
                            }
                            else -> {
                                // An ordinal above 3 closes its group and then throws, so an added
                                // Route constant needs its own arm here.
                                composer.a0(-2122829056)
                                composer.p(false)
                                throw com.google.crypto.tink.shaded.protobuf.e1_2(0)
                            }
                        }
                        composer.p(false)
                    } else {
                        composer.a0(-1382911302)
                        NavigationScreens.NavigationRouteContent(destination, composer, 0)
                        composer.p(false)
                    }
                    // Runs after either branch, once the content has been emitted.
                    Navigator.tabState.refresh()
                    composer.p(true)
                } else {
                    composer.V()
                }
            }
            3 -> {
                val mutex = captured as lc.c_2
                // Clears the value stored through lc.c_2.h on this mutex before calling
                // mutex.f(null). All three arguments are ignored.
                lc.c_2.h.set(mutex, null)
                mutex.f(null)
            }
            // All three arguments are ignored.
            4 -> (captured as lc.h_2).b()
            5 -> {
                val label = captured as String
                val composer = arg2 as c1.j0_2
                val changed = arg3 as Int
                // Kinds 5, 6, 7 and 9 mask with 0x11 and compare to 16, unlike kinds 1 and 2, and
                // never read arg1. Example: changed 16 passes false as the second argument, while
                // changed 17 passes true.
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    n8_2.b(label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.V()
                }
            }
            6 -> {
                val counts = captured as InboxCounts
                val composer = arg2 as c1.j0_2
                val changed = arg3 as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // The selected state comes from the open flag of InboxFilterStore's filters,
                    // read again on every pass. The FilterChipLambda(4) handler is built only when
                    // composer.P() returns c1.m_2.a.
                    val selected = InboxFilterStore.getFilters().open
                    var onClick = composer.P()
                    if (onClick === c1.m_2.a) {
                        onClick = FilterChipLambda(4)
                        composer.l0(onClick)
                    }
                    // The captured counts reach the chip content only through ac.v_2(20, counts),
                    // wrapped by m1.m_2.d under key -960253304.
                    y0.w0.b(
                        selected, onClick as Function0<*>, m1.m_2.d(-960253304, ac.v_2(20, counts), composer), null,
                        false, InboxComposablesKt.filterChipIcon, null, null, null, null, null, composer, 197040, 4056,
                    )
                } else {
                    composer.V()
                }
            }
            7 -> {
                val usage = captured as AnalyticsUsageSummary
                val composer = arg2 as c1.j0_2
                val changed = arg3 as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // The month names come from a string array read through the Resources that
                    // composer.j returns. A month number of 12 reads months[11], so the array
                    // needs at least twelve entries.
                    val months = (composer.j(AndroidCompositionLocals_androidKt.c) as Resources)
                        .getStringArray(R.array.analytics_months_short)
                        .toList()
                    var month = usage.month
                    val current = usage.current
                    // "yyyy-MM" becomes "<short month name> yyyy"
                    if (month != null) {
                        // Example: "yyyy-03" splits into two parts, 3 lies in 1..12, and month
                        // becomes months[2], a space and "yyyy". "yyyy-13", "yyyy-xx" or text
                        // without exactly one hyphen keeps the original string.
                        val parts = month.split("-")
                        if (parts.size == 2) {
                            val monthNumber = parts[1].toIntOrNull()
                            if (monthNumber != null) {
                                if (1 <= monthNumber && monthNumber < 13) {
                                    month = months[monthNumber - 1] + " " + parts[0]
                                }
                            }
                        }
                    }
                    val aiReplies: Number? = current?.aiResponses
                    val aiRepliesText: String?
                    if (aiReplies == null) {
                        // Here each arm pairs its own a0 with p(false). The conversations block
                        // below instead opens a0 in either arm and closes it once, after the if.
                        composer.a0(-1414803745)
                        composer.p(false)
                        aiRepliesText = null
                    } else {
                        composer.a0(-1414803744)
                        // The Long count is the format argument, while count.toInt() picks the
                        // plural form; beyond Int range, toInt keeps only the low 32 bits.
                        val count = aiReplies.toLong()
                        aiRepliesText = v0.e_2.o(
                            R.plurals.analytics_usage_ai_replies, count.toInt(), arrayOf<Any?>(count), composer,
                        )
                        composer.p(false)
                    }
                    val conversations: Number? = current?.conversations
                    var conversationsText: String? = null
                    if (conversations == null) {
                        composer.a0(-1414666756)
                    } else {
                        composer.a0(-1414666755)
                        val count = conversations.toLong()
                        conversationsText = v0.e_2.o(
                            R.plurals.analytics_usage_conversations, count.toInt(), arrayOf<Any?>(count), composer,
                        )
                    }
                    composer.p(false)
                    // Nulls are dropped before joining, so a null current yields the month alone
                    // with no separator. All three parts present give two separators.
                    val label = listOfNotNull(month, aiRepliesText, conversationsText).joinToString(" \u00b7 ")
                    // Text style is field k of the c9_2 read through d9_2.a, and the color is
                    // field s of the y0.z0_2 read through y0.a1_2.a.
                    val style = (composer.j(d9_2.a) as c9_2).k
                    n8_2.b(
                        label, null, (composer.j(y0.a1_2.a) as y0.z0_2).s, 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, style, composer, 0, 0, 131066,
                    )
                } else {
                    composer.V()
                }
            }
            8 -> {
                // Applies a requested selection; returns whether it was applied.
                val state = captured as q0.h_2
                var start = arg1 as Int
                var end = arg2 as Int
                val relativeToOriginalText = arg3 as Boolean
                // When relativeToOriginalText is false, both endpoints are mapped through
                // state.z.j before any comparison or range check.
                if (!relativeToOriginalText) {
                    start = state.z.j(start)
                }
                if (!relativeToOriginalText) {
                    end = state.z.j(end)
                }
                var applied = true
                // If state.x is false, the branch returns false without touching the selection or
                // state.A.
                if (state.x) {
                    val selection = state.v.b
                    // The current selection is packed into one Long, start in the high 32 bits and
                    // end in the low 32. For (3L shl 32) or 7, a request of 3..7 matches, so
                    // nothing changes and false is returned.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        val min = minOf(start, end)
                        val noHandle = h0.o0_2.None
                        // Example with a text length of 10: 2..10 passes, while 4..11 and -1..3
                        // fail. Reversed endpoints such as 7..3 also pass, since only min and max
                        // are checked.
                        if (min >= 0 && maxOf(start, end) <= state.v.a.f.length) {
                            // A non-empty span given relative to mapped text calls A.h(true). A
                            // collapsed span or one given relative to the original text calls
                            // t(false) and q(None) instead.
                            if (!relativeToOriginalText && start != end) {
                                state.A.h(true)
                            } else {
                                val manager = state.A
                                manager.t(false)
                                manager.q(noHandle)
                            }
                            // The value passed to state.w.v keeps state.v.a and replaces only the
                            // selection, with d3.d0_2.b(start, end).
                            state.w.v.invoke(i3.x_2(state.v.a, d3.d0_2.b(start, end), null))
                        } else {
                            // An out-of-range request gets the same t(false) and q(None) as a
                            // collapsed one, but state.w.v is not invoked and the result is false.
                            val manager = state.A
                            manager.t(false)
                            manager.q(noHandle)
                            applied = false
                        }
                    } else {
                        applied = false
                    }
                } else {
                    applied = false
                }
                return applied
            }
            9 -> {
                val settings = captured as BillingSettings
                val composer = arg2 as c1.j0_2
                val changed = arg3 as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val groupKey: Int
                    val labelRes: Int
                    // The group key and the string resource are chosen together from
                    // settings.active. a6.m_2.z then resolves the text that n8_2.b displays.
                    if (settings.active) {
                        groupKey = 1555927047
                        labelRes = R.string.settings_deactivate
                    } else {
                        groupKey = 1555928645
                        labelRes = R.string.settings_activate
                    }
                    n8_2.b(
                        a6.m_2.z(composer, groupKey, labelRes, composer, false), null, 0L, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 0, 0, 262142,
                    )
                } else {
                    composer.V()
                }
            }
            10 -> {
                val manager = captured as s0.d1_2
                val modifier = arg1 as s1.q_2
                val composer = arg2 as c1.j0_2
                // Kinds 10 and 11 differ only in captured type, this group key, the c0.k1_2 tag
                // (26 or 28) and the last s0.h1_2 argument (0 or 2). arg3 is ignored, and the
                // group closes with p(false) just before returning.
                composer.a0(-1914520728)
                val density = composer.j(t2.k1_2.h) as p3.c_2
                var sizeSlot = composer.P()
                if (sizeSlot === c1.m_2.a) {
                    // This slot is created once, from p3.l_2(0L), and the same object is passed to
                    // both c0.k1_2 and s0.h1_2.
                    sizeSlot = c1.s_2.u(p3.l_2(0L))
                    composer.l0(sizeSlot)
                }
                val size = sizeSlot as c1.c1_2
                val managerChanged = composer.h(manager)
                var centerProvider = composer.P()
                // The provider is rebuilt when composer.h(manager) reports true or the slot is
                // still c1.m_2.a. The callback below is rebuilt on composer.f(density) the same
                // way.
                if (managerChanged || centerProvider === c1.m_2.a) {
                    centerProvider = c0.k1_2(26, manager, size)
                    composer.l0(centerProvider)
                }
                val densityChanged = composer.f(density)
                var sizeCallback = composer.P()
                if (densityChanged || sizeCallback === c1.m_2.a) {
                    sizeCallback = s0.h1_2(density, size, 0)
                    composer.l0(sizeCallback)
                }
                val result = s1.a_2.a(
                    modifier, d0.n_2(12, centerProvider as Function0<*>, sizeCallback as Function1<*, *>),
                )
                composer.p(false)
                return result
            }
            11 -> {
                val manager = captured as s0.x1_2
                val modifier = arg1 as s1.q_2
                val composer = arg2 as c1.j0_2
                composer.a0(1980580247)
                val density = composer.j(t2.k1_2.h) as p3.c_2
                var sizeSlot = composer.P()
                if (sizeSlot === c1.m_2.a) {
                    sizeSlot = c1.s_2.u(p3.l_2(0L))
                    composer.l0(sizeSlot)
                }
                val size = sizeSlot as c1.c1_2
                val managerChanged = composer.h(manager)
                var centerProvider = composer.P()
                if (managerChanged || centerProvider === c1.m_2.a) {
                    centerProvider = c0.k1_2(28, manager, size)
                    composer.l0(centerProvider)
                }
                val densityChanged = composer.f(density)
                var sizeCallback = composer.P()
                if (densityChanged || sizeCallback === c1.m_2.a) {
                    sizeCallback = s0.h1_2(density, size, 2)
                    composer.l0(sizeCallback)
                }
                val result = s1.a_2.a(
                    modifier, d0.n_2(12, centerProvider as Function0<*>, sizeCallback as Function1<*, *>),
                )
                composer.p(false)
                return result
            }
            12 -> {
                val dragTarget = captured as h0.c1_2
                val change = arg2 as m2.v_2
                // arg1 and arg3 are ignored; only field c of the change and the constant s0.g0_2.d
                // are passed on.
                dragTarget.f.a(change.c, s0.g0_2.d)
            }
            else -> {
                val state = captured as a7_2
                val scope = arg1 as q2.t0
                // arg2 is measured with field a of arg3, and the offset below uses the result.
                val placeable = (arg2 as q2.q0_2).e((arg3 as p3.a_2).a)
                // If p3.f_2.b(Float.NaN, Float.NaN) is true, the offset is half of placeable.e
                // when state.q is Vertical, otherwise half of placeable.f. Otherwise it comes from
                // scope.N(Float.NaN).
                val alignmentOffset = if (p3.f_2.b(Float.NaN, Float.NaN)) {
                    if (state.q == j2_2.Vertical) placeable.e / 2 else placeable.f / 2
                } else {
                    scope.N(Float.NaN)
                }
                // Passes placeable.e, placeable.f, a one-entry map from y6_2.f to the offset, and
                // c0.t_2(placeable, 8).
                return scope.w0(placeable.e, placeable.f, mapOf(y6_2.f to alignmentOffset), c0.t_2(placeable, 8))
            }
        }
        // Every branch that did not return above, kind 0 through 7 except 8, kind 9 and kind 12,
        // ends here with Unit.
        return Unit
    }
}
