/*
 * Dispatches on kind to one of thirty branches, each taking two arguments. Most receive a composer
 * and an Integer flag word. They either delegate to a screen function (InboxScreen, ShowBanner,
 * EmptyInboxState, AnalyticsRoute, VisitorsSection, PulseScreen) or emit a single string resource
 * as text, a single icon, or a labeled row. Kind 4 instead folds a scatter map of per-key objects
 * into the state's result map, and kind 5 returns its second argument unchanged. Text, icon and
 * row branches act only when composer.S accepts the flag bits; delegating branches ignore the
 * flags.
 */
package app.inbox.ui;

import app.analytics.AnalyticsScreenKt;
import app.analytics.PulseScreensKt;
import app.ui2.ScreenFactory;

import app.signin.j0_2;
import app.signin.q1_2;

import com.dalrenia.android.R;

import java.util.Map;

import o.h0_2;

import y0.a1_2;
import y0.f2_2;
import y0.n8_2;
import y0.z0_2;

// Composable lambda bodies for the inbox, pulse and settings screens, selected by kind.
public final class ScreenLambdas implements sb.e_2 {
  /**
   * Kind selects the branch. Values above 28 and negative values all run the default icon branch.
   */
  public final int kind;

  public ScreenLambdas(int kind) {
    this.kind = kind;
  }

