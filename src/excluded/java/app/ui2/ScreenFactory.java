/*
 * Groups many unrelated zero-argument factories and actions behind one switch, with the mode
 * chosen at construction. Several modes build values: c1.s_2.u(null), a map-backed p1.e_2, an
 * AppColors set, a serial descriptor named kotlin.Unit, and an s0.j1_2. Some modes read a static
 * field and return null. The rest update the global inbox filter store or Navigator and return
 * Unit. The serializer constructor selects mode 24.
 */
package app.ui2;

import app.conversation.InboxFilterStore;
import app.conversation.InboxFilters;
import app.conversation.InboxStatus;
import app.navigation.BillingRoute;
import app.navigation.ChatsRoute;
import app.navigation.ContactsRoute;
import app.navigation.HelpRoute;
import app.navigation.InboxRoute;
import app.navigation.Navigator;
import app.navigation.NotificationsRoute;
import app.navigation.ReportsRoute;
import app.navigation.SettingsRoute;
import app.navigation.TeamRoute;
import app.navigation.VisitorsRoute;
import app.theme.AppColors;
import app.theme.AppTheme;
import app.signin.u2;
import java.util.LinkedHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenFactory implements Function0 {
    public final int switching_field;

    public ScreenFactory(int i) {
        this.switching_field = i;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return c1.s_2.u(null);
            case 1:
                // Reading a static field of another class initializes that class if needed. The
                // mode itself returns null, as modes 2, 6, 21, 22 and 27 also do.
                c1.v_2 compositionLocal = o0.f_2.a;
                return null;
            case 2:
                return null;
            case 3:
                c1.m1_2 mutableValue = InboxFilterStore.selection;
                // Mode 3 resets the selection to gb.r_2.e, passing false.
                InboxFilterStore.setSelection(gb.r_2.e, false);
                return Unit.INSTANCE;
            case 4:
                // Mode 4 replaces the filters with a copy built from the current ones, passing the
                // inverse of their flagged value.
                InboxFilters inboxFiltersA = InboxFilters.copy(InboxFilterStore.getFilters(), null, !InboxFilterStore.getFilters().flagged, null, false, 59);
                InboxFilterStore.filters.setValue(inboxFiltersA);
                return Unit.INSTANCE;
            case 5:
                return new p1.e_2(new LinkedHashMap<>());
            case 6:
                u2 local6 = p1.h_2.a;
                return null;
            case 7:
                c1.m1_2 mutableValue3 = Navigator.currentRoute;
                // Mode 7 and modes 12 to 20 go through navigate to a fixed route. Modes 8 to 11
                // use select on the inbox route instead.
                Navigator.navigate(VisitorsRoute.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                c1.m1_2 mutableValue4 = InboxFilterStore.selection;
                // Modes 8 to 11 each store fresh filters and then select the inbox route. Modes 8
                // and 11 are identical. 62 is 0b111110 and 54 is 0b110110, so mode 9 differs from
                // mode 8 only in bit 3. Mode 10 differs only in using Pending.
                InboxFilters inboxFiltersA2 = new InboxFilters(InboxStatus.Open, 62);
                InboxFilterStore.filters.setValue(inboxFiltersA2);
                c1.m1_2 mutableValue5 = Navigator.currentRoute;
                Navigator.select(InboxRoute.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                c1.m1_2 mutableValue6 = InboxFilterStore.selection;
                InboxFilters inboxFiltersA3 = new InboxFilters(InboxStatus.Open, 54);
                InboxFilterStore.filters.setValue(inboxFiltersA3);
                c1.m1_2 mutableValue7 = Navigator.currentRoute;
                Navigator.select(InboxRoute.INSTANCE);
                return Unit.INSTANCE;
            case 10:
                c1.m1_2 mutableValue8 = InboxFilterStore.selection;
                InboxFilters inboxFiltersA4 = new InboxFilters(InboxStatus.Pending, 62);
                InboxFilterStore.filters.setValue(inboxFiltersA4);
                c1.m1_2 mutableValue9 = Navigator.currentRoute;
                Navigator.select(InboxRoute.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                c1.m1_2 mutableValue10 = InboxFilterStore.selection;
                InboxFilters inboxFiltersA5 = new InboxFilters(InboxStatus.Open, 62);
                InboxFilterStore.filters.setValue(inboxFiltersA5);
                c1.m1_2 mutableValue11 = Navigator.currentRoute;
                Navigator.select(InboxRoute.INSTANCE);
                return Unit.INSTANCE;
            case 12:
                c1.m1_2 mutableValue12 = Navigator.currentRoute;
                Navigator.navigate(VisitorsRoute.INSTANCE);
                return Unit.INSTANCE;
            case 13:
                c1.m1_2 mutableValue13 = Navigator.currentRoute;
                Navigator.navigate(ChatsRoute.INSTANCE);
                return Unit.INSTANCE;
            case 14:
                c1.m1_2 mutableValue14 = Navigator.currentRoute;
                Navigator.navigate(ContactsRoute.INSTANCE);
                return Unit.INSTANCE;
            case 15:
                c1.m1_2 mutableValue15 = Navigator.currentRoute;
                Navigator.navigate(ReportsRoute.INSTANCE);
                return Unit.INSTANCE;
            case 16:
                c1.m1_2 mutableValue16 = Navigator.currentRoute;
                Navigator.navigate(TeamRoute.INSTANCE);
                return Unit.INSTANCE;
            case 17:
                c1.m1_2 mutableValue17 = Navigator.currentRoute;
                Navigator.navigate(BillingRoute.INSTANCE);
                return Unit.INSTANCE;
            case 18:
                c1.m1_2 mutableValue18 = Navigator.currentRoute;
                Navigator.navigate(SettingsRoute.INSTANCE);
                return Unit.INSTANCE;
            case 19:
                c1.m1_2 mutableValue19 = Navigator.currentRoute;
                Navigator.navigate(NotificationsRoute.INSTANCE);
                return Unit.INSTANCE;
            case 20:
                c1.m1_2 mutableValue20 = Navigator.currentRoute;
                Navigator.navigate(HelpRoute.INSTANCE);
                return Unit.INSTANCE;
            case 21:
                u2 local21 = r1.e_2.a;
                return null;
            case 22:
                u2 local22 = r1.g_2.a;
                return null;
            case 23:
                // Fifteen colors are listed in constructor order. The three raw longs go through
                // z1.c0_2.d, and the rest come from AppTheme or z1.v_2.c.
                return new AppColors(AppTheme.primary, z1.v_2.c, AppTheme.secondary, AppTheme.background, AppTheme.surface, z1.v_2.c, AppTheme.surface, AppTheme.outline, z1.c0_2.d(4278483031L), z1.c0_2.d(4294898631L), AppTheme.background, z1.c0_2.d(4294637055L), AppTheme.accent, AppTheme.accent, z1.v_2.c);
            case 24:
                // serial descriptor for kotlin.Unit
                pc.h_2 h_2Var = pc.h_2.h;
                pc.e_2[] e_2VarArr = new pc.e_2[0];
                // The name is a fixed non-blank string, so this check never throws.
                if (ac.m_2.x0("kotlin.Unit")) {
                    throw new IllegalArgumentException("Blank serial names are prohibited");
                }
                if (h_2Var.equals(pc.h_2.e)) {
                    throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                }
                pc.a_2 builder = new pc.a_2("kotlin.Unit");
                // No elements are added to the builder here, so the element count taken from
                // builder.b is its initial size.
                return new pc.f_2("kotlin.Unit", h_2Var, builder.b.size(), gb.k_2.i0(e_2VarArr), builder);
            case 25:
                kc.e_2 dispatcher = dc.g0_2.a;
                // Reads the dispatcher field, then returns kc.d_2.g.
                return kc.d_2.g;
            case 26:
                return new s0.j1_2(1L);
            case 27:
                c1.v_2 compositionLocal27 = s0.k1_2.a;
                return null;
            case 28:
                return s0.l_2.a;
            default:
                // Mode 29 and any higher value return sc.d0_2.b.
                return sc.d0_2.b;
        }
    }

    public ScreenFactory(rc.o0_2 serializer) {
        this.switching_field = 24;
    }
}
