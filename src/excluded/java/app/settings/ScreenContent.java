/*
 * Item lambda for a list of websites: given a receiver, index, composer and flags, it looks up the
 * website at that index and emits a row through r2_2.a with three content slots. The row's
 * Function0 is kept in the composer slot and rebuilt only when the website changes or the slot
 * holds the c1.m_2.a marker. The third slot shares the coroutine scope and the three state holders
 * passed to the constructor.
 */
package app.settings;

import app.models.Website;

import app.signin.c1_2;
import app.signin.j0_2;
import app.signin.l0_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import y0.r2_2;

public final class ScreenContent implements sb.g_2 {
    public final List websites;
    public final c1_2 enabledState;
    public final dc.u_2 scope;
    public final c1_2 hoverState;
    public final c1_2 pressedState;

    public ScreenContent(
            List websites,
            dc.u_2 coroutineScope,
            c1_2 enabledState,
            c1_2 hoverState,
            c1_2 pressedState) {
        this.websites = websites;
        this.scope = coroutineScope;
        this.enabledState = enabledState;
        this.hoverState = hoverState;
        this.pressedState = pressedState;
    }

    @Override
    public final Object h(Object receiver, Object index, Object composer, Object flags) {
        int indexInt = ((Number) index).intValue();
        int flagsInt = ((Number) flags).intValue();
        b0.d_2 receiverInt = (b0.d_2) receiver;
        j0_2 composerInt = (j0_2) composer;
        // When the bits in mask 6 are unset they are filled from f(receiver): 4 if it returns
        // true, else 2; the index gets the same treatment under mask 48 with 32 or 16.
        if ((flagsInt & 6) == 0) {
            flagsInt |= composerInt.f(receiverInt) ? 4 : 2;
        }

        if ((flagsInt & 48) == 0) {
            flagsInt |= composerInt.d(indexInt) ? 32 : 16;
        }

        // (flags & 147) != 146 is S's second argument; flags 146 (128+16+2) passes false, and a
        // false result from S sends control to V.
        if (composerInt.S(flagsInt & 1, (flagsInt & 147) != 146)) {
            // indexInt must lie within the websites list, or List.get throws
            // IndexOutOfBoundsException.
            Website website = (Website) this.websites.get(indexInt);
            // a0 with a constant key pairs with the p(false) call after r2_2.a; keep both together
            // when the body changes.
            composerInt.a0(434043760);
            boolean changedWebsite = composerInt.f(website);
            Object existingState = composerInt.P();
            Object updatedState;

            // The slot value is reused unless f(website) returns true or the slot holds c1.m_2.a;
            // then a new l0_2(2, website) is created and stored with l0.
            if (!changedWebsite && existingState != c1.m_2.a) {
                updatedState = existingState;
            } else {
                updatedState = new l0_2(2, website);
                composerInt.l0(updatedState);
            }
            Function0 stableSwitch = (Function0) updatedState;
            // The cached Function0 becomes the action of the modifier built by t.o_2.i from
            // s1.n_2.e.
            s1.q_2 modifier = t.o_2.i(s1.n_2.e, false, null, null, stableSwitch, 15);
            // Each slot gets its own constant key in m1.m_2.d; BodyTextContent kind 0 feeds
            // labelContent and kind 1 feeds detailContent.
            m1.g_2 labelContent = m1.m_2.d(-1998309913,
                    new BodyTextContent(website, 0), composerInt);
            m1.g_2 detailContent = m1.m_2.d(-805658198,
                    new BodyTextContent(website, 1), composerInt);
            m1.g_2 switchContent = m1.m_2.d(-1442212820,
                    new SwitchPanelContent(website, this.scope, this.enabledState, this.hoverState, this.pressedState, 0), composerInt);
            r2_2.a(labelContent, modifier, detailContent, null, switchContent, null, 0.0f, 0.0f, composerInt, 199686, 468);
            composerInt.p(false);
        } else {
            composerInt.V();
        }

        return Unit.INSTANCE;
    }
}
