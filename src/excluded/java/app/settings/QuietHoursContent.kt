/*
 * Builds the quiet hours settings card from a NotificationPrefs value, with caseIndex choosing
 * among three three-argument bodies. Case 0 draws the summary row and animates the detail column
 * in and out as quietHoursEnabled changes, passing a new QuietHoursContent with caseIndex 2 as the
 * animated body. Case 1 draws three static detail rows. The remaining branch emits a padded column
 * holding start and end hour rows with remembered change handlers, spacers and an escalations
 * caption. Each row's leading content is a RowLeadingContent over the same quietHours with an
 * index from 0 to 3.
 */
package app.settings

import app.animation.Transitions
import app.animation.Visibility
import app.animation.VisibilityScope
import app.callbacks.HourCallbacks
import app.color.ColorValues
import app.core.UnitValue
import app.functions.OneArgFunction
import app.functions.ThreeArgFunction
import app.lambdas.LambdaFactory
import app.layout.Arrangements
import app.layout.CardScope
import app.layout.ColumnMeasure
import app.layout.LayoutModifiers
import app.layout.SizeModifiers
import app.material.AppColors
import app.material.AppText
import app.material.ColorSchemeLocal
import app.material.RowDefaults
import app.material.RowItem
import app.material.TypeScale
import app.material.TypeScaleLocal
import app.node.NodeOps
import app.notifications.NotificationPrefs
import app.signin.ComposeRuntimeUtils
import app.signin.Composer
import app.signin.ComposerValues
import app.strings.StringLoader
import app.ui.Alignments
import app.ui.BaseModifier
import app.ui.ModifierMaterializer
import com.dalrenia.android.R

/**
 * Three-argument composable bodies of the quiet hours settings card;
 * [caseIndex] selects which one runs.
 */
