/*
 * Renders one of ten small composable bodies chosen by caseIndex, and each one reads its input
 * from the captured payload and draws into the Composer passed as p1. Every case first casts p1 to
 * Composer and p2 to a Number of change flags, then asks composer.skipping whether to run, or
 * calls skipToGroupEnd instead, and returns the unit value. The text cases hand a string to
 * AppText.text. The layout cases build a modifier, start or reuse a node, apply a measure policy,
 * local map, key hash and modifier to it, emit their children and close the node with endNode.
 */
package app.settings

import app.accessibility.LabeledSemantics
import app.core.UnitValue
import app.dialog.DialogContent
import app.draw.ClipModifiers
import app.functions.ContinuationFunction
import app.functions.OneArgFunction
import app.functions.ThreeArgFunction
import app.helpers.ComposeHelpers
import app.indication.Indications
import app.lambdas.ComposeLambda
import app.layout.Arrangements
import app.layout.BoxLayout
import app.layout.DefaultRowScope
import app.layout.LayoutModifiers
import app.layout.RowMeasure
import app.layout.SizeModifiers
import app.material.ActionBarState
import app.material.AppText
import app.material.BarDefaults
import app.material.BottomBarSpec
import app.material.DialogSizes
import app.material.LoadingFlag
import app.material.Ripples
import app.material.SemanticsSetup
import app.material.ShapeResolver
import app.material.TypeScale
import app.measure.LayoutIds
import app.models.Workspace
import app.node.NodeOps
import app.semantics.SemanticsModifiers
import app.signin.ComposeRuntimeUtils
import app.signin.Composer
import app.signin.ComposerValues
import app.signin.MutableStateHolder
import app.signin.StateValue
import app.support.InteractionEvents
import app.support.Strings
import app.text.SemanticsSetters
import app.theme.ThemeLambdas
import app.tokens.ShapeKeys
import app.ui.Alignments
import app.ui.BaseModifier
import app.ui.ModifierMaterializer
import app.ui.UiModifier
import com.dalrenia.android.R

/**
 * Two-argument composable bodies; [caseIndex] selects which one runs and
 * [payload] carries its captured value.
 */
