/*
 * Renders the body of one analytics section card, chosen by kind: a device breakdown (0), a
 * country breakdown (1) or, for any other kind, a list of agent rows. The class is a
 * three-argument function object. Invoke ignores its first argument, casts the second to the j0_2
 * composer and the third to an Int bit mask. In every branch it draws only when composer.S accepts
 * that mask, and calls composer.V otherwise. Breakdown rows go to AnalyticsBreakdownRow with their
 * share of the largest count, while agent rows are laid out inline. Device icons are built on
 * first use and kept in static fields shared by every instance.
 */
package app.analytics

import app.components.Avatars
import app.models.AnalyticsAgentStat
import app.models.AnalyticsCountry
import app.models.AnalyticsDevice
import app.ui.ComposeGroups
import app.signin.j0_2
import com.dalrenia.android.R

/** Content of the analytics section cards: devices (0), countries (1) and agents (any other kind). */
class AnalyticsSectionCards(
    val kind: Int,
    val items: List<*>
) : (Any?, Any?, Any?) -> Any? {
    /**
     * The casts throw ClassCastException if the second argument is not a j0_2 or the third is not
     * an Int.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Any kind other than 0 or 1, negatives included, falls to the agent branch, so items must
        // then hold AnalyticsAgentStat values.
        when (kind) {
            0 -> {
                val composer = composerArg as j0_2
                val changed = changedArg as Int
                // Both arguments come from the mask: bit 0, and whether bits 0 and 4 together
                // differ from exactly bit 4. For example changed = 16 gives 0 and false, changed =
                // 17 gives 1 and true, and changed = 0 gives 0 and true.
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    @Suppress("UNCHECKED_CAST")
                    val devices = items as List<AnalyticsDevice>
                    // maxOf needs at least one device and throws NoSuchElementException on an
                    // empty list. The floor of 1 keeps the later division finite: if every count
                    // is 0 the divisor becomes 1 and each fraction is 0f instead of NaN.
                    val maxCount = devices.maxOf { it.count }.coerceAtLeast(1L)
                    for (device in devices) {
                        // Only the exact lowercase strings desktop, tablet and mobile get a built
                        // icon. Any other type, and a null type, falls through to v0.f_2.k().
                        val icon = when (device.type) {
                            "desktop" -> {
                                // The vector is built only while this static field is null and is
                                // then written back, so later rows and later cards get the same
                                // object without rebuilding it.
                                var desktop = v0.c_2.a
                                if (desktop == null) {
                                    val builder = f2.e_2("Outlined.DesktopWindows", 24.0f, 24.0f, 24.0f,
                                        24.0f, 0L, 0, false, 96)
                                    val fillType = f2.h0_2.a
                                    val fill = z1.p0_2(z1.v_2.b)
                                    val path = cb.c_2(8)
                                    path.r(21.0f, 2.0f)
                                    path.p(3.0f, 2.0f)
                                    path.l(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                                    path.D(12.0f)
                                    path.l(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                                    path.n(7.0f)
                                    path.D(2.0f)
                                    path.p(8.0f, 20.0f)
                                    path.D(2.0f)
                                    path.n(8.0f)
                                    path.D(-2.0f)
                                    path.n(-2.0f)
                                    path.D(-2.0f)
                                    path.n(7.0f)
                                    path.l(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                                    path.p(23.0f, 4.0f)
                                    path.l(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                                    path.i()
                                    path.r(21.0f, 16.0f)
                                    path.p(3.0f, 16.0f)
                                    path.p(3.0f, 4.0f)
                                    path.n(18.0f)
                                    path.D(12.0f)
                                    path.i()
                                    // The path data collected in path.f is added to the builder
                                    // together with the fill, and the value returned by
                                    // builder.b() is the one that gets cached.
                                    f2.e_2.a(builder, path.f as ArrayList<*>, fill)
                                    desktop = builder.b()
                                    v0.c_2.a = desktop
                                }
                                desktop
                            }
                            "tablet" -> {
                                // This follows the same build-once pattern as the desktop icon,
                                // cached in its own field v0.c_2.f. Only the icon name and the
                                // path data differ.
                                var tablet = v0.c_2.f
                                if (tablet == null) {
                                    val builder = f2.e_2("Outlined.TabletMac", 24.0f, 24.0f, 24.0f, 24.0f, 0L,
                                        0, false, 96)
                                    val fillType = f2.h0_2.a
                                    val fill = z1.p0_2(z1.v_2.b)
                                    val path = cb.c_2(8)
                                    path.r(18.5f, 0.0f)
                                    path.n(-14.0f)
                                    path.k(3.12f, 0.0f, 2.0f, 1.12f, 2.0f, 2.5f)
                                    path.D(19.0f)
                                    path.k(2.0f, 22.88f, 3.12f, 24.0f, 4.5f, 24.0f)
                                    path.n(14.0f)
                                    path.l(1.38f, 0.0f, 2.5f, -1.12f, 2.5f, -2.5f)
                                    path.D(-19.0f)
                                    path.k(21.0f, 1.12f, 19.88f, 0.0f, 18.5f, 0.0f)
                                    path.i()
                                    path.r(11.5f, 23.0f)
                                    path.l(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                                    path.v(0.67f, -1.5f, 1.5f, -1.5f)
                                    path.v(1.5f, 0.67f, 1.5f, 1.5f)
                                    path.v(-0.67f, 1.5f, -1.5f, 1.5f)
                                    path.i()
                                    path.r(19.0f, 19.0f)
                                    path.p(4.0f, 19.0f)
                                    path.p(4.0f, 3.0f)
                                    path.n(15.0f)
                                    path.D(16.0f)
                                    path.i()
                                    f2.e_2.a(builder, path.f as ArrayList<*>, fill)
                                    tablet = builder.b()
                                    v0.c_2.f = tablet
                                }
                                tablet
                            }
                            "mobile" -> {
                                // The phone icon is cached in a field of a different holder,
                                // v0.b_2.d, with the same null check and write-back.
                                var phone = v0.b_2.d
                                if (phone == null) {
                                    val builder = f2.e_2("Outlined.PhoneIphone", 24.0f, 24.0f, 24.0f, 24.0f, 0L,
                                        0, false, 96)
                                    val fillType = f2.h0_2.a
                                    val fill = z1.p0_2(z1.v_2.b)
                                    val path = cb.c_2(8)
                                    path.r(15.5f, 1.0f)
                                    path.n(-8.0f)
                                    path.k(6.12f, 1.0f, 5.0f, 2.12f, 5.0f, 3.5f)
                                    path.D(17.0f)
                                    path.k(5.0f, 21.88f, 6.12f, 23.0f, 7.5f, 23.0f)
                                    path.n(8.0f)
                                    path.l(1.38f, 0.0f, 2.5f, -1.12f, 2.5f, -2.5f)
                                    path.D(-17.0f)
                                    path.k(18.0f, 2.12f, 16.88f, 1.0f, 15.5f, 1.0f)
                                    path.i()
                                    path.r(11.5f, 22.0f)
                                    path.l(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                                    path.v(0.67f, -1.5f, 1.5f, -1.5f)
                                    path.v(1.5f, 0.67f, 1.5f, 1.5f)
                                    path.v(-0.67f, 1.5f, -1.5f, 1.5f)
                                    path.i()
                                    path.r(16.0f, 18.0f)
                                    path.p(7.0f, 18.0f)
                                    path.p(7.0f, 4.0f)
                                    path.n(9.0f)
                                    path.D(14.0f)
                                    path.i()
                                    f2.e_2.a(builder, path.f as ArrayList<*>, fill)
                                    phone = builder.b()
                                    v0.b_2.d = phone
                                }
                                phone
                            }
                            else -> v0.f_2.k()
                        }
                        // Labels match on the same three type strings as the icons. A null type
                        // gets the generic other string, and any other text is shown as it is,
                        // except that its first character is uppercased.
                        val label = when (val deviceType = device.type) {
                            "desktop" -> ComposeGroups.groupedString(composer, -1471392858,
                                R.string.analytics_device_desktop, composer, false)
                            "tablet" -> ComposeGroups.groupedString(composer, -1471388667,
                                R.string.analytics_device_tablet, composer, false)
                            "mobile" -> ComposeGroups.groupedString(composer, -1471390747,
                                R.string.analytics_device_mobile, composer, false)
                            // A null type shows the analytics_other string, while its icon comes
                            // from the else branch of the icon switch.
                            null -> ComposeGroups.groupedString(composer, -1471386723,
                                R.string.analytics_other, composer, false)
                            else -> {
                                // Unlisted types read no resource. This branch still calls a0 with
                                // its own key, then p(false). Every branch of this switch passes a
                                // different key.
                                composer.a0(-1471384872)
                                composer.p(false)
                                // Only the first character changes: a type of "watch" shows as
                                // "Watch", and "smart tv" as "Smart tv".
                                deviceType.replaceFirstChar { it.uppercase() }
                            }
                        }
                        val count = device.count
                        // The fifth argument is the row's share of the largest count: counts 40
                        // and 10 with maxCount 40 give 1.0 and 0.25. Device rows pass an icon and
                        // a null flag and end with 0 and 2. Country rows below swap that pair and
                        // end with 0 and 1.
                        AnalyticsBreakdownRow(icon, null, label, count, count.toFloat() / maxCount, composer, 0, 2)
                    }
                } else {
                    composer.V()
                }
            }
            1 -> {
                val composer = composerArg as j0_2
                val changed = changedArg as Int
                // This is the same mask check as in the device branch. When it fails, the country
                // list is not read at all.
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    @Suppress("UNCHECKED_CAST")
                    val countries = items as List<AnalyticsCountry>
                    // This uses the same floor of 1 as for devices, so all-zero counts give 0f
                    // fractions, and an empty list throws here too.
                    val maxCount = countries.maxOf { it.count }.coerceAtLeast(1L)
                    for (country in countries) {
                        // Flag emoji from the two regional indicator symbols of an ISO country code
                        val isoCode = country.code
                        // A flag is produced only for a non-null code that is exactly two letters
                        // A to Z after uppercasing. Codes such as "USA" or "U1" leave the flag
                        // null.
                        val flag: String? = if (isoCode != null) {
                            val upper = isoCode.uppercase()
                            if (upper.length == 2) {
                                val first = upper[0]
                                val second = upper[1]
                                if (first in 'A'..'Z' && second in 'A'..'Z') {
                                    // Each letter is offset by 127397 and the two code points form
                                    // the string. For "us" the letters U (85) and S (83) become
                                    // 127482 and 127480. Both lie above the 16-bit range, so the
                                    // resulting string holds two surrogate pairs, four chars in
                                    // all.
                                    String(intArrayOf(first.code + 127397, second.code + 127397), 0, 2)
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        val countryCode = country.code
                        // The label matches on the uppercased code, so "us" and "US" both reach
                        // the US string. Only the listed codes have a resource.
                        val label = when (val upperCode = countryCode?.uppercase()) {
                            "AU" -> ComposeGroups.groupedString(composer, -1855038874,
                                R.string.analytics_country_au, composer, false)
                            "BR" -> ComposeGroups.groupedString(composer, -1855027738,
                                R.string.analytics_country_br, composer, false)
                            "CA" -> ComposeGroups.groupedString(composer, -1855037018,
                                R.string.analytics_country_ca, composer, false)
                            "CN" -> ComposeGroups.groupedString(composer, -1855016602,
                                R.string.analytics_country_cn, composer, false)
                            "DE" -> ComposeGroups.groupedString(composer, -1855035162,
                                R.string.analytics_country_de, composer, false)
                            "ES" -> ComposeGroups.groupedString(composer, -1855044442,
                                R.string.analytics_country_es, composer, false)
                            "FR" -> ComposeGroups.groupedString(composer, -1855033306,
                                R.string.analytics_country_fr, composer, false)
                            "GB" -> ComposeGroups.groupedString(composer, -1855042586,
                                R.string.analytics_country_gb, composer, false)
                            "ID" -> ComposeGroups.groupedString(composer, -1855046298,
                                R.string.analytics_country_id, composer, false)
                            "IE" -> ComposeGroups.groupedString(composer, -1855048154,
                                R.string.analytics_country_ie, composer, false)
                            "IN" -> ComposeGroups.groupedString(composer, -1855029594,
                                R.string.analytics_country_in, composer, false)
                            "JP" -> ComposeGroups.groupedString(composer, -1855031450,
                                R.string.analytics_country_jp, composer, false)
                            "KR" -> ComposeGroups.groupedString(composer, -1855018458,
                                R.string.analytics_country_kr, composer, false)
                            "MY" -> ComposeGroups.groupedString(composer, -1855040730,
                                R.string.analytics_country_my, composer, false)
                            "NL" -> ComposeGroups.groupedString(composer, -1855025882,
                                R.string.analytics_country_nl, composer, false)
                            "NZ" -> ComposeGroups.groupedString(composer, -1855014746,
                                R.string.analytics_country_nz, composer, false)
                            "PH" -> ComposeGroups.groupedString(composer, -1855024026,
                                R.string.analytics_country_ph, composer, false)
                            "SG" -> ComposeGroups.groupedString(composer, -1855050010,
                                R.string.analytics_country_sg, composer, false)
                            "TH" -> ComposeGroups.groupedString(composer, -1855022170,
                                R.string.analytics_country_th, composer, false)
                            "US" -> ComposeGroups.groupedString(composer, -1855051866,
                                R.string.analytics_country_us, composer, false)
                            "VN" -> ComposeGroups.groupedString(composer, -1855020314,
                                R.string.analytics_country_vn, composer, false)
                            // A null code is the only case that shows the unknown-country string,
                            // and such a row also has no flag.
                            null -> ComposeGroups.groupedString(composer, -1855012885,
                                R.string.analytics_country_unknown, composer, false)
                            else -> {
                                // Codes not in the list, such as "za" or "usa", show their
                                // uppercased text ("ZA", "USA"). Before that, this branch makes
                                // the same a0 and p(false) calls as the device branch, with its
                                // own key.
                                composer.a0(-1855010748)
                                composer.p(false)
                                upperCode
                            }
                        }
                        val count = country.count
                        // The fraction is computed exactly as for devices: a country with 3 under
                        // a maximum of 12 gets 0.25.
                        AnalyticsBreakdownRow(null, flag, label, count, count.toFloat() / maxCount, composer, 0, 1)
                    }
                } else {
                    composer.V()
                }
            }
            else -> {
                val composer = composerArg as j0_2
                val changed = changedArg as Int
                // The mask is split here into the same two values the other branches compute
                // inline. With changed = 16, shouldRecompose is false and dirtyBit is 0.
                val shouldRecompose = (changed and 0x11) != 16
                val dirtyBit = changed and 1
                val applier = composer.a
                // Unlike the breakdown branches, agents need no maximum, so an empty list simply
                // draws nothing.
                if (composer.S(dirtyBit, shouldRecompose)) {
                    @Suppress("UNCHECKED_CAST")
                    for (agent in items as List<AnalyticsAgentStat>) {
                        // Row: avatar followed by a column with the agent's name and stats
                        val centerVertically = s1.b_2.o
                        // The row's measure policy, key hash, locals and modifier are all read
                        // before e0 is called. They are then handed to their setters below.
                        val rowPolicy = z.h1_2.a(z.i.g(12), centerVertically, composer, 54)
                        val rowKeyHash = composer.T.hashCode()
                        val rowLocals = composer.l()
                        val modifier = s1.n_2.e
                        val rowModifier = s1.a_2.c(composer, modifier)
                        val nodeFactory = s2.f_2.b
                        // composer.S is read here as a property, not called as at the branch
                        // entry. When it is true the node comes from nodeFactory through k,
                        // otherwise o0 is called instead.
                        composer.e0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.o0()
                        }
                        val setMeasurePolicy = s2.f_2.f
                        // Each value is paired with its own setter from s2.f_2, in the order
                        // measure policy, locals, key hash, then modifier. Between the key hash
                        // and the modifier, applyKeyHash is passed to c1.s_2.x.
                        c1.s_2.B(composer, rowPolicy, setMeasurePolicy)
                        val setLocals = s2.f_2.e
                        c1.s_2.B(composer, rowLocals, setLocals)
                        val setKeyHash = s2.f_2.g
                        c1.s_2.B(composer, rowKeyHash, setKeyHash)
                        val applyKeyHash = s2.f_2.h
                        c1.s_2.x(composer, applyKeyHash)
                        val setModifier = s2.f_2.d
                        c1.s_2.B(composer, rowModifier, setModifier)
                        // A missing name falls back to a fixed placeholder text, so the avatar
                        // always receives a non-null string. The displayed name below uses the
                        // same fallback.
                        val avatarName = agent.name ?: "\u2014"
                        Avatars.avatar(28, 48, composer, avatarName)
                        // The inner column repeats the row's sequence with its own policy, key
                        // hash, locals and modifier. It reuses the node factory, the base modifier
                        // s1.n_2.e and every setter of the row.
                        val columnPolicy = z.t_2.a(z.i.c, s1.b_2.q, composer, 0)
                        val columnKeyHash = composer.T.hashCode()
                        val columnLocals = composer.l()
                        val columnModifier = s1.a_2.c(composer, modifier)
                        composer.e0()
                        if (composer.S) {
                            composer.k(nodeFactory)
                        } else {
                            composer.o0()
                        }
                        c1.s_2.B(composer, columnPolicy, setMeasurePolicy)
                        c1.s_2.B(composer, columnLocals, setLocals)
                        // The column's key hash goes through ComposeGroups.applyKeyHash with both
                        // key-hash setters, whereas the row made the B and x calls directly.
                        ComposeGroups.applyKeyHash(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
                        c1.s_2.B(composer, columnModifier, setModifier)
                        val displayName = agent.name ?: "\u2014"
                        val typographyLocal = y0.d9_2.a
                        // Style and colour are looked up through the two locals with j and cast to
                        // y0.c9_2 and y0.z0_2. A value of any other type there throws
                        // ClassCastException.
                        val titleStyle = (composer.j(typographyLocal) as y0.c9_2).k
                        val fontWeight = h3.k_2.h
                        val colorsLocal = y0.a1_2.a
                        val nameColor = (composer.j(colorsLocal) as y0.z0_2).q
                        // The name uses the k style of the typography, fontWeight and the q
                        // colour. The detail line below uses the l style and the s colour, and
                        // passes no weight.
                        y0.n8_2.b(displayName, null, nameColor, 0L, null, fontWeight, 0L, null, 0L, 0, false, 0, 0,
                            titleStyle, composer, 1572864, 0, 131002)
                        // messages serves twice: toInt() only picks the plural form, while the
                        // original value is what gets formatted into the text.
                        val messages = agent.messages
                        // The three parts always appear in the same order (handled, resolved,
                        // messages) and are joined by a fixed separator with a space on each side.
                        val details = listOf(
                            v0.e_2.r(R.string.analytics_agent_handled, arrayOf<Any?>(agent.handled), composer),
                            v0.e_2.r(R.string.analytics_agent_resolved, arrayOf<Any?>(agent.resolved), composer),
                            v0.e_2.o(R.plurals.analytics_agent_messages, messages.toInt(), arrayOf<Any?>(messages),
                                composer),
                        ).joinToString(" \u00b7 ")
                        val detailStyle = (composer.j(typographyLocal) as y0.c9_2).l
                        y0.n8_2.b(details, null, (composer.j(colorsLocal) as y0.z0_2).s, 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, detailStyle, composer, 0, 0, 131066)
                        // There is one p(true) for each of the two e0 calls made in this
                        // iteration, so every loop pass ends with as many p(true) calls as it
                        // began e0 calls.
                        composer.p(true)
                        composer.p(true)
                    }
                } else {
                    // When the mask check fails, no agent is read and nothing in the loop body
                    // runs.
                    composer.V()
                }
            }
        }
        // No branch returns early, so every kind reaches this line and returns Unit.
        return Unit
    }
}
