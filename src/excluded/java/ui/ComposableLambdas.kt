/*
 * Renders small Compose-style content blocks (icons and single lines of localized text) for the
 * conversation, image viewer and inbox screens, plus one setter that writes the inbox filter
 * state. One `invoke` switches on `kind` and then casts its two untyped arguments. For drawing
 * kinds these are a `ComposeContext` and an `Int` change mask; the fallback kind takes a `List`
 * and a `Boolean`. Each drawing kind asks the composer whether to compose, then either draws or
 * calls `skipGroup`. Five kinds build a vector icon the first time they draw and store it in a
 * static holder for later calls. The filter icon reads the same `InboxFilterStore` state that the
 * fallback kind writes.
 */
package ui

import com.dalrenia.android.R
import graphics.ColorValues
import graphics.SolidFill
import app.conversation.InboxFilterStore
import layout.Modifiers
import layout.Paddings
import material.AppIcon
import material.AppText
import material.Palette
import material.PaletteLocal
import material.TextStyles
import material.TextStylesLocal
import materialicons.MaterialIcons
import mirroredicons.SendIcon
import modifier.EmptyModifier
import pathdata.VectorPath
import res.ActionIcons
import res.MenuIcons
import res.SearchIcons
import res.StatusIcons
import res.UiResources
import runtime.ComposeContext
import shapes.PathStarts
import systemicons.SystemIcons
import vector.ImageVectorBuilder
import vector.VectorDefaults

/**
 * Composable lambda bodies shared by the conversation, image viewer and inbox screens.
 * [kind] selects which body [invoke] runs. Icon vectors are built once and cached
 * in their icon holders.
 */
