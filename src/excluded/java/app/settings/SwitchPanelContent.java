/*
 * Serves two unrelated call shapes, chosen by kind, by casting five Object fields differently in
 * each. Kind 0 treats them as a Website, a coroutine scope and three c1_2 holders, and emits an
 * a8.a switch showing aiEnabled with a remembered AiToggleHandler as its callback. Any other kind
 * casts them to four sb.e_2 values and an m1.g_2 and passes them to r2_2.b. The field names fit
 * only kind 0, and values of the wrong types for the chosen kind fail with ClassCastException at
 * the first cast.
 */
package app.settings;

import app.models.Website;

import app.signin.c1_2;
import app.signin.j0_2;

import java.util.Set;

import y0.a8;
import y0.r2_2;

public final class SwitchPanelContent implements sb.e_2 {
    public final int kind;
    public final Object item;
    public final Object scope;
    public final Object enabledState;
    public final Object hoverState;
    public final Object pressedState;

    public SwitchPanelContent(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.kind = i;
        this.item = obj;
        this.scope = obj2;
        this.enabledState = obj3;
        this.hoverState = obj4;
        this.pressedState = obj5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                {
                    j0_2 composer = (j0_2) obj;
                    int intValue = ((Number) obj2).intValue();
                    Website website = (Website) this.item;
                    if (composer.S(intValue & 1, (intValue & 3) != 2)) {
                        boolean aiEnabled = website.aiEnabled;
                        // The switch is enabled only while the Set held by enabledState lacks this
                        // website's id. For example, with the set {7}, a site whose id is 7 gets
                        // false and any other id gets true.
                        boolean switchEnabled = !((Set) ((c1_2) this.enabledState).getValue()).contains(website.id);
                        // Both f and h run because of the non-short-circuit |. Only the website
                        // and scope are compared, so a remembered handler keeps the three holders
                        // it was built with.
                        boolean changedInstance = composer.f(website) | composer.h((dc.u_2) this.scope);
                        Website website2 = (Website) this.item;
                        dc.u_2 coroutineScope = (dc.u_2) this.scope;
                        c1_2 mutableState = (c1_2) this.hoverState;
                        c1_2 mutableState2 = (c1_2) this.enabledState;
                        c1_2 mutableState3 = (c1_2) this.pressedState;
                        Object rememberedValue = composer.P();
                        if (changedInstance || rememberedValue == c1.m_2.a) {
                            // The holders go to the handler as hoverState, enabledState,
                            // pressedState, which is not the order in which the fields are
                            // declared.
                            AiToggleHandler aiToggleHandler = new AiToggleHandler(website2, coroutineScope, mutableState, mutableState2, mutableState3);
                            composer.l0(aiToggleHandler);
                            rememberedValue = aiToggleHandler;
                        }
                        a8.a(aiEnabled, (sb.c_2) rememberedValue, null, switchEnabled, null, composer, 0, 108);
                    } else {
                        composer.V();
                    }
                    return fb.z_2.a;
                }
            default:
                {
                    j0_2 composer2 = (j0_2) obj;
                    int intValue2 = ((Number) obj2).intValue();
                    if (composer2.S(intValue2 & 1, (intValue2 & 3) != 2)) {
                        // In this branch, enabledState is cast to m1.g_2 and placed third, the
                        // other four fields are cast to sb.e_2, and the flag value is fixed at
                        // 384.
                        r2_2.b((sb.e_2) this.item, (sb.e_2) this.scope, (m1.g_2) this.enabledState, (sb.e_2) this.hoverState, (sb.e_2) this.pressedState, composer2, 384);
                    } else {
                        composer2.V();
                    }
                    return fb.z_2.a;
                }
        }
    }
}
