/*
 * Builds the availability UI for one PresenceStatus as a two-argument body that takes a composer
 * and an Integer flag word, with kind choosing between two layouts. Both branches run the same
 * sequence of composer set-up calls, emit a box built with the color from availabilityColor, and
 * then text from availabilityLabel. Kind 0 then adds an icon with the inbox_change_availability
 * description. Every other kind nests a second set-up sequence for a column that holds the label
 * and a per-status description string. Each branch returns fb.z_2.a.
 */
package app.inbox.ui;

import app.conversation.PresenceStatus;

import app.signin.j0_2;
import app.signin.q1_2;
import app.signin.u2;

import com.dalrenia.android.R;
import com.google.crypto.tink.shaded.protobuf.e1_2;

import app.nav.m0_2;

import s2.e2_2;

import y0.a1_2;
import y0.c9_2;
import y0.d9_2;
import y0.f2_2;
import y0.n8_2;
import y0.z0_2;

import z.h1_2;
import z.i1_2;
import z.l1_2;

import z1.c0_2;

/**
 * Both fields are final and set once by the constructor, so each instance always renders the same
 * status with the same layout.
 */
public final class AvailabilityLambda implements sb.e_2 {
  public final int kind;
  public final PresenceStatus availability;

  public AvailabilityLambda(PresenceStatus availability, int kind) {
    this.kind = kind;
    this.availability = availability;
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    // Only the value 0 selects the chip layout. Every other kind, not just 1, falls through to the
    // option layout.
    switch (kind) {
      case 0: { // Compact availability chip: colored dot, label and a change-availability icon.
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        // The low bit and whether the low two bits differ from 2 are passed to composer.S. For
        // example, flags 2 gives (0, false) and flags 3 gives (1, true). When S returns false,
        // only composer.V() runs and none of the calls below are made.
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final i1_2 policy = h1_2.a(z.i.a, s1.b_2.o, composer, 48);
          // The composer's T value is folded to an int with Long.hashCode and later passed to
          // c1.s_2.B with the s2.f_2.g setter.
          final int hash = Long.hashCode(composer.T);
          final q1_2 context = composer.l();
          final s1.q_2 modifier = s1.a_2.c(
              composer, z.c_2.q(s1.n_2.e, 12, 8));
          final s2.e_2 constructor = s2.f_2.b;
          // After e0(), composer.S picks between k(constructor) and o0(). The setter calls then
          // pass policy, context, hash, initializer and modifier in a fixed order before any child
          // content is emitted.
          composer.e0();
          if (composer.S) {
            composer.k(constructor);
          } else {
            composer.o0();
          }
          final s2.d_2 measurer = s2.f_2.f;
          c1.s_2.B(composer, policy, measurer);
          final s2.d_2 compositionContext = s2.f_2.e;
          c1.s_2.B(composer, context, compositionContext);
          final s2.d_2 compoundHash = s2.f_2.g;
          c1.s_2.B(composer, hash, compoundHash);
          final s2.c_2 initializer = s2.f_2.h;
          c1.s_2.x(composer, initializer);
          final s2.d_2 modifierSetter = s2.f_2.d;
          c1.s_2.B(composer, modifier, modifierSetter);
          // The box combines s1.n_2.e, g0.e_2.a, the status color and c0_2.b, so its color follows
          // the availability held by this instance.
          final s1.q_2 box = t.o_2.d(
              w1.g_2.b(l1_2.j(s1.n_2.e, 10), g0.e_2.a),
              InboxComposablesKt.availabilityColor(availability, composer), c0_2.b);
          z.m_2.a(box, composer, 0);
          final String label = InboxComposablesKt.availabilityLabel(availability, composer);
          // The label's style is field m of the value read from d9_2.a, and its color is field s
          // of the a1_2.a value. The icon reads that same s again, so label and icon get one
          // color.
          final m0_2 sp11Bold = ((c9_2) composer.j(d9_2.a)).m;
          final u2 liveDot = a1_2.a;
          final long dotColor = ((z0_2) composer.j(liveDot)).s;
          final s1.q_2 paddedLabel = z.c_2.t(s1.n_2.e, 6, 0.0F, 0.0F, 0.0F, 14);
          n8_2.b(label, paddedLabel, dotColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, sp11Bold, composer, 48, 0, 131064);
          final f2.f_2 caret = v0.f_2.i();
          final String contentDescription = v0.e_2.q(R.string.inbox_change_availability, composer);
          final s1.q_2 tappable = l1_2.j(z.c_2.t(s1.n_2.e, 2, 0.0F, 0.0F, 0.0F, 14), 16);
          final long dotColorForIcon = ((z0_2) composer.j(liveDot)).s;
          f2_2.b(caret, contentDescription, tappable, dotColorForIcon, composer, 384, 0);
          // This is the only p(true) in this branch and matches its single e0(). The option branch
          // calls it twice because it calls e0() twice.
          composer.p(true);
        }

        return fb.z_2.a;
      }
      default: { // Availability option: colored dot beside a column with the label and its description.
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        final e2_2 applier = composer.a;
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final i1_2 policy = h1_2.a(z.i.a, s1.b_2.o, composer, 48);
          final int hash = Long.hashCode(composer.T);
          final q1_2 context = composer.l();
          final s1.q_2 column = s1.a_2.c(
              composer, s1.n_2.e);
          final s2.e_2 constructor = s2.f_2.b;
          composer.e0();
          if (composer.S) {
            composer.k(constructor);
          } else {
            composer.o0();
          }
          final s2.d_2 measurer = s2.f_2.f;
          c1.s_2.B(composer, policy, measurer);
          final s2.d_2 compositionContext = s2.f_2.e;
          c1.s_2.B(composer, context, compositionContext);
          final Integer hashBoxed = hash;
          final s2.d_2 compoundHash = s2.f_2.g;
          c1.s_2.B(composer, hashBoxed, compoundHash);
          final s2.c_2 initializer = s2.f_2.h;
          c1.s_2.x(composer, initializer);
          final s2.d_2 modifierSetter = s2.f_2.d;
          c1.s_2.B(composer, column, modifierSetter);
          final s1.q_2 box = t.o_2.d(
              w1.g_2.b(l1_2.j(s1.n_2.e, 10), g0.e_2.a),
              InboxComposablesKt.availabilityColor(availability, composer), c0_2.b);
          z.m_2.a(box, composer, 0);
          // The nested column starts from a z.c_2.t modifier with 10 as its first offset and has
          // its own z.t_2.a policy, hash and context, while reusing the outer constructor and
          // setters.
          final s1.q_2 columnPaddedStart = z.c_2.t(s1.n_2.e, 10, 0.0F, 0.0F, 0.0F, 14);
          final z.v_2 labelColumnMeasurePolicy = z.t_2.a(
              z.i.c, s1.b_2.q, composer, 0);
          final int labelHash = Long.hashCode(composer.T);
          final q1_2 labelContext = composer.l();
          final s1.q_2 labelModifier = s1.a_2.c(composer, columnPaddedStart);
          composer.e0();
          if (composer.S) {
            composer.k(constructor);
          } else {
            composer.o0();
          }
          c1.s_2.B(composer, labelColumnMeasurePolicy, measurer);
          c1.s_2.B(composer, labelContext, compositionContext);
          // Here labelHash, compoundHash and initializer go through one a6.m_2.t call instead of
          // the separate B and x calls used for the outer node.
          a6.m_2.t(labelHash, composer, compoundHash, composer, initializer);
          c1.s_2.B(composer, labelModifier, modifierSetter);
          final String label = InboxComposablesKt.availabilityLabel(availability, composer);
          final m0_2 labelStyle = ((c9_2) composer.j(d9_2.a)).m;
          // Both text calls in this column pass null as their modifier through this variable.
          final s1.q_2 labelTextModifier = null;
          n8_2.b(label, labelTextModifier, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131070);
          final int descriptionRes;
          // Ordinal 0 picks inbox_availability_online_desc, 1 picks the away string and 2 the
          // invisible string. Any further PresenceStatus constant throws e1_2(0) here, so a new
          // status needs its own case.
          switch (availability.ordinal()) {
            case 0:
              descriptionRes = R.string.inbox_availability_online_desc;
              break;
            case 1:
              descriptionRes = R.string.inbox_availability_away_desc;
              break;
            case 2:
              descriptionRes = R.string.inbox_availability_invisible_desc;
              break;
            default:
              throw new e1_2(0);
          }
          final String description = v0.e_2.q(descriptionRes, composer);
          // The description uses style l where the label uses m, and it takes color s from the
          // a1_2.a value, while the label above passes 0L for color.
          final m0_2 descriptionStyle = ((c9_2) composer.j(d9_2.a)).l;
          final long descriptionColor = ((z0_2) composer.j(a1_2.a)).s;
          n8_2.b(description, labelTextModifier, descriptionColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, descriptionStyle, composer, 0, 0, 131066);
          // These two p(true) calls match the two e0() calls: the inner column closes first, then
          // the outer node.
          composer.p(true);
          composer.p(true);
        }

        return fb.z_2.a;
      }
    }
  }
}