class ComposableLambdas(val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * Draws the filter icon at size 16, choosing the image from the current store state each time
     * it composes. Kind 26 calls it, and it returns Unit like every other path.
     */
    private fun filterIconContent(first: Any?, second: Any?): Any? {
        val composer = first as ComposeContext
        val changed = second as Int
        // The first argument is the mask's low bit, and the second is true unless the two low bits
        // equal 2. For example, changed = 2 gives (0, false), changed = 3 gives (1, true), and
        // changed = 0 gives (0, true).
        if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
            // The icon is chosen on every compose pass: MenuIcons.activeIcon() when the current
            // filter is active, otherwise StatusIcons.inactiveIcon(). So a change written through
            // the fallback kind's setActive shows up the next time this body composes.
            AppIcon.show(
                if (InboxFilterStore.current().active) MenuIcons.activeIcon() else StatusIcons.inactiveIcon(),
                null, Modifiers.size(EmptyModifier.instance, 16), 0L, composer, 432, 8,
            )
        } else {
            // When shouldCompose returns false, nothing is drawn and the group is skipped instead.
            composer.skipGroup()
        }
        return Unit
    }

    /**
     * Kind 27 calls this. It draws the same icon with the same arguments as the inline kind 6
     * body, so the two stay identical only if both are edited together.
     */
    private fun markerIconContent(first: Any?, second: Any?): Any? {
        val composer = first as ComposeContext
        val changed = second as Int
        if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
            AppIcon.show(UiResources.markerIcon(), null, null, 0L, composer, 48, 12)
        } else {
            composer.skipGroup()
        }
        return Unit
    }

    /**
     * Kind 28 calls this. It draws MaterialIcons.alternate() with no content description and the
     * same trailing arguments as the marker icon.
     */
    private fun alternateIconContent(first: Any?, second: Any?): Any? {
        val composer = first as ComposeContext
        val changed = second as Int
        if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
            AppIcon.show(MaterialIcons.alternate(), null, null, 0L, composer, 48, 12)
        } else {
            composer.skipGroup()
        }
        return Unit
    }

    /**
     * The result is Unit on every path. The drawing kinds throw a cast exception if the first
     * argument is not a ComposeContext or the second is null or not an Int.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // This is read once for every kind, but only kinds 14 and 22 use it, as the base for their
        // size and padding chains.
        val emptyModifier = EmptyModifier.instance
        // Kinds 0 through 25 are inline, 26 to 28 delegate to the private helpers, and any other
        // value, including negative ones, reaches the filter setter in the else branch.
        when (kind) {
            0 -> {
                // Every drawing kind repeats this same cast and compose-or-skip pattern. Only the
                // body inside the true branch differs from kind to kind.
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // This is a lazily built cache. A null holder means the vector has not been
                    // built yet, and once it has been stored this block is bypassed on later
                    // compositions.
                    var icon = ActionIcons.photoCamera
                    if (icon == null) {
                        // The name is followed by a 24 by 24 size and a 24 by 24 viewport, so the
                        // path coordinates below are in units from 0 to 24.
                        val builder = ImageVectorBuilder("Outlined.PhotoCamera", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidFill(ColorValues.black)
                        val path = VectorPath(8)
                        // This is the inner contour of the camera body. Tracing it: (14.12,4) goes
                        // to (15.95,6) and on to (20,6), then to (20,18), (4,18), (4,6) and
                        // (8.05,6). It then rises to (9.88,4) and returns to (14.12,4) with the
                        // final 4.24 step.
                        path.moveTo(14.12f, 4.0f)
                        path.lineToRelative(1.83f, 2.0f)
                        path.lineTo(20.0f, 6.0f)
                        path.verticalLineToRelative(12.0f)
                        path.lineTo(4.0f, 18.0f)
                        path.lineTo(4.0f, 6.0f)
                        path.horizontalLineToRelative(4.05f)
                        path.lineToRelative(1.83f, -2.0f)
                        path.horizontalLineToRelative(4.24f)
                        // This is the outer contour. It runs (15,2) to (9,2), (7.17,4) and (4,4),
                        // curves to (2,6), goes down to (2,18), and curves to (4,20). It then goes
                        // across to (20,20), curves to (22,18), up to (22,6), curves to (20,4),
                        // and goes back 3.17 to (16.83,4) and then to (15,2).
                        path.moveTo(15.0f, 2.0f)
                        path.lineTo(9.0f, 2.0f)
                        path.lineTo(7.17f, 4.0f)
                        path.lineTo(4.0f, 4.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(12.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(16.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(22.0f, 6.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.horizontalLineToRelative(-3.17f)
                        path.lineTo(15.0f, 2.0f)
                        path.close()
                        // This is the lens. The first curve ends at (15,12), and the three
                        // reflective curves pass (12,15) and (9,12) and return to (12,9). That
                        // gives a circle of radius 3 centred on (12,12).
                        path.moveTo(12.0f, 9.0f)
                        path.curveToRelative(1.65f, 0.0f, 3.0f, 1.35f, 3.0f, 3.0f)
                        path.reflectiveCurveToRelative(-1.35f, 3.0f, -3.0f, 3.0f)
                        path.reflectiveCurveToRelative(-3.0f, -1.35f, -3.0f, -3.0f)
                        path.reflectiveCurveToRelative(1.35f, -3.0f, 3.0f, -3.0f)
                        // The relative move from (12,9) lands on (12,7). The four curves then pass
                        // (7,12), (12,17) and (17,12), making a second circle of radius 5 around
                        // the same centre.
                        path.moveToRelative(0.0f, -2.0f)
                        path.curveToRelative(-2.76f, 0.0f, -5.0f, 2.24f, -5.0f, 5.0f)
                        path.reflectiveCurveToRelative(2.24f, 5.0f, 5.0f, 5.0f)
                        path.reflectiveCurveToRelative(5.0f, -2.24f, 5.0f, -5.0f)
                        path.reflectiveCurveToRelative(-2.24f, -5.0f, -5.0f, -5.0f)
                        path.close()
                        // The path nodes are added with the black solid fill before build().
                        // Calling build first would give a vector without this path.
                        ImageVectorBuilder.addPath(builder, path.nodes, fill)
                        icon = builder.build()
                        // The built vector is stored here, so any later call for this kind, and
                        // any other code reading ActionIcons.photoCamera, gets this same instance.
                        ActionIcons.photoCamera = icon
                    }
                    // The camera icon is shown with a null content description.
                    AppIcon.show(icon, null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipGroup()
                }
            }
            1 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // This uses the same build-once pattern, with the vector held in
                    // SendIcon.vector.
                    var icon = SendIcon.vector
                    if (icon == null) {
                        // This builder call differs from the other four only in its eighth
                        // argument, which is true here and false elsewhere.
                        val builder = ImageVectorBuilder("AutoMirrored.Outlined.Send", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0,
                            true, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidFill(ColorValues.black)
                        val path = VectorPath(8)
                        // This is the upper inner cut. It runs (4.01,6.03) to (11.52,9.25), then
                        // to (4,8.25), and back up 2.22 to (4.01,6.03).
                        path.moveTo(4.01f, 6.03f)
                        path.lineToRelative(7.51f, 3.22f)
                        path.lineToRelative(-7.52f, -1.0f)
                        path.lineToRelative(0.01f, -2.22f)
                        // The relative move goes from (4.01,6.03) to (11.51,14.75). The lower cut
                        // then runs to (4,17.97), up to (4,15.75), and back to (11.51,14.75).
                        path.moveToRelative(7.5f, 8.72f)
                        path.lineTo(4.0f, 17.97f)
                        path.verticalLineToRelative(-2.22f)
                        path.lineToRelative(7.51f, -1.0f)
                        // This is the outer arrow. It runs (2.01,3) to (2,10), then to (17,12),
                        // (2,14) and (2.01,21), then to the tip at (23,12), and back to (2.01,3).
                        path.moveTo(2.01f, 3.0f)
                        path.lineTo(2.0f, 10.0f)
                        path.lineToRelative(15.0f, 2.0f)
                        path.lineToRelative(-15.0f, 2.0f)
                        path.lineToRelative(0.01f, 7.0f)
                        path.lineTo(23.0f, 12.0f)
                        path.lineTo(2.01f, 3.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, fill)
                        icon = builder.build()
                        SendIcon.vector = icon
                    }
                    // Unlike the camera, this icon gets a localized content description, and it
                    // passes 0 rather than 48 in the first trailing argument.
                    AppIcon.show(icon, UiResources.string(R.string.conv_send, composer), null, 0L, composer, 0, 12)
                } else {
                    composer.skipGroup()
                }
            }
            2 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // The plain text kinds (2, 3, 4, 5, 7, 9, 11, 13, 15, 16, 20 and 23) all call
                    // AppText.show with only a localized string and the same default argument
                    // list. They differ only in the resource id.
                    AppText.show(UiResources.string(R.string.conv_edit, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            3 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.settings_delete, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            4 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.conv_helpful, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            5 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.conv_not_helpful, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            6 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // This draws the same icon as markerIconContent, which kind 27 uses.
                    AppIcon.show(UiResources.markerIcon(), null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipGroup()
                }
            }
            7 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.conv_edit_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            8 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // This uses the same build-once cache, here in MenuIcons.moreVert.
                    var icon = MenuIcons.moreVert
                    if (icon == null) {
                        val builder = ImageVectorBuilder("Outlined.MoreVert", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidFill(ColorValues.black)
                        // This builds the top dot. Starting at (12,8), the curves pass (14,6),
                        // (12,4) and (10,6) and return to (12,8), giving a circle of radius 2
                        // centred on (12,6).
                        val path = PathStarts.startAt(12.0f, 8.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
                        path.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
                        path.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
                        path.close()
                        // The middle and bottom dots repeat the same radius 2 circle, centred on
                        // (12,12) and (12,18).
                        path.moveTo(12.0f, 10.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
                        path.reflectiveCurveToRelative(2.0f, -0.9f, 2.0f, -2.0f)
                        path.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
                        path.close()
                        path.moveTo(12.0f, 16.0f)
                        path.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
                        path.reflectiveCurveToRelative(2.0f, -0.9f, 2.0f, -2.0f)
                        path.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, fill)
                        icon = builder.build()
                        MenuIcons.moreVert = icon
                    }
                    // The three-dot icon is given the localized actions label as its content
                    // description.
                    AppIcon.show(icon, UiResources.string(R.string.conv_actions, composer), null, 0L, composer, 0, 12)
                } else {
                    composer.skipGroup()
                }
            }
            9 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.conv_visitor_info, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            10 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // This shows the info icon from ActionIcons.info() with no description.
                    AppIcon.show(ActionIcons.info(), null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipGroup()
                }
            }
            11 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.conv_leave_chat, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            12 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // This shows MaterialIcons.exit() and sits next to the leave-chat text of kind
                    // 11.
                    AppIcon.show(MaterialIcons.exit(), null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipGroup()
                }
            }
            13 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.conv_unassign, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            14 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // Kind 14 is the only text kind with its own layout and styling. The rest pass
                    // null and 0L defaults.
                    val text = UiResources.string(R.string.conv_waiting_on_visitor, composer)
                    // The base modifier first fills the full width at fraction 1.0, and then
                    // padding(16, 8) is applied around it.
                    val modifier = Paddings.padding(Modifiers.fillWidth(emptyModifier, 1.0f), 16, 8)
                    // The note style and the subtle color on the next line are looked up from the
                    // composer by key. If either value is not of the cast type, composition fails
                    // with a cast exception.
                    val style = (composer.readLocal(TextStylesLocal.key) as TextStyles).noteStyle
                    AppText.show(text, modifier, (composer.readLocal(PaletteLocal.key) as Palette).subtleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style,
                        composer, 48, 0, 131064)
                } else {
                    composer.skipGroup()
                }
            }
            15 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.conv_leave_title, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            16 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.conv_leave_body, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            17 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // Kinds 17, 18 and 19 are the image viewer buttons. Each passes
                    // ColorValues.white in the argument slot that other icons fill with 0L, and
                    // they share the trailing arguments 3072 and 4.
                    AppIcon.show(SystemIcons.close(), UiResources.string(R.string.image_viewer_close, composer), null, ColorValues.white, composer, 3072, 4)
                } else {
                    composer.skipGroup()
                }
            }
            18 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // The share vector is cached in ActionIcons.share, using the same null check
                    // as the camera.
                    var icon = ActionIcons.share
                    if (icon == null) {
                        val builder = ImageVectorBuilder("Outlined.Share", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidFill(ColorValues.black)
                        // The outer outline joins three rounded ends with two diagonal connectors,
                        // starting at (18,16.08) and closing back there after the lower right
                        // curve.
                        val path = PathStarts.startAt(18.0f, 16.08f)
                        path.curveToRelative(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f)
                        path.lineTo(8.91f, 12.7f)
                        path.curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f)
                        path.reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f)
                        path.lineToRelative(7.05f, -4.11f)
                        path.curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f)
                        path.curveToRelative(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f)
                        path.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                        path.reflectiveCurveToRelative(-3.0f, 1.34f, -3.0f, 3.0f)
                        path.curveToRelative(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f)
                        path.lineTo(8.04f, 9.81f)
                        path.curveTo(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f)
                        path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                        path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                        path.curveToRelative(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f)
                        path.lineToRelative(7.12f, 4.16f)
                        path.curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                        path.curveToRelative(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f)
                        path.reflectiveCurveToRelative(2.92f, -1.31f, 2.92f, -2.92f)
                        path.curveToRelative(0.0f, -1.61f, -1.31f, -2.92f, -2.92f, -2.92f)
                        path.close()
                        // The three small inner contours are circles of radius 1. Tracing from
                        // (18,4) through (19,5), (18,6) and (17,5) gives the centre (18,5); the
                        // next two are centred on (6,12) and (18,19.02).
                        path.moveTo(18.0f, 4.0f)
                        path.curveToRelative(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.reflectiveCurveToRelative(-1.0f, -0.45f, -1.0f, -1.0f)
                        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                        path.close()
                        path.moveTo(6.0f, 13.0f)
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                        path.reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.close()
                        path.moveTo(18.0f, 20.02f)
                        path.curveToRelative(-0.55f, 0.0f, -1.0f, -0.45f, -1.0f, -1.0f)
                        path.reflectiveCurveToRelative(0.45f, -1.0f, 1.0f, -1.0f)
                        path.reflectiveCurveToRelative(1.0f, 0.45f, 1.0f, 1.0f)
                        path.reflectiveCurveToRelative(-0.45f, 1.0f, -1.0f, 1.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, fill)
                        icon = builder.build()
                        ActionIcons.share = icon
                    }
                    // This reuses the white color and the trailing arguments of kind 17, with the
                    // share label as its description.
                    AppIcon.show(icon, UiResources.string(R.string.image_viewer_share, composer), null, ColorValues.white, composer, 3072, 4)
                } else {
                    composer.skipGroup()
                }
            }
            19 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // The browser icon is cached in ActionIcons.openInBrowser.
                    var icon = ActionIcons.openInBrowser
                    if (icon == null) {
                        val builder = ImageVectorBuilder("Outlined.OpenInBrowser", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false,
                            96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidFill(ColorValues.black)
                        val path = VectorPath(8)
                        // This is the frame. Its outer edge runs from x 3 to 21 and y 4 to 20. Its
                        // inner edge spans x 5 to 19 and y 8 to 18, with a gap at the bottom
                        // between x 9 and 15.
                        path.moveTo(19.0f, 4.0f)
                        path.lineTo(5.0f, 4.0f)
                        path.curveToRelative(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        path.verticalLineToRelative(12.0f)
                        path.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                        path.horizontalLineToRelative(4.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.lineTo(5.0f, 18.0f)
                        path.lineTo(5.0f, 8.0f)
                        path.horizontalLineToRelative(14.0f)
                        path.verticalLineToRelative(10.0f)
                        path.horizontalLineToRelative(-4.0f)
                        path.verticalLineToRelative(2.0f)
                        path.horizontalLineToRelative(4.0f)
                        path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.lineTo(21.0f, 6.0f)
                        path.curveToRelative(0.0f, -1.1f, -0.89f, -2.0f, -2.0f, -2.0f)
                        path.close()
                        // This is the arrow. From (12,10) it runs to (8,14), across to (11,14),
                        // down to (11,20), across to (13,20), up to (13,14), out to (16,14), and
                        // back to (12,10).
                        path.moveTo(12.0f, 10.0f)
                        path.lineToRelative(-4.0f, 4.0f)
                        path.horizontalLineToRelative(3.0f)
                        path.verticalLineToRelative(6.0f)
                        path.horizontalLineToRelative(2.0f)
                        path.verticalLineToRelative(-6.0f)
                        path.horizontalLineToRelative(3.0f)
                        path.lineToRelative(-4.0f, -4.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, fill)
                        icon = builder.build()
                        ActionIcons.openInBrowser = icon
                    }
                    // This has the same white color and trailing arguments as kinds 17 and 18,
                    // with the open-in-browser label as its description.
                    AppIcon.show(icon, UiResources.string(R.string.image_viewer_open_in_browser, composer), null, ColorValues.white, composer, 3072, 4)
                } else {
                    composer.skipGroup()
                }
            }
            20 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.visitor_ai_remarks_placeholder, composer), null, 0L, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            // This kind draws nothing and never touches the composer, so it does not call
            // skipGroup either; it returns Unit.
            21 -> {
                // Both arguments are ignored.
            }
            22 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // This draws a 16-unit small status icon with the same size and trailing
                    // arguments as filterIconContent, but with a fixed image.
                    AppIcon.show(StatusIcons.smallIcon(), null, Modifiers.size(emptyModifier, 16), 0L, composer, 432, 8)
                } else {
                    composer.skipGroup()
                }
            }
            23 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    AppText.show(UiResources.string(R.string.inbox_search_placeholder, composer), null, 0L, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipGroup()
                }
            }
            24 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // The search vector is cached in SearchIcons.search.
                    var icon = SearchIcons.search
                    if (icon == null) {
                        val builder = ImageVectorBuilder("Outlined.Search", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFillType
                        val fill = SolidFill(ColorValues.black)
                        val path = VectorPath(8)
                        // This traces the outer ring of radius 6.5 around (9.5,9.5), then the
                        // handle. The handle runs from (13.73,14.43) through (14,14.71) and
                        // (14,15.5) to (19,20.49), then to (20.49,19), and back to (15.5,14).
                        path.moveTo(15.5f, 14.0f)
                        path.horizontalLineToRelative(-0.79f)
                        path.lineToRelative(-0.28f, -0.27f)
                        path.curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
                        path.curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
                        path.reflectiveCurveTo(3.0f, 5.91f, 3.0f, 9.5f)
                        path.reflectiveCurveTo(5.91f, 16.0f, 9.5f, 16.0f)
                        path.curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
                        path.lineToRelative(0.27f, 0.28f)
                        path.verticalLineToRelative(0.79f)
                        path.lineToRelative(5.0f, 4.99f)
                        path.lineTo(20.49f, 19.0f)
                        path.lineToRelative(-4.99f, -5.0f)
                        path.close()
                        // This is the inner contour, a circle of radius 4.5 around the same
                        // centre. It passes (5,9.5), (9.5,5) and (14,9.5).
                        path.moveTo(9.5f, 14.0f)
                        path.curveTo(7.01f, 14.0f, 5.0f, 11.99f, 5.0f, 9.5f)
                        path.reflectiveCurveTo(7.01f, 5.0f, 9.5f, 5.0f)
                        path.reflectiveCurveTo(14.0f, 7.01f, 14.0f, 9.5f)
                        path.reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, fill)
                        icon = builder.build()
                        SearchIcons.search = icon
                    }
                    AppIcon.show(icon, null, null, 0L, composer, 48, 12)
                } else {
                    composer.skipGroup()
                }
            }
            25 -> {
                val composer = first as ComposeContext
                val changed = second as Int
                if (composer.shouldCompose(changed and 1, (changed and 3) != 2)) {
                    // This is the clear-search button. It reuses SystemIcons.close(), like kind
                    // 17, but passes 0L where kind 17 passes white, and uses the inbox label.
                    AppIcon.show(SystemIcons.close(), UiResources.string(R.string.inbox_clear_search, composer), null, 0L, composer, 0, 12)
                } else {
                    composer.skipGroup()
                }
            }
            // These three kinds return the helper's result directly. That result is also Unit, so
            // callers see no difference from the inline kinds.
            26 -> return filterIconContent(first, second)
            27 -> return markerIconContent(first, second)
            28 -> return alternateIconContent(first, second)
            else -> {
                // The fallback kind reads a list of ids and a flag instead of a composer. A
                // non-List first argument, or a null or non-Boolean second argument, throws on
                // these casts.
                val ids = first as List<*>
                val active = second as Boolean
                // This writes the state that filterIconContent reads through
                // InboxFilterStore.current(). After this call, the icon reflects the new flag the
                // next time it composes.
                InboxFilterStore.setActive(ids, active)
            }
        }
        // The inline kinds, the no-op kind 21 and the setter all reach this shared return.
        return Unit
    }
}
