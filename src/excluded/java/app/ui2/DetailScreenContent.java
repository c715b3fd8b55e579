/*
 * Composes a black, full-size box holding a pager of message attachments. When the shared zoom
 * flag is true, it lays a row over the pager with a close button, a title, and buttons for a
 * context action and for opening the attachment link. The pager state, attachment list, flag,
 * callback, context and URI handler all come from the enclosing screen. Callbacks are cached in
 * the composer's slots and rebuilt only when a captured input changes. Each layout node is opened
 * with e0 followed by k or o0, and must be closed later with p(true) in matching order.
 */
package app.ui2;

import android.content.Context;
import app.models.MessageAttachment;
import app.signin.q1_2;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import s2.e2_2;
import y0.c9_2;
import y0.d9_2;
import y0.l5_2;
import y0.n8_2;

public final class DetailScreenContent implements Function2 {
    public final d0.c_2 $viewModel;
    public final List $email;
    public final c1.c1_2 $zoomedIndex;
    public final Function0 $onRetry;
    public final Context $context;
    public final t2.p0_2 $uriHandler;

    public DetailScreenContent(d0.c_2 pagerState, List list, c1.c1_2 mutableState, Function0 function0, Context context, t2.p0_2 uriHandler) {
        this.$viewModel = pagerState;
        this.$email = list;
        this.$zoomedIndex = mutableState;
        this.$onRetry = function0;
        this.$context = context;
        this.$uriHandler = uriHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        d0.c_2 pagerState = this.$viewModel;
        // Its c field holds the current page index, which is read below both for the title counter
        // and for picking the attachment.
        d0.z_2 scrollPosition = pagerState.d;
        c1.j0_2 composer = (c1.j0_2) obj;
        int i = (Integer) obj2;
        boolean z2 = (i & 3) != 2;
        int i1 = i & 1;
        e2_2 applier = composer.a;
        // composer.S decides from bit 0 and the low two bits whether this content must run. If
        // not, V skips the whole group, overlay included.
        if (composer.S(i1, z2)) {
            z.c0_2 fillMaxSize = z.l1_2.c;
            long black = z1.v_2.b;
            z1.k0_2 rectangleShape = z1.c0_2.b;
            s1.q_2 modifier = t.o_2.d(fillMaxSize, black, rectangleShape);
            q2.r0_2 measurePolicy = z.m_2.d(s1.b_2.e, false);
            int compositeKeyHash = Long.hashCode(composer.T);
            q1_2 localMap = composer.l();
            s1.q_2 materialized = s1.a_2.c(composer, modifier);
            s2.g_2.d.getClass();
            s2.e_2 nodeConstructor = s2.f_2.b;
            // When the composer is inserting (S is true), k builds a new node through the
            // constructor. Otherwise o0 reuses the existing node. Either path must follow e0.
            composer.e0();
            if (composer.S) {
                composer.k(nodeConstructor);
            } else {
                composer.o0();
            }
            s2.d_2 setMeasurePolicy = s2.f_2.f;
            // Measure policy, local map, hash key and modifier are applied to the node in this
            // order before any child is emitted. The row below repeats the same sequence.
            c1.s_2.B(composer, measurePolicy, setMeasurePolicy);
            s2.d_2 setLocalMap = s2.f_2.e;
            c1.s_2.B(composer, localMap, setLocalMap);
            Integer hashKey = compositeKeyHash;
            s2.d_2 setHash = s2.f_2.g;
            c1.s_2.B(composer, hashKey, setHash);
            s2.c_2 applyHash = s2.f_2.h;
            c1.s_2.x(composer, applyHash);
            s2.d_2 setModifier = s2.f_2.d;
            c1.s_2.B(composer, materialized, setModifier);
            List list = this.$email;
            boolean zH = composer.h(list);
            Object objP = composer.P();
            c1.f_2 empty = c1.m_2.a;
            // The key function is reused unless the list changed or the slot still holds the empty
            // marker. l0 stores a new one so later recompositions find it.
            if (zH || objP == empty) {
                objP = new PageKeyFunction(0, list);
                composer.l0(objP);
            }
            c1.c1_2 mutableState = this.$zoomedIndex;
            // The pager gets the cached key function and a page lambda wrapped under a fixed key.
            // The page lambda shares the zoom flag, so pages can switch the overlay.
            a.a_2.a(pagerState, fillMaxSize, null, null, 0.0F, null, null, false, (Function1) objP, null, null, null,
                    m1.m_2.d(1188227165, new PageContent(list, mutableState), composer), composer, 48);
            // a0 opens a group under a different key in each branch, so the overlay's slots never
            // line up with those of the empty branch.
            if ((Boolean) mutableState.getValue()) {
                composer.a0(-328599506);
                // current page, clamped to the list bounds
                MessageAttachment attachment = (MessageAttachment) list.get(v0.d_2.d(((c1.j1_2) scrollPosition.c).f(), 0, j6.f_2.C(list)));
                s1.n_2 companion = s1.n_2.e;
                float weight = 1.0F;
                // The overlay background is derived from black with 0.45 and the rectangle shape,
                // then placed using z.c_2.d.
                s1.q_2 background = z.c_2.y(t.o_2.d(z.l1_2.c(companion, 1.0F), z1.v_2.b(0.45F, black), rectangleShape), z.c_2.d);
                float padding = 4;
                s1.q_2 paddedModifier = z.c_2.q(background, padding, padding);
                s1.h_2 centerVertically = s1.b_2.o;
                // The row uses 4 units of spacing between children and centers them vertically,
                // matching its 4-unit padding.
                z.i1_2 rowMeasurePolicy = z.h1_2.a(z.i.g(padding), centerVertically, composer, 54);
                int compositeKeyHash2 = Long.hashCode(composer.T);
                q1_2 localMap2 = composer.l();
                s1.q_2 materialized2 = s1.a_2.c(composer, paddedModifier);
                composer.e0();
                if (composer.S) {
                    composer.k(nodeConstructor);
                } else {
                    composer.o0();
                }
                c1.s_2.B(composer, rowMeasurePolicy, setMeasurePolicy);
                c1.s_2.B(composer, localMap2, setLocalMap);
                a6.m_2.t(compositeKeyHash2, composer, setHash, composer, applyHash);
                c1.s_2.B(composer, materialized2, setModifier);
                m1.g_2 closeIcon = ChatScreens.closeButtonIcon;
                // The close icon is bound to the $onRetry callback.
                l5_2.g(this.$onRetry, null, false, null, null, closeIcon, composer, 1572864, 62);
                // With three attachments and page index 0 the title reads "1 / 3". With a single
                // attachment it shows the attachment's name instead.
                String title = list.size() > 1 ? ((c1.j1_2) scrollPosition.c).f() + 1 + " / " + list.size() : attachment.name;
                long white = z1.v_2.c;
                d3.m0_2 textStyle = ((c9_2) composer.j(d9_2.a)).i;
                if (!(1.0F > 0.0)) {
                    a0.a_2.a("invalid weight; must be greater than zero");
                }
                // The title gets weight 1.0 with fill set, capped at Float.MAX_VALUE.
                n8_2.b(title, new z.u0(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : weight, true), white, 0L, null, null, 0L, null,
                        0L, 2, false, 1, 0, textStyle, composer, 384, 24960, 110584);
                Context context = this.$context;
                boolean z3 = composer.h(context) | composer.f(attachment);
                Object objP2 = composer.P();
                if (z3 || objP2 == empty) {
                    // Rebuilt when either the context or the attachment changes, so the action
                    // always targets the currently shown attachment.
                    objP2 = new c0.k1_2(15, context, attachment);
                    composer.l0(objP2);
                }
                l5_2.g((Function0) objP2, null, false, null, null, ChatScreens.contextActionButtonIcon, composer, 1572864, 62);
                t2.p0_2 uriHandler = this.$uriHandler;
                boolean z4 = composer.h(uriHandler) | composer.f(attachment);
                Object objP3 = composer.P();
                if (z4 || objP3 == empty) {
                    // Mode 1 catches anything thrown while opening the attachment URL, so a bad
                    // link cannot escape from the click.
                    objP3 = new OpenUrlAction(uriHandler, attachment, 1);
                    composer.l0(objP3);
                }
                l5_2.g((Function0) objP3, null, false, null, null, ChatScreens.openLinkButtonIcon, composer, 1572864, 62);
                // Closes the row node opened above.
                composer.p(true);
            } else {
                composer.a0(-332645564);
            }
            // p(false) ends the group opened by a0 in either branch, then p(true) closes the outer
            // box node.
            composer.p(false);
            composer.p(true);
        } else {
            composer.V();
        }
        return Unit.INSTANCE;
    }
}
