/*
 * Builds two static tables of inset specs when the class loads: flagMap, keyed by single-bit flags
 * 1 through 128, and insetSpecs, an array in its own order that adds Unflagged. applyInsets
 * unpacks four 16-bit fields from a long and hands each edge position to placer.c. The tables and
 * applyInsets share no state.
 */
package app.layout;

public abstract class LayoutInsets {
    public static final o.w_2 flagMap;
    public static final InsetSpec[] insetSpecs;

    static {
        // Each flag bit is mapped to its inset value
        o.w_2 map = new o.w_2(8);

        AuthUserCompanion PaddingStart = AuthUserSerializer.PaddingStart;
        map.i(1, PaddingStart);

        AuthUserCompanion PaddingEnd = AuthUserSerializer.PaddingEnd;
        map.i(2, PaddingEnd);

        AuthUserCompanion SystemBars = AuthUserSerializer.SystemBars;
        map.i(4, SystemBars);

        AuthUserCompanion Bottom = AuthUserSerializer.Bottom;
        map.i(8, Bottom);

        AuthUserCompanion WaterfallTop = AuthUserSerializer.WaterfallTop;
        map.i(16, WaterfallTop);

        AuthUserCompanion Display = AuthUserSerializer.Display;
        map.i(32, Display);

        AuthUserCompanion Top = AuthUserSerializer.Top;
        map.i(64, Top);

        AuthUserCompanion Start = AuthUserSerializer.Start;
        map.i(128, Start);

        // insetSpecs has nine entries in its own order, so an index is not a bit position: Top is
        // at index 3 and Bottom at 6, while in flagMap Bottom is 8 and Top is 64; Start follows
        // Unflagged at index 8.
        flagMap = map;
        insetSpecs = new InsetSpec[]{
                AuthUserSerializer.PaddingStart,
                AuthUserSerializer.PaddingEnd,
                AuthUserSerializer.SystemBars,
                AuthUserSerializer.Top,
                AuthUserSerializer.WaterfallTop,
                AuthUserSerializer.Display,
                AuthUserSerializer.Bottom,
                AuthUserSerializer.Unflagged,
                AuthUserSerializer.Start
        };
    }

    public static final void applyInsets(s2.j0_2 placer, EdgeAnchor anchor, long packedInsets, int width, int height) {
        // Four 16-bit values packed as left, top, right, bottom; -1 means no value
        if (!Bits.isEqual(packedInsets, -1L)) {
            // Each field is masked to 16 bits, so values run 0 to 65535 and are unsigned.
            int left = (int) ((packedInsets >>> 48) & 0xFFFF);
            placer.c(anchor.left(), left);
            int top = (int) ((packedInsets >>> 32) & 0xFFFF);
            placer.c(anchor.top(), top);
            // Right and bottom are distances from the far edges, so they become positions by
            // subtracting from width and height; packed 0x0001000200030004 with width 100 and
            // height 50 gives left 1, top 2, right 97, bottom 46.
            int right = (int) ((packedInsets >>> 16) & 0xFFFF);
            placer.c(anchor.right(), width - right);
            int bottom = (int) (packedInsets & 0xFFFF);
            placer.c(anchor.bottom(), height - bottom);
        }
    }
}