  @Override
  public final Object invoke(Object arg1, Object arg2) {
    switch (kind) {
      case 0: {
        j0_2 composer = (j0_2) arg1;
        ((Integer) arg2).intValue();
        InboxComposablesKt.InboxScreen(
            c1.s_2.D(1),
            composer);
        return fb.z_2.a;
      }
      case 1: {
        j0_2 composer = (j0_2) arg1;
        ((Integer) arg2).intValue();
        InboxComposablesKt.ShowBanner(
            c1.s_2.D(1),
            composer);
        return fb.z_2.a;
      }
      case 2: {
        j0_2 composer = (j0_2) arg1;
        ((Integer) arg2).intValue();
        // Kinds 2 and 3 make the same EmptyInboxState call.
        InboxComposablesKt.EmptyInboxState(
            c1.s_2.D(1),
            composer);
        return fb.z_2.a;
      }
      case 3: {
        j0_2 composer = (j0_2) arg1;
        ((Integer) arg2).intValue();
        InboxComposablesKt.EmptyInboxState(
            c1.s_2.D(1),
            composer);
        return fb.z_2.a;
      }
      case 4: {
        p1.b_2 $this$collect = (p1.b_2) arg1;
        p1.e_2 state = (p1.e_2) arg2;
        // The output is the state's own e map, so entries change in place and the same map is
        // returned. Only keys present in f are touched; keys missing from f keep whatever e
        // already held.
        final Map output = state.e;
        final h0_2 map = state.f;

        final Object[] keys = map.b;
        final Object[] values = map.c;
        final long[] metadata = map.a;
        // Metadata packs one byte per slot, eight to a long, and lastSlot indexes the last long
        // scanned. A metadata array shorter than 2 skips the walk and leaves output as it was.
        final int lastSlot = metadata.length - 2;
        // Walks the occupied slots of the scatter map, storing each non-empty value map under its key
        // and removing keys whose map is empty.
        if (lastSlot >= 0) {
          int slot = 0;
          while (true) {
            long address = metadata[slot];
            // A word whose masked test equals the constant is passed over without reading its
            // eight bytes. Otherwise each byte is checked in the loop below.
            if ((~address << 7 & address & -9187201950435737472L) != -9187201950435737472L) {
              // The limit is 8 for every word before lastSlot and 7 on lastSlot. With lastSlot 1,
              // slot 0 gives ~(-1) >>> 31 = 0 and a limit of 8, while slot 1 gives ~0 >>> 31 = 1
              // and a limit of 7.
              final int limit = 8 - (~(slot - lastSlot) >>> 31);
              for (int count = 0; count < limit; count++) {
                // A byte below 128 marks a used slot, and its index into keys and values is slot *
                // 8 + count. For example, slot 1 with count 2 gives index 10.
                if ((255 & address) < 128) {
                  final int key = (slot << 3) + count;
                  final Object keyValue = keys[key];
                  final Object value = values[key];
                  // Each value is cast to p1.f_2, and its e() map decides the entry: an empty map
                  // removes the key from output, a non-empty one replaces it.
                  final Map changes = ((p1.f_2) value).e();
                  if (changes.isEmpty()) {
                    output.remove(keyValue);
                  } else {
                    output.put(keyValue, changes);
                  }
                }
                // The shift moves the next slot's byte into the low eight bits for the next check.
                address >>= 8;
              }
              // A limit below 8 happens only on lastSlot, so the walk ends here. Full words fall
              // through to the slot test below.
              if (limit != 8) {
                break;
              }
            }
            if (slot == lastSlot) {
              break;
            }
            slot++;
          }
        }

        // Null is returned when no entries remain; otherwise the caller gets the state's mutated e
        // map itself.
        return output.isEmpty() ? null : output;
      }
      case 5: {
        p1.b_2 $this$applyChanges = (p1.b_2) arg1;
        // The second argument is returned unchanged. The first is only cast to p1.b_2, so an
        // argument of the wrong type still throws.
        return arg2;
      }
      case 6: {
        j0_2 composer = (j0_2) arg1;
        ((Integer) arg2).intValue();
        AnalyticsScreenKt.AnalyticsRoute(c1.s_2.D(1), composer);
        return fb.z_2.a;
      }
      case 7: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        // Kinds 7 and 10 and above use this same test: the low bit and (flags & 3) != 2 go to
        // composer.S, and a false result runs only composer.V().
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          // A z.t_2.a policy with the s1.n_2.e modifier goes through the same set-up order as the
          // availability nodes, and this branch's single e0() is matched by the p(true) after
          // LabeledRow.
          final z.v_2 policy = z.t_2.a(z.i.c, s1.b_2.q, composer, 0);
          final int hash = Long.hashCode(composer.T);
          final q1_2 context = composer.l();
          final s1.q_2 modifier = s1.a_2.c(composer, s1.n_2.e);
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
          final s2.d_2 compoundHash = s2.f_2.g;
          c1.s_2.B(composer, hash, compoundHash);
          final s2.c_2 initializer = s2.f_2.h;
          c1.s_2.x(composer, initializer);
          final s2.d_2 modifierSetter = s2.f_2.d;
          c1.s_2.B(composer, modifier, modifierSetter);
          final f2.f_2 icon = v0.f_2.j();
          final String title = v0.e_2.q(R.string.pulse_more_visitors_title, composer);
          final String subtitle = v0.e_2.q(R.string.pulse_more_visitors_subtitle, composer);
          // The value from composer.P() is reused unless it equals c1.m_2.a. Only then is a
          // ScreenFactory(7) built and passed to composer.l0, so no factory is constructed when
          // P() returns anything else.
          final Object cached = composer.P();
          final sb.a_2 open;
          if (cached != c1.m_2.a) {
            open = (sb.a_2) cached;
          } else {
            open = new ScreenFactory(7);
            composer.l0(open);
          }
          final sb.a_2 openMoreVisitors = open;
          // LabeledRow receives the icon from v0.f_2.j(), the pulse_more_visitors title and
          // subtitle, and that callback.
          PulseScreensKt.LabeledRow(icon, title, subtitle, openMoreVisitors, composer, 3072);
          composer.p(true);
        }

        return fb.z_2.a;
      }
      case 8: {
        j0_2 composer = (j0_2) arg1;
        ((Integer) arg2).intValue();
        // As in kinds 0 to 3, the flag word is unboxed but unused and c1.s_2.D(1) is passed
        // instead.
        PulseScreensKt.VisitorsSection(c1.s_2.D(1), composer);
        return fb.z_2.a;
      }
      case 9: {
        j0_2 composer = (j0_2) arg1;
        ((Integer) arg2).intValue();
        PulseScreensKt.PulseScreen(c1.s_2.D(1), composer);
        return fb.z_2.a;
      }
      case 10: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        // Kinds 10 to 28, except 13 and 22, share this shape: when the flags are accepted, they
        // read one string resource and pass it to n8_2.b with every other argument left at 0, null
        // or false.
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.notif_quiet_hours_enable, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 11: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.notif_system_settings, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 12: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.notif_system_settings_hint, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 13: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          // The icon branches, 13 and 22, pass no content description and take their tint from
          // field s of the a1_2.a value.
          final f2.f_2 leading = v0.b_2.g();
          final long leadingTint = ((z0_2) composer.j(a1_2.a)).s;
          f2_2.b(leading, null, null, leadingTint, composer, 48, 4);
        }

        return fb.z_2.a;
      }
      case 14: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.notif_quiet_hours_hint, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 15: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.notif_sound, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 16: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.notif_vibration, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 17: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.notif_show_preview, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 18: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.notif_show_preview_hint, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 19: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.settings_workspace_name, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 20: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.settings_delete_title, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 21: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.settings_delete_email_label, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 22: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final f2.f_2 leading = fa.b_2.y();
          final long leadingTint = ((z0_2) composer.j(a1_2.a)).s;
          f2_2.b(leading, null, null, leadingTint, composer, 48, 4);
        }

        return fb.z_2.a;
      }
      case 23: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.settings_name, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 24: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.auth_email, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 25: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          // Kinds 19 and 25 render the same settings_workspace_name string.
          final String text = v0.e_2.q(R.string.settings_workspace_name, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 26: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.settings_plan, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 27: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.settings_domain, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      case 28: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          final String text = v0.e_2.q(R.string.settings_invite_email, composer);
          n8_2.b(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
        }

        return fb.z_2.a;
      }
      default: {
        j0_2 composer = (j0_2) arg1;
        int flags = ((Integer) arg2).intValue();
        if (!composer.S(flags & 1, (flags & 3) != 2)) {
          composer.V();
        } else {
          // Unlike kinds 13 and 22, this icon has the settings_current_workspace description and
          // takes field a, not s, of the a1_2.a value as its tint.
          final f2.f_2 leading = b6.u_2.x();
          final String description = v0.e_2.q(R.string.settings_current_workspace, composer);
          final long leadingTint = ((z0_2) composer.j(a1_2.a)).a;
          f2_2.b(leading, description, null, leadingTint, composer, 0, 4);
        }

        return fb.z_2.a;
      }
    }
  }

  // The first argument is not used.
  public ScreenLambdas(int unused, int kind) {
    this.kind = kind;
  }
}