class ContentLambda(
    val caseIndex: Int,
    val payload: Any?,
) : ContinuationFunction {
    /**
     * Wrong argument types fail with ClassCastException: p1 must be a Composer, p2 a Number, and
     * payload the type its case casts to. Any caseIndex outside 0 to 8 falls through to the last
     * branch, which expects a LoadingFlag payload.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // EMPTY is the sentinel compared by identity to find remembered slots that were never
        // written; the row scope, base modifier and unit are shared by several cases below.
        val empty = ComposerValues.EMPTY
        val rowScope = DefaultRowScope.INSTANCE
        val modifier = BaseModifier.INSTANCE
        val unit = UnitValue.INSTANCE
        when (caseIndex) {
            0 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // The body runs unless the composer allows skipping. The second argument is true
                // unless the low two bits of changed equal 2: changed = 2 gives 2 and 3 = 2, so
                // false, while changed = 3 gives 3, so true. Every case below uses this same test.
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    val name = payload as Workspace
                    var displayName = name.name
                    // A null name falls back to the workspace id.
                    if (displayName == null) displayName = name.id
                    // The emptiness guard keeps get(0) from throwing on an empty string. Otherwise
                    // only the first character is upper-cased and the rest is kept as is, so
                    // "alpha" becomes "Alpha" and "b2" becomes "B2".
                    if (displayName.isNotEmpty()) {
                        displayName = displayName.get(0).toString().uppercase() + displayName.substring(1)
                    }
                    AppText.text(
                        displayName,
                        null,
                        0L,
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
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    // skipToGroupEnd moves past this group without running the body; every case
                    // ends with this same else branch.
                    composer.skipToGroupEnd()
                }
                return unit
            }

            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // The payload is a three-argument slot body. It is called with the shared
                // DefaultRowScope and flag 0, which adapts it to this two-argument shape.
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    (payload as ThreeArgFunction).invoke(rowScope, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            2 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // The payload is cast before the skip check, so a payload of the wrong type fails
                // even when the body would be skipped.
                val content = payload as DialogContent
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    // The dialog label string is loaded through the composer and feeds only the
                    // semantics block built below.
                    val labelText = Strings.get(R.string.m3c_dialog, composer)
                    // The caller's modifier from the DialogContent is bounded by the DialogSizes
                    // minimum and maximum widths before semantics are added.
                    val sized = SizeModifiers.sizeIn(
                        content.modifier as UiModifier,
                        DialogSizes.minWidth,
                        0.0f,
                        DialogSizes.maxWidth,
                        10,
                    )
                    val labelChanged = composer.changed(labelText)
                    // Semantics block is remembered and rebuilt only when the label changes
                    var semanticsBlock = composer.rememberedValue()
                    // On the first composition the slot holds EMPTY, so the block is always built
                    // once there; later compositions reuse it until the label differs.
                    if (labelChanged || semanticsBlock === empty) {
                        semanticsBlock = LabeledSemantics(labelText, 7)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    // Semantics are appended after the size bounds, so they sit on the same sized
                    // node.
                    val dialogModifier = sized.then(
                        SemanticsModifiers.semantics(modifier, false, semanticsBlock as OneArgFunction),
                    )
                    // This is a box measure policy with top-start alignment; case 6 builds the
                    // same policy with false instead of true.
                    val measurePolicy = BoxLayout.measurePolicy(Alignments.topStart, true)
                    val keyHash = ComposeRuntimeUtils.currentKeyHash(composer)
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, dialogModifier)
                    val factory = NodeOps.nodeFactory
                    // A node has to be started before the updates below can target it. When the
                    // composer is inserting, a new node is created from the factory; otherwise the
                    // existing node at this position is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Each applyUpdate pushes one property onto the current node, in this order:
                    // measure policy, then local map, then the key hash when needed, then the
                    // materialized modifier.
                    ComposeRuntimeUtils.applyUpdate(composer, measurePolicy, NodeOps.setMeasurePolicy)
                    ComposeRuntimeUtils.applyUpdate(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    // The key hash is written only on insertion or when the remembered value
                    // differs from the current hash, so unchanged recompositions skip that update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntimeUtils.applyUpdate(composer, materialized, NodeOps.setModifier)
                    (content.content as ComposeLambda).invoke(composer, 0)
                    // The dialog content is invoked before endNode, so whatever it emits lands
                    // inside this box; endNode closes the node opened by startReusableNode.
                    composer.endNode(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            3 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // As in case 2, the payload is cast before the skip check.
                val bar = payload as BottomBarSpec
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    // The modifier chain, from the inside out: fill the full width, pad by the
                    // bar's contentPadding, bound the height with 0f and BarDefaults.minHeight,
                    // then attach SemanticsSetters(24).
                    val barModifier = SemanticsModifiers.semantics(
                        SizeModifiers.heightIn(
                            LayoutModifiers.padding(SizeModifiers.fillMaxWidth(modifier, 1.0f), bar.contentPadding),
                            0.0f,
                            BarDefaults.minHeight,
                            1,
                        ),
                        false,
                        SemanticsSetters(24),
                    )
                    val start = Arrangements.start
                    // Items are separated by BarDefaults.itemSpacing and centered vertically. The
                    // row policy below uses this arrangement, and the node sequence after it
                    // matches case 2.
                    val arrangement = Arrangements.spacedBy(BarDefaults.itemSpacing)
                    val alignment = Alignments.centerVertically
                    val barContent = bar.content
                    val measurePolicy = RowMeasure.policy(arrangement, alignment, composer, 54)
                    val keyHash = ComposeRuntimeUtils.currentKeyHash(composer)
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, barModifier)
                    val factory = NodeOps.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.applyUpdate(composer, measurePolicy, NodeOps.setMeasurePolicy)
                    ComposeRuntimeUtils.applyUpdate(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntimeUtils.applyUpdate(composer, materialized, NodeOps.setModifier)
                    // The bar content runs in the shared row scope with flag 6, between node start
                    // and end, so its items are laid out by this row.
                    barContent.invoke(rowScope, composer, 6)
                    composer.endNode(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            4 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    // A horizontally centered row around the action slot. It uses the plain base
                    // modifier, with no size, padding or semantics.
                    val arrangement = Arrangements.center
                    val alignment = Alignments.centerVertically
                    val actions = (payload as ActionBarState).actions
                    val measurePolicy = RowMeasure.policy(arrangement, alignment, composer, 54)
                    val keyHash = ComposeRuntimeUtils.currentKeyHash(composer)
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, modifier)
                    val factory = NodeOps.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.applyUpdate(composer, measurePolicy, NodeOps.setMeasurePolicy)
                    ComposeRuntimeUtils.applyUpdate(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntimeUtils.applyUpdate(composer, materialized, NodeOps.setModifier)
                    // The actions run inside the row with the shared row scope, just as the bar
                    // content does in case 3.
                    actions.invoke(rowScope, composer, 6)
                    composer.endNode(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            5 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    // ThemeLambdas.titleContent is rendered with the title style taken from the
                    // payload's type scale.
                    AppText.provideStyle((payload as TypeScale).titleStyle, ThemeLambdas.titleContent, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            6 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    // Unlike case 2, this semantics block has no key to watch. It is built once,
                    // when the slot is still EMPTY, and reused from then on.
                    var semanticsBlock = composer.rememberedValue()
                    if (semanticsBlock === empty) {
                        semanticsBlock = SemanticsSetup(2)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    val boxModifier = SemanticsModifiers.semantics(modifier, false, semanticsBlock as OneArgFunction)
                    // The body to show is held in a state holder. Its current value is read during
                    // composition and must be a ContinuationFunction, or the cast fails.
                    val state: StateValue = payload as MutableStateHolder
                    val measurePolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                    val keyHash = ComposeRuntimeUtils.currentKeyHash(composer)
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, boxModifier)
                    val factory = NodeOps.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntimeUtils.applyUpdate(composer, measurePolicy, NodeOps.setMeasurePolicy)
                    ComposeRuntimeUtils.applyUpdate(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntimeUtils.applyUpdate(composer, materialized, NodeOps.setModifier)
                    (state.value as ContinuationFunction).invoke(composer, 0)
                    composer.endNode(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            7 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    // Emits a box with no children. Its modifier chain, from the inside out, is:
                    // layoutId "indicatorRipple", a clip to the indicator shape resolved through
                    // the composer, then an indication driven by the payload's interaction events
                    // with a ripple.
                    BoxLayout.emptyBox(
                        Indications.indication(
                            ClipModifiers.clip(
                                LayoutIds.layoutId(modifier, "indicatorRipple"),
                                ShapeResolver.resolve(ShapeKeys.indicatorShape, composer),
                            ),
                            payload as InteractionEvents,
                            Ripples.ripple(0.0f, 7, false),
                        ),
                        composer,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            8 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                // The payload is cast to String only inside the running branch, so a non-string
                // payload goes unnoticed while the body is skipped.
                val header = payload
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    AppText.text(
                        header as String,
                        null,
                        0L,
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
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }

            else -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if (composer.skipping(changed and 1, changed and 3 != 2)) {
                    // The text shown is the message text of the LoadingFlag payload; the trailing
                    // arguments match those of cases 0 and 8.
                    val routes = payload as LoadingFlag
                    val routeName = routes.message.text
                    AppText.text(
                        routeName,
                        null,
                        0L,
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
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
