/*
 * Holds three untyped values and a kind code, and a() casts them per kind to render one of five
 * bodies: a draft message row, a header section, an option menu, analytics count bars with
 * optional detail and category counts, or an overview column. Every body runs only when composer.S
 * accepts the flags; otherwise composer.V() is called. The two secondary constructors fix kind 0
 * and kind 2 and place their arguments in the slots those branches read. Other kinds go through
 * the primary constructor directly.
 */
package app.ui2

import com.dalrenia.android.R
import app.models.CategoryCounts
import app.models.AnalyticsDetail
import app.models.LabeledCount
import app.models.MessageCallbacks
import app.models.MessagePayload
import app.models.OverviewData
import app.conversation.Composing
import java.util.Locale

/**
 * Nothing ties kind to the slot types, so a mismatch surfaces as ClassCastException only when a()
 * runs. Any kind other than 0 to 3 takes the overview branch.
 */
class ItemContent(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : sb.f_2 {

    /**
     * Watch the order: draftTitle goes to second and draft to third, matching the casts in branch
     * 0.
     */
    constructor(draftId: String, draft: Composing, draftTitle: String) : this(draftId, draftTitle, draft, 0)

    /**
     * Stores selected first, onSelect second and expanded third, as branch 2 casts them.
     */
    constructor(onSelect: sb.c_2, expanded: c1.c1_2<*>, selected: String) : this(selected, onSelect, expanded, 2)

    override fun a(o: Any?, o1: Any?, o2: Any?): Any {
        when (kind) {
            0 -> {
                val draftId = first as String
                val draft = third as Composing
                val draftTitle = second as String
                val composer = o1 as c1.j0_2
                val flags = o2 as Int
                if (composer.S(flags and 1, (flags and 0x11) != 16)) {
                    val text = draft.text
                    // an empty draft is shown as an ellipsis
                    val shown = if (ac.m_2.x0(text)) "\u2026" else text
                    // The row is built from the literals "ai-draft" and "bot", draftId,
                    // Int.MAX_VALUE and the possibly substituted text.
                    val message = MessagePayload(
                        "ai-draft", draftId, Int.MAX_VALUE, "bot", null, null, shown, null, null,
                        false, null, null, 28592
                    )
                    val empty: c1.f_2 = c1.m_2.a
                    // These four callbacks have no change check. Each is created once, when
                    // composer.P() returns c1.m_2.a, and then reused as returned, so they capture
                    // no draft data.
                    var firstCallback = composer.P()
                    if (firstCallback === empty) {
                        firstCallback = MessageCallbacks(29)
                        composer.l0(firstCallback)
                    }
                    var secondCallback = composer.P()
                    if (secondCallback === empty) {
                        secondCallback = MessageCallbacks(29)
                        composer.l0(secondCallback)
                    }
                    var valueCallback = composer.P()
                    if (valueCallback === empty) {
                        valueCallback = h0.n1_2(18)
                        composer.l0(valueCallback)
                    }
                    var pairCallback = composer.P()
                    if (pairCallback === empty) {
                        pairCallback = ChatCallbacks(21)
                        composer.l0(pairCallback)
                    }
                    ChatScreens.MessageRow(
                        message, draftId, draftTitle, firstCallback as sb.a_2, secondCallback as sb.a_2,
                        valueCallback as sb.c_2, pairCallback as sb.e_2, composer, 1797120
                    )
                } else {
                    composer.V()
                }
                return fb.z_2.a
            }
            1 -> {
                // Branch 1 has no secondary constructor, so header, items and onClick must be
                // passed in this order through the primary one.
                val header = first as app.conversation.HeaderInfo
                val items = second as List<*>
                val onClick = third as sb.a_2
                val composer = o1 as c1.j0_2
                val flags = o2 as Int
                if (composer.S(flags and 1, (flags and 0x11) != 16)) {
                    app.inbox.ui.HeaderSection.Header(header, items, onClick, composer, 0)
                } else {
                    composer.V()
                }
                return fb.z_2.a
            }
            2 -> {
                val onSelect = second as sb.c_2
                val expanded = third as c1.c1_2<*>
                val selected = first as String
                val composer = o1 as c1.j0_2
                val flags = o2 as Int
                if (composer.S(flags and 1, (flags and 0x11) != 16)) {
                    // Each option must be a fb.j_2 whose e field is the key string and whose f
                    // field is the label resource number; any other shape throws on the casts
                    // below.
                    for (option in app.analytics.AnalyticsComponents.menuOptions as List<fb.j_2>) {
                        val key = option.e as String
                        val labelRes = (option.f as Number).toInt()
                        val label = m1.m_2.d(1954376376, app.analytics.OptionLabel(labelRes, 0), composer)
                        val changed = composer.f(onSelect) or composer.f(key)
                        var onClick = composer.P()
                        // Rebuilt for each option when onSelect or key reports a change, so every
                        // item keeps its own callback bound to its key.
                        if (changed || onClick === c1.m_2.a) {
                            onClick = b0.q_2(onSelect, key, expanded, 11)
                            composer.l0(onClick)
                        }
                        y0.m_2.b(
                            label, onClick as sb.a_2, null, null,
                            m1.m_2.d(-1207523652, OptionCheckIcon(key, selected), composer), false,
                            null, null, composer, 24582, 492
                        )
                    }
                } else {
                    composer.V()
                }
                return fb.z_2.a
            }
            3 -> {
                val rows = first as List<LabeledCount>
                val detail = second as AnalyticsDetail?
                val categories = third as CategoryCounts?
                val composer = o1 as c1.j0_2
                val flags = o2 as Int
                if (composer.S(flags and 1, (flags and 0x11) != 16)) {
                    // Bars are drawn only for a non-empty list. Each branch records its own a0
                    // constant, and the composer.p(false) after the if/else closes whichever
                    // branch ran.
                    if (!rows.isEmpty()) {
                        composer.a0(-1900353960)
                        val iterator = rows.iterator()
                        if (!iterator.hasNext()) {
                            throw NoSuchElementException()
                        }
                        // Finds the largest count. For example, counts 3, 10 and 0 give a max of
                        // 10, so the bars get 3/10 = 0.3, 1.0 and 0.0.
                        var max = iterator.next().count
                        while (iterator.hasNext()) {
                            val count = iterator.next().count
                            if (max < count) {
                                max = count
                            }
                        }
                        // bars are scaled against the largest count, at least 1
                        val divisor = if (max < 1L) 1L else max
                        // If every count is 0, max is 0 and the divisor becomes 1, so each
                        // fraction is 0 instead of a division by zero.
                        for (row in rows) {
                            val icon: f2.f_2 = v0.f_2.k()
                            // A named row shows its name with the first character uppercased, so
                            // "billing" becomes "Billing"; a null name falls back to
                            // R.string.analytics_other.
                            var label = row.name?.replaceFirstChar { it.uppercase() }
                            if (label == null) {
                                label = a6.m_2.z(composer, -1204910832, R.string.analytics_other, composer, false)
                            } else {
                                composer.a0(-1204912382)
                                composer.p(false)
                            }
                            val count = row.count
                            app.analytics.AnalyticsComponents.CountBar(icon, null, label, count, count.toFloat() / divisor, composer, 0, 2)
                        }
                    } else {
                        composer.a0(-1911257373)
                    }
                    composer.p(false)
                    // Detail and categories are each optional. A null value only records its own
                    // a0 constant before the following p(false), so nothing is drawn for it.
                    if (detail == null) {
                        composer.a0(-1899824822)
                    } else {
                        composer.a0(-1899824821)
                        app.analytics.AnalyticsComponents.DetailSection(detail, composer, 0)
                    }
                    composer.p(false)
                    if (categories == null) {
                        composer.a0(-1899759629)
                    } else {
                        composer.a0(-1899759628)
                        // The categories block runs a fixed sequence: e0, then k(factory) when
                        // composer.S is true or o0 otherwise, then the B and x calls with
                        // measurePolicy, localMap, compoundKeyHash and modifier. The three
                        // CategoryCount calls must stay between this setup and composer.p(true).
                        val measurePolicy = z.h1_2.a(z.i.g(8f), s1.b_2.n, composer, 6)
                        val compoundKeyHash = composer.T.hashCode()
                        val localMap = composer.l()
                        val modifier = s1.a_2.c(composer, s1.n_2.e)
                        val factory: s2.e_2 = s2.f_2.b
                        composer.e0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.o0()
                        }
                        c1.s_2.B(composer, measurePolicy, s2.f_2.f)
                        c1.s_2.B(composer, localMap, s2.f_2.e)
                        c1.s_2.B(composer, compoundKeyHash, s2.f_2.g)
                        c1.s_2.x(composer, s2.f_2.h)
                        c1.s_2.B(composer, modifier, s2.f_2.d)
                        val questionLabel = v0.e_2.q(R.string.analytics_category_question, composer)
                        // Counts appear in the order questions, feedback, issues, each paired with
                        // its own string resource label.
                        app.analytics.AnalyticsComponents.CategoryCount(0, categories.questions, composer, questionLabel)
                        val feedbackLabel = v0.e_2.q(R.string.analytics_category_feedback, composer)
                        app.analytics.AnalyticsComponents.CategoryCount(0, categories.feedback, composer, feedbackLabel)
                        val issueLabel = v0.e_2.q(R.string.analytics_category_issue, composer)
                        app.analytics.AnalyticsComponents.CategoryCount(0, categories.issues, composer, issueLabel)
                        composer.p(true)
                    }
                    composer.p(false)
                } else {
                    composer.V()
                }
                return fb.z_2.a
            }
            else -> {
                val overviewState = first as c1.c1_2<*>
                val selectionState = second as c1.c1_2<*>
                val pageState = third as c1.k1_2
                val composer = o1 as c1.j0_2
                val flags = o2 as Int
                if (composer.S(flags and 1, (flags and 0x11) != 16)) {
                    val columnModifier = z.c_2.t(
                        t.o_2.r(z.l1_2.c, t.o_2.q(composer), true), 0.0f, 0.0f, 0.0f, 32f, 7
                    )
                    val measurePolicy = z.t_2.a(z.i.g(12f), s1.b_2.q, composer, 6)
                    val compoundKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier = s1.a_2.c(composer, columnModifier)
                    val factory: s2.e_2 = s2.f_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.o0()
                    }
                    c1.s_2.B(composer, measurePolicy, s2.f_2.f)
                    c1.s_2.B(composer, localMap, s2.f_2.e)
                    c1.s_2.B(composer, compoundKeyHash, s2.f_2.g)
                    c1.s_2.x(composer, s2.f_2.h)
                    c1.s_2.B(composer, modifier, s2.f_2.d)
                    // The overview is drawn only when overviewState.value is non-null, together
                    // with selectionState.value cast to Int? and pageState.f(). The surrounding
                    // setup follows the same sequence as the categories block.
                    val overview = overviewState.value as OverviewData?
                    if (overview == null) {
                        composer.a0(-432067283)
                    } else {
                        composer.a0(-432067282)
                        app.analytics.OverviewSection.Overview(overview, selectionState.value as Int?, pageState.f(), composer, 0)
                    }
                    composer.p(false)
                    // p(false) pairs with the a0 of the null check and p(true) ends the sequence
                    // begun at e0, matching the nesting of the calls above.
                    composer.p(true)
                } else {
                    composer.V()
                }
                return fb.z_2.a
            }
        }
    }
}
