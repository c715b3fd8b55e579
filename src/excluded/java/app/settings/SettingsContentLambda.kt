/*
 * Runs one of sixteen different bodies behind a single three-argument function, picked by the
 * constructor's caseIndex. Branches 0 to 12 treat the second and third arguments as a j0_2
 * composer and Int flags. Each derives two values from the flags for composer.S, does its work
 * when that returns true, calls composer.V otherwise, and returns Unit. Branch 5 is the largest:
 * it lays out five SettingsRow entries with four SettingsDivider calls between them, building
 * three icon vectors on first use and storing them in shared fields. Branches 13, 14 and the
 * fallback treat the arguments as a t0 scope, a q0_2 value and a p3.a_2 value, and return whatever
 * scope.q0 or scope.w0 produces.
 */
package app.settings

import app.actions.ActionLambda
import app.signin.j0_2
import com.dalrenia.android.R
import app.layout.q0_2
import app.layout.t0
import r.k1_2
import r.o1_2
import y0.n8_2
import z1.p0_2

// Lambda bodies of the settings screen, selected by caseIndex.
class SettingsContentLambda(val caseIndex: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * What each parameter means depends on the branch, and the casts inside each branch throw
     * ClassCastException when a caller passes other types. For example, a composer branch fails if
     * third is not an Int, and a layout branch fails if first is not a t0.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // These locals are read once, before the when, so every branch shares them. Only cases 4
        // and 12 use modifier, and only case 14 and the fallback use emptyAlignmentLines.
        val modifier = s1.n_2.e
        val emptyAlignmentLines = gb.s_2.e
        val unit = Unit
        // Only 0 to 14 have their own branch. Any other value, such as 15 or -1, falls into the
        // else branch and is handled as a q0_2 measurement with z0.b_2.b padding.
        when (caseIndex) {
            0 -> {
                val composer = second as j0_2
                val changed = third as Int
                // The first argument to S is the low bit of changed, either 0 or 1. The second is
                // false only when bit 16 is set and bit 1 is clear. For changed = 16, 16 and 0x11
                // is 16, giving false; for 17 it is 17, and for 0 it is 0, both giving true. Cases
                // 0 to 11 all repeat this test.
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    n8_2.b(v0.e_2.q(R.string.notif_permission_open_settings, composer), null, 0L, 0L, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    // On this path n8_2.b is not called, so the branch only hands control to
                    // composer.V before returning Unit.
                    composer.V()
                }
                return unit
            }
            1 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // This is the only plain-text case that fills the third argument. It takes
                    // composer.j(y0.a1_2.a), casts it to y0.z0_2 and reads w. Its last argument is
                    // 262138, which is 4 less than the 262142 the other text cases pass.
                    n8_2.b(v0.e_2.q(R.string.settings_delete, composer), null, (composer.j(y0.a1_2.a) as y0.z0_2).w,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
                } else {
                    composer.V()
                }
                return unit
            }
            2 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // Same shape as case 0, with a different resource id. Cases 3 and 7 to 11 also
                    // vary only in that id.
                    n8_2.b(v0.e_2.q(R.string.settings_cancel, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.V()
                }
                return unit
            }
            3 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    n8_2.b(v0.e_2.q(R.string.settings_create, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.V()
                }
                return unit
            }
            4 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // Case 4 differs from the plain-text cases in several ways. It wraps modifier
                    // via z.c_2.q with 20 and 8, and puts fontWeight sixth and titleStyle
                    // fourteenth. It passes 1572912 instead of 0, and ends with 131004 rather than
                    // 262142.
                    val title = v0.e_2.q(R.string.settings_title, composer)
                    // The cast to y0.c9_2 throws if composer.j returns another type for y0.d9_2.a.
                    val titleStyle = (composer.j(y0.d9_2.a) as y0.c9_2).d
                    val fontWeight = h3.k_2.j
                    n8_2.b(title, z.c_2.q(modifier, 20, 8), 0L, 0L, null, fontWeight, 0L, null, 0L, 0, false, 0, 0,
                            titleStyle, composer, 1572912, 0, 131004)
                } else {
                    composer.V()
                }
                return unit
            }
            5 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    val generalTitle = v0.e_2.q(R.string.settings_general, composer)
                    // The general icon comes from a call. The other four icons are read from
                    // fields and filled in below when those fields are null.
                    val settingsIcon = v0.b_2.g()
                    // Whatever composer.P returns is compared by identity with c1.m_2.a. Only on a
                    // match is a new ActionLambda(13) made and passed to composer.l0; otherwise
                    // the value P returned is used as the click handler directly.
                    var onGeneralClick = composer.P()
                    val empty = c1.m_2.a
                    if (onGeneralClick === empty) {
                        onGeneralClick = ActionLambda(13)
                        composer.l0(onGeneralClick)
                    }
                    // The handler is cast to () -> Unit, which throws if P returned something that
                    // is not a function of that shape. Every row in this case passes the same
                    // null, false, false, 196608 and 28.
                    SettingsRow(generalTitle, settingsIcon, null, false, false, onGeneralClick as () -> Unit, composer,
                            196608, 28)
                    // A divider follows each row except the last, so the five rows get four
                    // dividers, with none after billing.
                    SettingsDivider(0, composer)
                    val teamTitle = v0.e_2.q(R.string.settings_team, composer)
                    // Icon vectors are built on first use and cached.
                    var groupIcon = v0.a_2.b
                    if (groupIcon == null) {
                        // The builder is given the name and four 24.0f sizes. The path list is
                        // filled by the calls that follow, and the result of vectorBuilder.b() is
                        // then written to v0.a_2.b.
                        val vectorBuilder = f2.e_2("Outlined.Group", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFillType = f2.h0_2.a
                        val fill = p0_2(z1.v_2.b)
                        val path = k1_2.e(9.0f, 13.75f)
                        path.l(-2.34f, 0.0f, -7.0f, 1.17f, -7.0f, 3.5f)
                        path.p(2.0f, 19.0f)
                        path.n(14.0f)
                        path.D(-1.75f)
                        path.l(0.0f, -2.33f, -4.66f, -3.5f, -7.0f, -3.5f)
                        path.i()
                        path.r(4.34f, 17.0f)
                        path.l(0.84f, -0.58f, 2.87f, -1.25f, 4.66f, -1.25f)
                        path.v(3.82f, 0.67f, 4.66f, 1.25f)
                        path.p(4.34f, 17.0f)
                        path.i()
                        path.r(9.0f, 12.0f)
                        path.l(1.93f, 0.0f, 3.5f, -1.57f, 3.5f, -3.5f)
                        path.u(10.93f, 5.0f, 9.0f, 5.0f)
                        path.u(5.5f, 6.57f, 5.5f, 8.5f)
                        path.u(7.07f, 12.0f, 9.0f, 12.0f)
                        path.i()
                        path.r(9.0f, 7.0f)
                        path.l(0.83f, 0.0f, 1.5f, 0.67f, 1.5f, 1.5f)
                        path.u(9.83f, 10.0f, 9.0f, 10.0f)
                        path.v(-1.5f, -0.67f, -1.5f, -1.5f)
                        path.u(8.17f, 7.0f, 9.0f, 7.0f)
                        path.i()
                        path.r(16.04f, 13.81f)
                        path.l(1.16f, 0.84f, 1.96f, 1.96f, 1.96f, 3.44f)
                        path.p(18.0f, 19.0f)
                        path.n(4.0f)
                        path.D(-1.75f)
                        path.l(0.0f, -2.02f, -3.5f, -3.17f, -5.96f, -3.44f)
                        path.i()
                        path.r(15.0f, 12.0f)
                        path.l(1.93f, 0.0f, 3.5f, -1.57f, 3.5f, -3.5f)
                        path.u(16.93f, 5.0f, 15.0f, 5.0f)
                        path.l(-0.54f, 0.0f, -1.04f, 0.13f, -1.5f, 0.35f)
                        path.l(0.63f, 0.89f, 1.0f, 1.98f, 1.0f, 3.15f)
                        path.v(-0.37f, 2.26f, -1.0f, 3.15f)
                        path.l(0.46f, 0.22f, 0.96f, 0.35f, 1.5f, 0.35f)
                        path.i()
                        // path.f is cast to ArrayList, which throws if it holds another type. It
                        // is passed with fill to f2.e_2.a before vectorBuilder.b() produces the
                        // icon.
                        f2.e_2.a(vectorBuilder, path.f as ArrayList<*>, fill)
                        groupIcon = vectorBuilder.b()
                        // Writing the result back means later invocations find the field non-null
                        // and skip the whole build.
                        v0.a_2.b = groupIcon
                    }
                    var onTeamClick = composer.P()
                    if (onTeamClick === empty) {
                        onTeamClick = ActionLambda(14)
                        composer.l0(onTeamClick)
                    }
                    SettingsRow(teamTitle, groupIcon, null, false, false, onTeamClick as () -> Unit, composer, 196608,
                            28)
                    SettingsDivider(0, composer)
                    val websitesTitle = v0.e_2.q(R.string.settings_websites, composer)
                    var languageIcon = v0.e_2.f
                    if (languageIcon == null) {
                        // This builder is the same as the group one except for its name. Its
                        // result goes to v0.e_2.f, the same owner whose q method supplies the row
                        // titles.
                        val vectorBuilder = f2.e_2("Outlined.Language", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFillType = f2.h0_2.a
                        val fill = p0_2(z1.v_2.b)
                        val path = k1_2.e(11.99f, 2.0f)
                        path.k(6.47f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        path.v(4.47f, 10.0f, 9.99f, 10.0f)
                        path.k(17.52f, 22.0f, 22.0f, 17.52f, 22.0f, 12.0f)
                        path.u(17.52f, 2.0f, 11.99f, 2.0f)
                        path.i()
                        path.r(18.92f, 8.0f)
                        path.n(-2.95f)
                        path.l(-0.32f, -1.25f, -0.78f, -2.45f, -1.38f, -3.56f)
                        path.l(1.84f, 0.63f, 3.37f, 1.91f, 4.33f, 3.56f)
                        path.i()
                        path.r(12.0f, 4.04f)
                        path.l(0.83f, 1.2f, 1.48f, 2.53f, 1.91f, 3.96f)
                        path.n(-3.82f)
                        path.l(0.43f, -1.43f, 1.08f, -2.76f, 1.91f, -3.96f)
                        path.i()
                        path.r(4.26f, 14.0f)
                        path.k(4.1f, 13.36f, 4.0f, 12.69f, 4.0f, 12.0f)
                        path.v(0.1f, -1.36f, 0.26f, -2.0f)
                        path.n(3.38f)
                        path.l(-0.08f, 0.66f, -0.14f, 1.32f, -0.14f, 2.0f)
                        path.v(0.06f, 1.34f, 0.14f, 2.0f)
                        path.p(4.26f, 14.0f)
                        path.i()
                        path.r(5.08f, 16.0f)
                        path.n(2.95f)
                        path.l(0.32f, 1.25f, 0.78f, 2.45f, 1.38f, 3.56f)
                        path.l(-1.84f, -0.63f, -3.37f, -1.9f, -4.33f, -3.56f)
                        path.i()
                        path.r(8.03f, 8.0f)
                        path.p(5.08f, 8.0f)
                        path.l(0.96f, -1.66f, 2.49f, -2.93f, 4.33f, -3.56f)
                        path.k(8.81f, 5.55f, 8.35f, 6.75f, 8.03f, 8.0f)
                        path.i()
                        path.r(12.0f, 19.96f)
                        path.l(-0.83f, -1.2f, -1.48f, -2.53f, -1.91f, -3.96f)
                        path.n(3.82f)
                        path.l(-0.43f, 1.43f, -1.08f, 2.76f, -1.91f, 3.96f)
                        path.i()
                        path.r(14.34f, 14.0f)
                        path.p(9.66f, 14.0f)
                        path.l(-0.09f, -0.66f, -0.16f, -1.32f, -0.16f, -2.0f)
                        path.v(0.07f, -1.35f, 0.16f, -2.0f)
                        path.n(4.68f)
                        path.l(0.09f, 0.65f, 0.16f, 1.32f, 0.16f, 2.0f)
                        path.v(-0.07f, 1.34f, -0.16f, 2.0f)
                        path.i()
                        path.r(14.59f, 19.56f)
                        path.l(0.6f, -1.11f, 1.06f, -2.31f, 1.38f, -3.56f)
                        path.n(2.95f)
                        path.l(-0.96f, 1.65f, -2.49f, 2.93f, -4.33f, 3.56f)
                        path.i()
                        path.r(16.36f, 14.0f)
                        path.l(0.08f, -0.66f, 0.14f, -1.32f, 0.14f, -2.0f)
                        path.v(-0.06f, -1.34f, -0.14f, -2.0f)
                        path.n(3.38f)
                        path.l(0.16f, 0.64f, 0.26f, 1.31f, 0.26f, 2.0f)
                        path.v(-0.1f, 1.36f, -0.26f, 2.0f)
                        path.n(-3.38f)
                        path.i()
                        f2.e_2.a(vectorBuilder, path.f as ArrayList<*>, fill)
                        languageIcon = vectorBuilder.b()
                        v0.e_2.f = languageIcon
                    }
                    // Same lookup as for the general row. A missing stored value is replaced by
                    // ActionLambda(15), so each row keeps its own handler: general 13, team 14,
                    // websites 15, snippets 16, billing 17.
                    var onWebsitesClick = composer.P()
                    if (onWebsitesClick === empty) {
                        onWebsitesClick = ActionLambda(15)
                        composer.l0(onWebsitesClick)
                    }
                    SettingsRow(websitesTitle, languageIcon, null, false, false, onWebsitesClick as () -> Unit,
                            composer, 196608, 28)
                    SettingsDivider(0, composer)
                    val snippetsTitle = v0.e_2.q(R.string.settings_snippets, composer)
                    var snippetIcon = gd.g_2.a_3
                    if (snippetIcon == null) {
                        // Only this builder passes true as its eighth argument. Its path also
                        // starts from cb.c_2(8) and a separate r call, instead of k1_2.e with a
                        // starting point.
                        val vectorBuilder = f2.e_2("AutoMirrored.Outlined.TextSnippet", 24.0f, 24.0f, 24.0f, 24.0f, 0L,
                                0, true, 96)
                        val defaultFillType = f2.h0_2.a
                        val fill = p0_2(z1.v_2.b)
                        val path = cb.c_2(8)
                        path.r(14.17f, 5.0f)
                        path.p(19.0f, 9.83f)
                        path.C(19.0f)
                        path.m(5.0f)
                        path.C(5.0f)
                        path.p(14.17f, 5.0f)
                        path.p(14.17f, 5.0f)
                        path.r(14.17f, 3.0f)
                        path.m(5.0f)
                        path.k(3.9f, 3.0f, 3.0f, 3.9f, 3.0f, 5.0f)
                        path.D(14.0f)
                        path.l(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.n(14.0f)
                        path.l(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.C(9.83f)
                        path.l(0.0f, -0.53f, -0.21f, -1.04f, -0.59f, -1.41f)
                        path.q(-4.83f, -4.83f)
                        path.k(15.21f, 3.21f, 14.7f, 3.0f, 14.17f, 3.0f)
                        path.p(14.17f, 3.0f)
                        path.i()
                        path.r(7.0f, 15.0f)
                        path.n(10.0f)
                        path.D(2.0f)
                        path.m(7.0f)
                        path.C(15.0f)
                        path.i()
                        path.r(7.0f, 11.0f)
                        path.n(10.0f)
                        path.D(2.0f)
                        path.m(7.0f)
                        path.C(11.0f)
                        path.i()
                        path.r(7.0f, 7.0f)
                        path.n(7.0f)
                        path.D(2.0f)
                        path.m(7.0f)
                        path.C(7.0f)
                        path.i()
                        f2.e_2.a(vectorBuilder, path.f as ArrayList<*>, fill)
                        snippetIcon = vectorBuilder.b()
                        // This icon lives on gd.g_2 in field a_3, separate from the v0 fields that
                        // hold the other three cached icons.
                        gd.g_2.a_3 = snippetIcon
                    }
                    var onSnippetsClick = composer.P()
                    if (onSnippetsClick === empty) {
                        onSnippetsClick = ActionLambda(16)
                        composer.l0(onSnippetsClick)
                    }
                    SettingsRow(snippetsTitle, snippetIcon, null, false, false, onSnippetsClick as () -> Unit,
                            composer, 196608, 28)
                    SettingsDivider(0, composer)
                    val billingTitle = v0.e_2.q(R.string.settings_billing, composer)
                    // The billing icon uses v0.a_2.a. The group icon uses v0.a_2.b on the same
                    // owner, so the two caches never overwrite each other.
                    var billingIcon = v0.a_2.a
                    if (billingIcon == null) {
                        val vectorBuilder = f2.e_2("Outlined.CreditCard", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val defaultFillType = f2.h0_2.a
                        val fill = p0_2(z1.v_2.b)
                        // Like the snippet path, this one starts from cb.c_2(8) and opens with an
                        // r call.
                        val path = cb.c_2(8)
                        path.r(20.0f, 4.0f)
                        path.p(4.0f, 4.0f)
                        path.l(-1.11f, 0.0f, -1.99f, 0.89f, -1.99f, 2.0f)
                        path.p(2.0f, 18.0f)
                        path.l(0.0f, 1.11f, 0.89f, 2.0f, 2.0f, 2.0f)
                        path.n(16.0f)
                        path.l(1.11f, 0.0f, 2.0f, -0.89f, 2.0f, -2.0f)
                        path.p(22.0f, 6.0f)
                        path.l(0.0f, -1.11f, -0.89f, -2.0f, -2.0f, -2.0f)
                        path.i()
                        path.r(20.0f, 18.0f)
                        path.p(4.0f, 18.0f)
                        path.D(-6.0f)
                        path.n(16.0f)
                        path.D(6.0f)
                        path.i()
                        path.r(20.0f, 8.0f)
                        path.p(4.0f, 8.0f)
                        path.p(4.0f, 6.0f)
                        path.n(16.0f)
                        path.D(2.0f)
                        path.i()
                        f2.e_2.a(vectorBuilder, path.f as ArrayList<*>, fill)
                        billingIcon = vectorBuilder.b()
                        v0.a_2.a = billingIcon
                    }
                    var onBillingClick = composer.P()
                    if (onBillingClick === empty) {
                        onBillingClick = ActionLambda(17)
                        composer.l0(onBillingClick)
                    }
                    SettingsRow(billingTitle, billingIcon, null, false, false, onBillingClick as () -> Unit, composer,
                            196608, 28)
                } else {
                    composer.V()
                }
                return unit
            }
            6 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // workspaceSectionContent is not declared in this class. It is passed as the
                    // third argument with 384 and 2, and the header title comes from the workspace
                    // settings string.
                    SettingsSectionHeader(v0.e_2.q(R.string.settings_workspace_settings, composer), null,
                            workspaceSectionContent, composer, 384, 2)
                } else {
                    composer.V()
                }
                return unit
            }
            7 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    n8_2.b(v0.e_2.q(R.string.settings_save, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.V()
                }
                return unit
            }
            8 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    n8_2.b(v0.e_2.q(R.string.settings_add, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.V()
                }
                return unit
            }
            9 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    n8_2.b(v0.e_2.q(R.string.settings_delete, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.V()
                }
                return unit
            }
            10 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    n8_2.b(v0.e_2.q(R.string.settings_invite, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.V()
                }
                return unit
            }
            11 -> {
                val composer = second as j0_2
                val changed = third as Int
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    n8_2.b(v0.e_2.q(R.string.notif_retry, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.V()
                }
                return unit
            }
            12 -> {
                val scope = first as u.c_2
                val composer = second as j0_2
                var changed = third as Int
                // Case 12 fills bits 2 and 4 first if the caller left both clear. It adds 4 when
                // composer.f(scope) is true and 2 when it is false. For changed = 16 with f false,
                // changed becomes 18.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.f(scope)) 4 else 2)
                }
                // The test is false only when bits 2 and 16 are set and bit 1 is clear. For 18, 18
                // and 0x13 is 18, so V is called. For 20, the result is 16, so layout runs.
                if (composer.S(changed and 1, (changed and 0x13) != 18)) {
                    // Evaluation goes from the inside out. modifier is passed through z.c_2.r with
                    // 0.0f, u.e_2.l and 1. The result goes through z.l1_2.c with 1.0f, then
                    // z.l1_2.e with u.e_2.k, then t.o_2.d with scope.c and z1.c0_2.b, and finally
                    // to z.m_2.a.
                    z.m_2.a(t.o_2.d(z.l1_2.e(z.l1_2.c(z.c_2.r(modifier, 0.0f, u.e_2.l, 1), 1.0f), u.e_2.k), scope.c,
                            z1.c0_2.b), composer, 0)
                } else {
                    composer.V()
                }
                return unit
            }
            13 -> {
                val scope = first as t0
                // The constraint value is unwrapped from p3.a_2 field a and handed to q0_2.e. The
                // returned placeable's e and f become the reported width and height unchanged.
                val placeable = (second as q0_2).e((third as p3.a_2).a)
                val width = placeable.e
                val height = placeable.f
                val rulers = o1_2(24)
                val placement = c0.t_2(placeable, 7)
                // Unlike cases 14 and 15, this branch reports through q0 and adds the o1_2(24) and
                // c0.t_2(placeable, 7) values. It passes gb.s_2.e directly rather than through
                // emptyAlignmentLines.
                return scope.q0(width, height, gb.s_2.e, rulers, placement)
            }
            14 -> {
                val scope = first as t0
                val measurable = second as q0_2
                val constraints = (third as p3.a_2).a
                // The scope converts z0.b_2.a into an Int with N. That value is doubled because it
                // is taken off both sides.
                val padding = scope.N(z0.b_2.a)
                val totalPadding = padding * 2
                // totalPadding goes in the first slot of p3.b_2.i and 0 in the second, so only the
                // width side of the constraints is adjusted.
                val placeable = measurable.e(p3.b_2.i(totalPadding, 0, constraints))
                val height = placeable.f
                // Worked example: padding 8 gives totalPadding 16, and a placeable 120 wide is
                // reported as 104 with its height unchanged. z0.a_2 receives 8, 1 and the
                // placeable, so it can use the single-side padding when placing.
                return scope.w0(placeable.e - totalPadding, height, emptyAlignmentLines, z0.a_2(padding, 1, placeable))
            }
            else -> {
                val scope = first as t0
                val measurable = second as q0_2
                val constraints = (third as p3.a_2).a
                // This mirrors case 14 on the other axis. Padding comes from z0.b_2.b and goes in
                // the second slot of p3.b_2.i.
                val padding = scope.N(z0.b_2.b)
                val totalPadding = padding * 2
                val placeable = measurable.e(p3.b_2.i(0, totalPadding, constraints))
                // Worked example: padding 4 gives totalPadding 8, and a placeable 50 high is
                // reported as 42 with its width unchanged. z0.a_2 gets 0 here where case 14 passes
                // 1.
                val height = placeable.f - totalPadding
                return scope.w0(placeable.e, height, emptyAlignmentLines, z0.a_2(padding, 0, placeable))
            }
        }
    }
}
