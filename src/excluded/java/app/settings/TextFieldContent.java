/*
 * One Function2 class with two layouts chosen by constructor: kind 0 holds Strings and calls
 * SettingsComposablesKt.SwitchRow, and kind 1 holds an s1.q_2 and a y7_2 and calls a8.a. firstArg
 * and secondArg are cast back to the types the matching constructor stored. The flags argument of
 * invoke is never read.
 */
package app.settings;

import app.signin.j0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import y0.a8;
import y0.y7_2;

public final class TextFieldContent implements Function2 {
    public final int kind;
    public final Object firstArg;
    public final boolean flagA;
    public final boolean flagB;
    public final Object secondArg;
    public final Function1 callback;
    public final int changedFlags;
    public final int mask;

    /**
     * Sets kind 0; additionalAutocomplete goes into changedFlags and visibility into mask, and
     * invoke passes them as the last two int arguments.
     */
    public TextFieldContent(String pos, boolean first, boolean second, String last, Function1 mods, int additionalAutocomplete, int visibility) {
        this.kind = 0;
        this.firstArg = pos;
        this.flagA = first;
        this.flagB = second;
        this.secondArg = last;
        this.callback = mods;
        this.changedFlags = additionalAutocomplete;
        this.mask = visibility;
    }

    /**
     * Sets kind 1; extra becomes firstArg and payload secondArg, while imeStart and imeEnd fill
     * changedFlags and mask.
     */
    public TextFieldContent(boolean first, Function1 mods, s1.q_2 extra, boolean priority, y7_2 payload, int imeStart, int imeEnd) {
        this.kind = 1;
        this.flagA = first;
        this.callback = mods;
        this.firstArg = extra;
        this.flagB = priority;
        this.secondArg = payload;
        this.changedFlags = imeStart;
        this.mask = imeEnd;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        j0_2 composerInt = (j0_2) composer;
        // Only the constructors set kind, so it is always 0 or 1 and each branch sees the field
        // types its constructor wrote.
        switch (this.kind) {
            case 0:
                String pos = (String) this.firstArg;
                String last = (String) this.secondArg;
                // changedFlags | 1 sets the lowest bit before c1.s_2.D, so 6 becomes 7; the
                // default branch does the same with its own value.
                int additionalAutocomplete = c1.s_2.D(this.changedFlags | 1);
                SettingsComposablesKt.SwitchRow(pos, this.flagA, this.flagB, last, this.callback, composerInt, additionalAutocomplete, this.mask);
                break;
            default:
                s1.q_2 extra = (s1.q_2) this.firstArg;
                y7_2 payload = (y7_2) this.secondArg;
                int imeStart = c1.s_2.D(this.changedFlags | 1);
                a8.a(this.flagA, this.callback, extra, this.flagB, payload, composerInt, imeStart, this.mask);
                break;
        }
        return Unit.INSTANCE;
    }
}
