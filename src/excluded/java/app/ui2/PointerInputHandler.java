/*
 * Pointer input handler that runs, through v.l_2.k on the given pointer scope, a gesture routine
 * built by d0.f_2. That routine receives the offset state and the dragging and pressed flags.
 */
package app.ui2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PointerInputHandler implements PointerInputEventHandler {
    public final c1.i1_2 $this_pointerInput;
    public final c1.c1_2 $dragging;
    public final c1.c1_2 $isPressed;

    public PointerInputHandler(c1.i1_2 offsetState, c1.c1_2 mutableState, c1.c1_2 mutableState2) {
        this.$this_pointerInput = offsetState;
        this.$dragging = mutableState;
        this.$isPressed = mutableState2;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation $completion) {
        Object objK = v.l_2.k(pointerInputScope, new d0.f_2(this.$this_pointerInput, this.$dragging, this.$isPressed, null, 1), $completion);
        // If k suspends, its COROUTINE_SUSPENDED marker must be returned unchanged so the caller
        // also suspends. A completed call yields Unit.
        return objK == CoroutineSingletons.COROUTINE_SUSPENDED ? objK : Unit.INSTANCE;
    }
}
