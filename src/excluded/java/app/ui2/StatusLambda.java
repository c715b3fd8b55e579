/*
 * A composable callback that shows a titled section built from the captured text and content
 * lambda. caseIndex 0 calls ChatScreens.ConversationSection, and any other value calls
 * AnalyticsScreenKt.Section.
 */
package app.ui2;

import app.analytics.AnalyticsScreenKt;
import app.signin.ComposeRuntimeUtils;
import app.signin.Composer;
import composable.ComposableLambda;
import core.UnitValue;
import functions.ContinuationFunction;

public final class StatusLambda implements ContinuationFunction {

    public final int caseIndex;

    public final String name;

    public final ComposableLambda modifier;

    public StatusLambda(String text, ComposableLambda receiver, int mode, int case_) {
        this.caseIndex = case_;
        this.name = text;
        this.modifier = receiver;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (caseIndex) {
            default: {
                Composer c = (Composer) composer;
                ((Number) changed).intValue();
                // Neither branch checks the composer for skipping. The change mask is unboxed but
                // never used, and the section always receives changedFlags(49).
                int keyFlag = ComposeRuntimeUtils.changedFlags(49);
                AnalyticsScreenKt.Section(name, modifier, c, keyFlag);
                break;
            }
            case 0: {
                Composer c = (Composer) composer;
                ((Number) changed).intValue();
                int keyFlag = ComposeRuntimeUtils.changedFlags(49);
                ChatScreens.ConversationSection(name, modifier, c, keyFlag);
                break;
            }
        }
        return UnitValue.INSTANCE;
    }
}
