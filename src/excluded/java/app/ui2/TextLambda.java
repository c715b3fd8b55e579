/*
 * Emits content for a captured string, chosen by caseIndex. Cases 4, 5 and any other value show
 * plain text, case 1 shows text with a width-160 modifier, cases 2 and 3 show a billing status
 * card, and case 0 shows conversation content. The text cases ask the composer whether to run and
 * skip to the group end otherwise. The card and conversation cases call straight through with
 * changedFlags(1).
 */
package app.ui2;

import app.billing.BillingComposablesKt;
import app.signin.ComposeRuntimeUtils;
import app.signin.Composer;
import core.UnitValue;
import foundation.SizeKt;
import functions.ContinuationFunction;
import material.AppText;
import ui.Modifier;
import ui.ModifierFactory;

public final class TextLambda implements ContinuationFunction {

    public final int caseIndex;

    public final String text;

    /**
     * For the same case and text, this gives the same behavior as the two-argument constructor.
     */
    public TextLambda(int mode, int case_, String text) {
        this.caseIndex = case_;
        this.text = text;
    }

    public TextLambda(String text, int case_) {
        this.caseIndex = case_;
        this.text = text;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (caseIndex) {
            case 5:
            default: {
                Composer c = (Composer) composer;
                int mask = ((Number) changed).intValue();
                // The second argument is false only when the two low bits of changed equal 2, as
                // for 2 or 6; changed values of 1 or 3 give true.
                boolean shouldExec = c.shouldExecute(mask & 1, (mask & 3) != 2);
                if (shouldExec) {
                    AppText.Text(text, null, 0L, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0,
                            null, c, 0, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 4: {
                Composer c = (Composer) composer;
                int mask = ((Number) changed).intValue();
                boolean shouldExec = c.shouldExecute(mask & 1, (mask & 3) != 2);
                if (shouldExec) {
                    AppText.Text(text, null, 0L, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0,
                            null, c, 0, 0, 262142);
                } else {
                    c.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 3: {
                Composer c = (Composer) composer;
                ((Number) changed).intValue();
                // There is no skip check here, so the card is called on every invoke and the
                // change mask is unboxed but not passed on.
                int keyFlag = ComposeRuntimeUtils.changedFlags(1);
                BillingComposablesKt.BillingStatusCard(text, c, keyFlag);
                break;
            }
            case 2: {
                Composer c = (Composer) composer;
                ((Number) changed).intValue();
                int keyFlag = ComposeRuntimeUtils.changedFlags(1);
                BillingComposablesKt.BillingStatusCard(text, c, keyFlag);
                break;
            }
            case 1: {
                Composer c = (Composer) composer;
                int mask = ((Number) changed).intValue();
                boolean shouldExec = c.shouldExecute(mask & 1, (mask & 3) != 2);
                if (shouldExec) {
                    // The text is constrained to a width of 160 through SizeKt.width applied to
                    // the default modifier.
                    Modifier dialogMod = SizeKt.width(ModifierFactory.Default, 160);
                    AppText.Text(text, dialogMod, 0L, 0L, null, null,
                            0L, null, 0L, 2, false, 1, 0, null, c, 48,
                            24960, 241660);
                } else {
                    c.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 0: {
                Composer c = (Composer) composer;
                ((Number) changed).intValue();
                int keyFlag = ComposeRuntimeUtils.changedFlags(1);
                // Unlike the text cases, this branch breaks to the shared return after the switch,
                // which yields the same UnitValue.INSTANCE.
                ChatScreens.ConversationContent(text, c, keyFlag);
                break;
            }
        }
        return UnitValue.INSTANCE;
    }
}
