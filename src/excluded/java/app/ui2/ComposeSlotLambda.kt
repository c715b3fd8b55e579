/*
 * Dispatches nine bodies plus a fallback through one two-argument invoke, choosing the body by id
 * and casting captured and argument to whatever that body needs. Id 0 writes a list and an index
 * into two state holders. Ids 1 to 8 and the fallback treat p1 as the composer and p2 as a change
 * bitmask, and either emit content or call composer.V. Ids 2, 5, 7 and 8 share one node sequence:
 * after k or o0, they write the measure policy, local map, key hash and modifier in that order
 * between composer.e0 and composer.p(true), and run the content last. A payload of the wrong type
 * for its id throws ClassCastException at the cast.
 */
package app.ui2

import app.chat.ui.SemanticsAction
import app.signin.t2_2
import app.conversation.InboxStatus
import app.inbox.ui.InboxComposables
import y0.e7_2
import y0.g4_2
import y0.m2_2
import y0.r2_2
import y0.r5_2
import y0.y5_2

/** Composable content lambdas grouped in one class; [id] selects the body. */
class ComposeSlotLambda(
    @JvmField val id: Int,
    @JvmField val captured: Any?,
    @JvmField val argument: Any?,
) : sb.e_2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any id outside 0 to 8 matches no branch and falls through to the code after this when,
        // which needs captured to be an sb.f_2 and argument a z0.t0.
        when (id) {
            0 -> {
                // Both parameters are cast before either state is written, so a wrong p1 or p2
                // type leaves both holders unchanged; a non-state argument fails only after
                // captured has already been set.
                val newImages = p1 as List<*>
                // p2 may be any Number and toInt truncates, so 2.9 is stored as 2.
                val newIndex = (p2 as Number).toInt()
                (captured as c1.c1_2<Any?>).value = newImages
                (argument as c1.c1_2<Any?>).value = newIndex
                return Unit
            }
            1 -> {
                val composer = p1 as c1.j0_2
                val changed = (p2 as Number).toInt()
                // The two arguments come from the low bits of changed: 3 gives 1 and true, 2 gives
                // 0 and false, 0 gives 0 and true; ids 2 to 8 and the fallback use the same test.
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    // The icon is resolved through v0.e_2.q before StatusIcon runs; argument is
                    // cast to Int?, so a null argument is passed on rather than rejected.
                    InboxComposables.StatusIcon(
                        v0.e_2.q((captured as InboxStatus).icon, composer),
                        argument as Int?,
                        composer,
                        0
                    )
                } else {
                    composer.V()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as c1.j0_2
                val changed = (p2 as Number).toInt()
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    // The minimum size from y0.a0_2 is applied to s1.n_2.e first, and captured, a
                    // z.b1_2, is then combined onto that result by z.c_2.o.
                    val minWidth = y0.a0_2.c
                    val minHeight = y0.a0_2.d
                    val paddingModifier = z.c_2.o(z.l1_2.a(s1.n_2.e, minWidth, minHeight), captured as z.b1_2)
                    val arrangement = z.i.e
                    val alignment = s1.b_2.o
                    val content = argument as sb.f_2<Any?, Any?, Any?, Any?>
                    val measurePolicy = z.h1_2.a(arrangement, alignment, composer, 54)
                    // key is read before the node work starts and is compared with composer.P()
                    // below, so the key hash step runs when composer.S is true or when the two
                    // differ.
                    val key = c1.s_2.q(composer)
                    val localMap = composer.l()
                    val modifier = s1.a_2.c(composer, paddingModifier)
                    val constructor = s2.f_2.b
                    // From e0 to p(true) the order is fixed: k(constructor) if composer.S is true,
                    // otherwise o0, then writes under s2.f_2 f, e, g and d, then the content.
                    composer.e0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }

                    c1.s_2.B(composer, measurePolicy, s2.f_2.f)
                    c1.s_2.B(composer, localMap, s2.f_2.e)

                    val setKeyHash = s2.f_2.g
                    if (composer.S || composer.P() != key) {
                        r.k1_2.n(key, composer, key, setKeyHash)
                    }
                    c1.s_2.B(composer, modifier, s2.f_2.d)

                    // The content gets z.j1_2.a as its receiver and 6 as its flag value.
                    content.a(z.j1_2.a, composer, 6)

                    composer.p(true)
                } else {
                    composer.V()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as c1.j0_2
                val changed = (p2 as Number).toInt()
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    // Only the m2_2 field b and the m1.g_2 content come from the payload; b1.r_2.k
                    // and 48 are fixed.
                    r2_2.c((captured as m2_2).b, b1.r_2.k, argument as m1.g_2, composer, 48)
                } else {
                    composer.V()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as c1.j0_2
                val changed = (p2 as Number).toInt()
                val state = captured as t2_2
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    val indicatorModifier = q2.z_2.l(s1.n_2.e, "indicator")
                    // The result of composer.f(state), OR-ed with the identity test against
                    // c1.m_2.a, decides whether a new y0.m1_2 is built and handed to composer.l0;
                    // if both are false, the object from composer.P() is used as it is.
                    val stateChanged = composer.f(state)
                    var offsetLambda = composer.P()
                    // the lambda is remembered until the state changes
                    if (stateChanged || offsetLambda === c1.m_2.a) {
                        offsetLambda = y0.m1_2(state, 1)
                        composer.l0(offsetLambda)
                    }
                    // The offset lambda is chained onto the "indicator" modifier, then t.o_2.d
                    // adds the g4_2 field c and the value from y5_2.b(b1.v_2.c, composer).
                    z.m_2.a(
                        t.o_2.d(
                            z1.c0_2.o(indicatorModifier, offsetLambda as sb.c_2<Any?, Any?>),
                            (argument as g4_2).c,
                            y5_2.b(b1.v_2.c, composer)
                        ),
                        composer,
                        0
                    )
                } else {
                    composer.V()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as c1.j0_2
                val changed = (p2 as Number).toInt()
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    val content = captured as m1.g_2
                    val scope = argument as r5_2
                    // This is the same node sequence as id 2, but with a z.m_2.d measure policy on
                    // s1.b_2.e, the bare s1.n_2.e modifier, and the r5_2 argument as the content's
                    // receiver.
                    val boxMeasurePolicy = z.m_2.d(s1.b_2.e, false)
                    val key = c1.s_2.q(composer)
                    val localMap = composer.l()
                    val modifier = s1.a_2.c(composer, s1.n_2.e)
                    val constructor = s2.f_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }
                    c1.s_2.B(composer, boxMeasurePolicy, s2.f_2.f)
                    c1.s_2.B(composer, localMap, s2.f_2.e)

                    val setKeyHash = s2.f_2.g
                    if (composer.S || composer.P() != key) {
                        r.k1_2.n(key, composer, key, setKeyHash)
                    }
                    c1.s_2.B(composer, modifier, s2.f_2.d)

                    content.a(scope, composer, 6)

                    composer.p(true)
                } else {
                    composer.V()
                }
                return Unit
            }
            6 -> {
                val composer = p1 as c1.j0_2
                val changed = (p2 as Number).toInt()
                if (composer.S(changed and 1, (changed and 3) != 2)) {
                    val content = captured as m1.g_2
                    val parentContainer = argument as e7_2?
                    content.a(parentContainer!!, composer, 0)
                } else {
                    composer.V()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as c1.j0_2
                val changedFlags = (p2 as Number).toInt()
                val shouldRecompose = composer.S(changedFlags and 1, (changedFlags and 3) != 2)
                if (shouldRecompose) {
                    val sizeState = captured as c1.c1_2<Any?>
                    var callback = composer.P()
                    // Only the c1.m_2.a identity test guards this, with no change check on
                    // sizeState, so h0.n_2 is built once and later passes reuse the stored
                    // callback whatever captured holds.
                    if (callback === c1.m_2.a) {
                        callback = h0.n_2(sizeState, 28)
                        composer.l0(callback)
                    }
                    val positionCallback = callback as sb.c_2<Any?, Any?>
                    // The callback is attached to s1.n_2.e through q2.z_2.m, and the result passes
                    // through s1.a_2.c before it is written under s2.f_2.d.
                    val callbackModifier = q2.z_2.m(s1.n_2.e, positionCallback)
                    val boxContentLambda = argument as m1.g_2
                    val boxMeasurePolicy = z.m_2.d(s1.b_2.e, false)
                    val key = c1.s_2.q(composer)
                    val localMap = composer.l()
                    val modifier = s1.a_2.c(composer, callbackModifier)
                    val constructor = s2.f_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }

                    c1.s_2.B(composer, boxMeasurePolicy, s2.f_2.f)
                    c1.s_2.B(composer, localMap, s2.f_2.e)

                    val setKeyHash = s2.f_2.g
                    if (composer.S || composer.P() != key) {
                        r.k1_2.n(key, composer, key, setKeyHash)
                    }
                    c1.s_2.B(composer, modifier, s2.f_2.d)

                    boxContentLambda.invoke(composer, 0)

                    composer.p(true)
                } else {
                    composer.V()
                }
                return Unit
            }
            8 -> {
                val composer = p1 as c1.j0_2
                val changedFlags = (p2 as Number).toInt()
                val newTitle = captured as String
                val shouldRecompose = composer.S(changedFlags and 1, (changedFlags and 3) != 2)
                if (shouldRecompose) {
                    val titleChanged = composer.f(newTitle)
                    var cachedSemantics = composer.P()
                    // When composer.f(newTitle) is true, or the stored value is c1.m_2.a, a fresh
                    // SemanticsAction(newTitle, 10) replaces the cached one, so the semantics
                    // lambda follows the current title.
                    if (titleChanged || cachedSemantics === c1.m_2.a) {
                        cachedSemantics = SemanticsAction(newTitle, 10)
                        composer.l0(cachedSemantics)
                    }
                    val semanticsLambda = cachedSemantics as sb.c_2<Any?, Any?>
                    val semanticsModifier = a3.q_2.a(s1.n_2.e, false, semanticsLambda)
                    val boxContentLambda = argument as m1.g_2
                    val boxMeasurePolicy = z.m_2.d(s1.b_2.e, false)
                    val key = c1.s_2.q(composer)
                    val localMap = composer.l()
                    val modifier = s1.a_2.c(composer, semanticsModifier)
                    val constructor = s2.f_2.b
                    composer.e0()
                    if (composer.S) {
                        composer.k(constructor)
                    } else {
                        composer.o0()
                    }

                    c1.s_2.B(composer, boxMeasurePolicy, s2.f_2.f)
                    c1.s_2.B(composer, localMap, s2.f_2.e)

                    val setKeyHash = s2.f_2.g
                    if (composer.S || composer.P() != key) {
                        r.k1_2.n(key, composer, key, setKeyHash)
                    }
                    c1.s_2.B(composer, modifier, s2.f_2.d)

                    boxContentLambda.invoke(composer, 0)

                    composer.p(true)
                } else {
                    composer.V()
                }
                return Unit
            }
        }

        // Fallback for every other id: captured runs as a three-argument function with argument as
        // its first parameter and 6 as the flag.
        val composer = p1 as c1.j0_2
        val changedFlags = (p2 as Number).toInt()
        val shouldRecompose = composer.S(changedFlags and 1, (changedFlags and 3) != 2)
        if (shouldRecompose) {
            (captured as sb.f_2<Any?, Any?, Any?, Any?>).a(argument as z0.t0, composer, 6)
        } else {
            composer.V()
        }
        return Unit
    }
}