class QuietHoursContent(
    val quietHours: NotificationPrefs,
    val caseIndex: Int,
) : ThreeArgFunction {
    /**
     * p1 is the scope, p2 the Composer and p3 an Int of change flags, and other types make the
     * casts throw. Any caseIndex other than 0 and 1 takes the column branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val unit = UnitValue.INSTANCE
        when (caseIndex) {
            0 -> {
                val scope = p1 as CardScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // When bits 2 and 4 of changed are both clear, one of them is set from
                // composer.changed(scope): 2 if the scope is unchanged, 4 if it changed. For
                // example, p3 = 0 with an unchanged scope gives changed = 2. Then 2 and 19 = 2,
                // which is not 18, so the body runs; skipping is possible only when changed and 19
                // equals 18.
                if (changed and 6 == 0) {
                    changed = changed or if (!composer.changed(scope)) 2 else 4
                }
                if (composer.skipping(changed and 1, changed and 19 != 18)) {
                    val headline = QuietHoursComposables.summaryHeadline
                    val supporting = QuietHoursComposables.summarySupporting
                    // The leading content for the summary row is RowLeadingContent with index 0,
                    // wrapped by LambdaFactory.remembered under its own fixed key.
                    val leading = LambdaFactory.remembered(-1614464497, RowLeadingContent(quietHours, 0), composer)
                    val elevation = RowDefaults.elevation
                    // The summary row has headline and supporting text on a transparent row color;
                    // the other nullable slots are left null.
                    RowItem.item(
                        headline,
                        null,
                        supporting,
                        null,
                        leading,
                        RowDefaults.colors(ColorValues.transparent, composer),
                        0.0f,
                        0.0f,
                        composer,
                        199686,
                        406,
                    )
                    // The detail column appears when quietHoursEnabled is true, expanding in while
                    // fading in, and leaves when it is false, shrinking out while fading out. Its
                    // body is this class with caseIndex 2. changed and 14 keeps bits 2, 4 and 8,
                    // which carry the scope bits set above.
                    Visibility.animated(
                        scope,
                        quietHours.quietHoursEnabled,
                        null,
                        Transitions.expandIn().plus(Transitions.fadeIn(null, 3)),
                        Transitions.shrinkOut().plus(Transitions.fadeOut(null, 3)),
                        null,
                        LambdaFactory.remembered(1315530938, QuietHoursContent(quietHours, 2), composer),
                        composer,
                        (changed and 14) or 0x186c00,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            1 -> {
                val scope = p1 as CardScope
                val composer = p2 as Composer
                val changed = p3 as Int
                // The scope is never inspected here, so no scope bits are merged in; skipping is
                // possible only when changed and 17 equals 16.
                if (composer.skipping(changed and 1, changed and 17 != 16)) {
                    val headline = QuietHoursComposables.firstDetailHeadline
                    val leading = LambdaFactory.remembered(339816120, RowLeadingContent(quietHours, 1), composer)
                    val elevation = RowDefaults.elevation
                    val transparent = ColorValues.transparent
                    // The three detail rows share one transparent color value. Leading indices 1,
                    // 2 and 3 pick each row's leading content, and only the third row has
                    // supporting text.
                    RowItem.item(
                        headline,
                        null,
                        null,
                        null,
                        leading,
                        RowDefaults.colors(transparent, composer),
                        0.0f,
                        0.0f,
                        composer,
                        196614,
                        414,
                    )
                    RowItem.item(
                        QuietHoursComposables.secondDetailHeadline,
                        null,
                        null,
                        null,
                        LambdaFactory.remembered(-476373919, RowLeadingContent(quietHours, 2), composer),
                        RowDefaults.colors(transparent, composer),
                        0.0f,
                        0.0f,
                        composer,
                        196614,
                        414,
                    )
                    RowItem.item(
                        QuietHoursComposables.thirdDetailHeadline,
                        null,
                        QuietHoursComposables.thirdDetailSupporting,
                        null,
                        LambdaFactory.remembered(-961319168, RowLeadingContent(quietHours, 3), composer),
                        RowDefaults.colors(transparent, composer),
                        0.0f,
                        0.0f,
                        composer,
                        199686,
                        406,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                // Case 0 passes this branch as its animated body, so p1 is a VisibilityScope.
                // Unlike the other branches, it makes no skipping check before emitting its
                // column.
                val scope = p1 as VisibilityScope
                val composer = p2 as Composer
                val spacing = 8f
                val modifier = BaseModifier.INSTANCE
                // The column padding uses 16f and the shared 8f spacing; that same spacing also
                // sizes the spacers between the rows.
                val paddingModifier = LayoutModifiers.paddingXY(modifier, 16f, spacing)
                val measurePolicy = ColumnMeasure.policy(Arrangements.top, Alignments.startHorizontal, composer, 0)
                // Unlike ContentLambda, the key hash comes from compoundKeyHash and is applied
                // without a check, and attachHook runs after it, before the modifier is set.
                val keyHash = composer.compoundKeyHash.hashCode()
                val localMap = composer.currentLocalMap()
                val materialized = ModifierMaterializer.materialize(composer, paddingModifier)
                val factory = NodeOps.nodeFactory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                ComposeRuntimeUtils.applyUpdate(composer, measurePolicy, NodeOps.setMeasurePolicy)
                ComposeRuntimeUtils.applyUpdate(composer, localMap, NodeOps.setLocalMap)
                ComposeRuntimeUtils.applyUpdate(composer, keyHash, NodeOps.setKeyHash)
                ComposeRuntimeUtils.runHook(composer, NodeOps.attachHook)
                ComposeRuntimeUtils.applyUpdate(composer, materialized, NodeOps.setModifier)
                val startTime = StringLoader.load(R.string.notif_quiet_hours_start, composer)
                val startHour = quietHours.quietHoursStart
                // The start handler is created once, while the slot still holds EMPTY, and then
                // reused. The hour is passed to the row separately, so a new quietHoursStart does
                // not rebuild the handler.
                var startHandler = composer.rememberedValue()
                val empty = ComposerValues.EMPTY
                if (startHandler === empty) {
                    startHandler = HourCallbacks(3)
                    composer.updateRememberedValue(startHandler)
                }
                // The start row shows the loaded label with the current start hour and reports
                // changes to the remembered handler.
                QuietHoursComposables.hourRow(startTime, startHour, startHandler as OneArgFunction, composer, 384)
                LayoutModifiers.spacer(composer, SizeModifiers.height(modifier, spacing))
                val endTime = StringLoader.load(R.string.notif_quiet_hours_end, composer)
                val endHour = quietHours.quietHoursEnd
                // The end handler follows the same once-only pattern, using HourCallbacks(4).
                var endHandler = composer.rememberedValue()
                if (endHandler === empty) {
                    endHandler = HourCallbacks(4)
                    composer.updateRememberedValue(endHandler)
                }
                QuietHoursComposables.hourRow(endTime, endHour, endHandler as OneArgFunction, composer, 384)
                LayoutModifiers.spacer(composer, SizeModifiers.height(modifier, spacing))
                val escalations = StringLoader.load(R.string.notif_quiet_hours_escalations, composer)
                // The caption style and the secondaryText color are both read from the composer's
                // current locals for the type scale and the color scheme.
                val captionStyle = (composer.consume(TypeScaleLocal.key) as TypeScale).captionStyle
                AppText.text(
                    escalations,
                    null,
                    (composer.consume(ColorSchemeLocal.key) as AppColors).secondaryText,
                    0L,
                    null,
                    null,
                    0L,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    captionStyle,
                    composer,
                    0,
                    0,
                    131066,
                )
                // Closes the column node opened by startReusableNode; the hour rows, spacers and
                // caption emitted above become its children.
                composer.endNode(true)
                return unit
            }
        }
    }
}
