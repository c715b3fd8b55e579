/*
 * Packs the arguments of three different calls into five untyped slots plus two ints, and kind
 * records which constructor filled them. invoke casts the slots back according to kind: 0 calls
 * CommonComposablesKt.messageCard, 1 calls AnalyticsScreenKt.StatCard, and any other value calls
 * l5_2.c. Each branch must read every slot at the position its constructor wrote it, or a cast
 * fails with ClassCastException. In all three branches flags has its lowest bit set before s_2.D,
 * and startIndex goes unchanged to the last parameter.
 */
package app.chat.ui;

import app.analytics.AnalyticsScreenKt;
import app.models.AnalyticsTrendData;

import app.signin.j0_2;
import app.signin.s_2;

import fb.z_2;

import s1.q_2;

import y0.h0_2;
import y0.i0_2;
import y0.l5_2;

import z1.n0_2;

public final class MultiArgLambda implements sb.e_2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int flags;
    public final int startIndex;
    public final int kind;

    /**
     * Kind 1 stores its arguments in parameter order: headline in first, the Long timestamp in
     * second, trend data in third, modifier in fourth, description in fifth.
     */
    public MultiArgLambda(String headline, Long timestampMs, AnalyticsTrendData analyticsTrendData, q_2 modifier, String description, int flags, int startIndex) {
        this.kind = 1;
        this.first = headline;
        this.second = timestampMs;
        this.third = analyticsTrendData;
        this.fourth = modifier;
        this.fifth = description;
        this.flags = flags;
        this.startIndex = startIndex;
    }

    /**
     * Kind 0 stores message in second and choiceId in fifth, out of parameter order; branch 0 of
     * invoke reads them back from those same slots.
     */
    public MultiArgLambda(String title, String choiceId, f2.f_2 leadingIcon, String message, sb.a_2 onSelect, int flags, int startIndex) {
        this.kind = 0;
        this.first = title;
        this.fifth = choiceId;
        this.third = leadingIcon;
        this.second = message;
        this.fourth = onSelect;
        this.flags = flags;
        this.startIndex = startIndex;
    }

    /**
     * Kind 2 puts shape in fifth and colors in second; branch default reads the slots in this
     * layout.
     */
    public MultiArgLambda(q_2 modifier, n0_2 shape, h0_2 colors, i0_2 elevation, m1.g_2 content, int flags, int startIndex) {
        this.kind = 2;
        this.first = modifier;
        this.fifth = shape;
        this.second = colors;
        this.third = elevation;
        this.fourth = content;
        this.flags = flags;
        this.startIndex = startIndex;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                j0_2 composer$ = (j0_2) composer;
                ((Integer) changed).intValue();
                String title = (String) first;
                String choiceId = (String) fifth;
                f2.f_2 leadingIcon = (f2.f_2) third;
                String message = (String) second;
                sb.a_2 onOpenAttachment = (sb.a_2) fourth;
                // flags 4 becomes 5 here, while startIndex goes through unchanged.
                int changed$ = s_2.D(flags | 1);
                CommonComposablesKt.messageCard(title, choiceId, leadingIcon, message, onOpenAttachment, composer$, changed$, startIndex);
            }
            break;
            case 1: {
                String headline = (String) first;
                Long timestampMs = (Long) second;
                AnalyticsTrendData analyticsTrendData = (AnalyticsTrendData) third;
                q_2 modifier = (q_2) fourth;
                String description = (String) fifth;
                j0_2 composer$ = (j0_2) composer;
                ((Integer) changed).intValue();
                int dirt = flags | 1;
                int changed$ = s_2.D(dirt);
                AnalyticsScreenKt.StatCard(headline, timestampMs, analyticsTrendData, modifier, description, composer$, changed$, startIndex);
            }
            break;
            default: {
                q_2 modifier = (q_2) first;
                n0_2 shape = (n0_2) fifth;
                h0_2 colors = (h0_2) second;
                i0_2 elevation = (i0_2) third;
                m1.g_2 content = (m1.g_2) fourth;
                j0_2 composer$ = (j0_2) composer;
                ((Integer) changed).intValue();
                int dirt = flags | 1;
                int changed$ = s_2.D(dirt);
                l5_2.c(modifier, shape, colors, elevation, content, composer$, changed$, startIndex);
            }
            break;
        }
        return z_2.a;
    }
}
