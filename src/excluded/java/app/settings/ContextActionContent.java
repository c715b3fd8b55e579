/*
 * Emits an l5_2.m element whose action is a DeleteAccountAction built from the context, a
 * coroutine scope and five c1_2 holders. Its enabled flag follows the text holder's current value.
 * The action is kept in the composer's remembered slot across calls and rebuilt only when the
 * scope or context is reported changed, or when nothing usable is stored.
 */
package app.settings;

import android.content.Context;

import app.analytics.DeleteAccountAction;

import app.signin.c1_2;
import app.signin.j0_2;

import y0.l5_2;

public final class ContextActionContent implements sb.e_2 {
    public final dc.u_2 scope;
    public final Context context;
    public final c1_2 text;
    public final c1_2 hoverState;
    public final c1_2 pressedState;
    public final c1_2 focusState;
    public final c1_2 enabledState;

    public ContextActionContent(Context context, c1_2 mutableState, c1_2 mutableState2, c1_2 mutableState3, c1_2 mutableState4, c1_2 mutableState5, dc.u_2 coroutineScope) {
        this.scope = coroutineScope;
        this.context = context;
        this.text = mutableState;
        this.hoverState = mutableState2;
        this.pressedState = mutableState3;
        this.focusState = mutableState4;
        this.enabledState = mutableState5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        j0_2 composer = (j0_2) obj;
        int intValue = (Integer) obj2;
        if (composer.S(intValue & 1, (intValue & 3) != 2)) {
            dc.u_2 coroutineScope = this.scope;
            // The non-short-circuit | makes both h calls run each time. Only scope and context are
            // compared, so a remembered action keeps the five holders it was built with.
            boolean changed = composer.h(coroutineScope) | composer.h(this.context);
            Object rememberedValue = composer.P();
            // When P's result equals c1.m_2.a, or a change was reported, a new action is created
            // and stored with l0 before use.
            if (changed || rememberedValue == c1.m_2.a) {
                DeleteAccountAction deleteAccountAction = new DeleteAccountAction(this.context, this.text, this.hoverState, this.pressedState, this.focusState, this.enabledState, coroutineScope);
                composer.l0(deleteAccountAction);
                rememberedValue = deleteAccountAction;
            }
            // The third argument is the negation of ac.m_2.x0 on the text holder's current String.
            // It is read afresh on each drawing call rather than remembered with the action.
            l5_2.m((sb.a_2) rememberedValue, null, !ac.m_2.x0((String) this.text.getValue()), null, null, null, SettingsComposablesKt.syncIconLambda, composer, 805306368, 506);
        } else {
            composer.V();
        }
        return fb.z_2.a;
    }
}
