/*
 * Wraps one zero-argument action as a one-argument function, with the mode fixed at construction
 * deciding how the argument is cast and what comes back. Only mode 4 uses its argument. It passes
 * the action's numeric result, as a float, to the argument's c method. Modes 2 and 3 return the
 * action's result cast to y1.b_2, and the default mode returns that result as a boxed Float. Every
 * other mode runs the action and returns Unit.
 */
package app.ui2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionWrapper implements Function1 {
    /**
     * Picks the branch in invoke. Values 0 to 6 each have their own case, and any other value
     * falls through to the float-returning default.
     */
    public final int switching_field;
    public final Function0 $action;

    public ActionWrapper(int i, Function0 function0) {
        this.switching_field = i;
        this.$action = function0;
    }

    private final Object invoke$lambda$11$lambda$10(y1.b_2 semantics) {
        this.$action.invoke();
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$13$lambda$12(boolean z) {
        this.$action.invoke();
        return Unit.INSTANCE;
    }

    private final y1.b_2 invoke$lambda$3$lambda$2(p3.c_2 $this$semantics) {
        return (y1.b_2) this.$action.invoke();
    }

    private final y1.b_2 invoke$lambda$5$lambda$4(p3.c_2 $this$semantics) {
        return (y1.b_2) this.$action.invoke();
    }

    private final Object invoke$lambda$7$lambda$6(z1.l0_2 l0_2Var) {
        // The action must return a Number here and in the default branch, otherwise the cast
        // throws ClassCastException.
        l0_2Var.c(((Number) this.$action.invoke()).floatValue());
        return Unit.INSTANCE;
    }

    private final Object invoke$lambda$9$lambda$8(Throwable it) {
        this.$action.invoke();
        return Unit.INSTANCE;
    }

    private final float invoke$lambda$15$lambda$14(float f) {
        return ((Number) this.$action.invoke()).floatValue();
    }

    private final Object invoke$lambda$17$lambda$16(y1.b_2 semantics) {
        this.$action.invoke();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each case casts the argument to the type its mode expects, so passing the wrong type for
        // the configured mode throws ClassCastException before the action runs.
        switch (this.switching_field) {
            case 0:
                return invoke$lambda$11$lambda$10((y1.b_2) obj);
            case 1:
                return invoke$lambda$13$lambda$12(((Boolean) obj).booleanValue());
            case 2:
                return invoke$lambda$3$lambda$2((p3.c_2) obj);
            case 3:
                return invoke$lambda$5$lambda$4((p3.c_2) obj);
            case 4:
                return invoke$lambda$7$lambda$6((z1.l0_2) obj);
            case 5:
                return invoke$lambda$9$lambda$8((Throwable) obj);
            case 6:
                return invoke$lambda$17$lambda$16((y1.b_2) obj);
            default:
                return Float.valueOf(invoke$lambda$15$lambda$14(((Float) obj).floatValue()));
        }
    }
}
