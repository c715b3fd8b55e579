/*
 * Implements one two-argument function object whose invoke runs one of thirty bodies chosen by
 * selector: the cases 0 to 28, plus an else branch for any other value. Most bodies read p1 as a
 * Composer and p2 as Int change flags, and draw UI from the two captured values, either inline or
 * by passing them on to another composable. A few bodies read the arguments differently: 1
 * measures a subcomposition, 3 sorts out a removed slot value, 4 and 26 take pairs of floats, and
 * 23 fills a context menu. Only body 1 returns a value other than Unit. Bodies 9 and 13 also share
 * static icon caches, so each vector icon is built on first use and then reused.
 */
package app.dispatch2

import android.content.Context
import android.graphics.drawable.Drawable
import app.analytics.ChartRange
import app.analytics.DomainSelection
import app.anim.AnimatedContentHolder
import app.anim.AnimatedScope
import app.collection.SlotIndexList
import app.contextmenu.TextContextMenuSource
import app.ui.CoroutineScope
import app.dispatch.ImageVector
import app.dispatch.ImageVectorBuilder
import app.dispatch.VectorDefaults
import app.drag.DragCallback
import app.draw.Clip
import app.font.FontWeight
import app.foundation.FoundationKt
import app.gestures.MenuActionLambda
import app.gestures.ScrollLogic
import app.graphics.Colors
import app.graphics.Shapes
import app.graphics.SolidColor
import app.iconpack.CheckIcons
import app.icons.FolderOpenIcon
import app.icons.StringResources
import app.icons.SyncIcon
import app.icons.WifiIcon
import app.iconset.ChipScope
import app.iconset.CloudOffIcon
import app.inbox.ui.InboxComposables
import app.inbox.InboxLambda
import app.layout.Arrangement
import app.layout.ColumnPolicies
import app.layout.LayoutWeight
import app.layout.Padding
import app.layout.RowLayout
import app.layout.RowPolicies
import app.lazy.DisposeCallback
import app.material.BarScope
import app.material.BarSlot
import app.material.ButtonKt
import app.material.ColorScheme
import app.material.ColorSchemeLocal
import app.material.IconKt
import app.material.ItemSlot
import app.material.SheetScope
import app.material.SheetSlot
import app.material.TextFieldKt
import app.material.TextKt
import app.material.Typography
import app.material.TypographyLocal
import app.measure.SubcomposeScope
import app.menu.ContextMenuPopupKt
import app.menu.MenuItemIcon
import app.menubuilder.MenuBuilder
import app.menudata.ContextMenuSession
import app.menudata.TextContextMenuData
import app.models.ConnectionState
import app.models.ModelLambda
import app.models.SiteSummary
import app.models.ThreadPreview
import app.models.WebsiteGroup
import app.nav.Alignment
import app.nav.EmptyModifier
import app.nav.Modifier
import app.nav.ModifierMaterializer
import app.nav.VerticalAlignment
import app.node.NodeConstructor
import app.node.NodeUpdaters
import app.notifications.BatchMode
import app.notifications.MessageMode
import app.overview.OverviewComposables
import app.paths.PathStarts
import app.richtext.TextRange
import app.richtext.TextRanges
import app.richtext.TextStyle
import app.saveable.ItemContentHolder
import app.saveable.RememberManager
import app.selection.ContextMenuItems
import app.selection.SelectionManager
import app.semantics.Semantics
import app.settings.SettingsComposables
import app.shapes.RoundedShapes
import app.signin.ComposeRuntimeUtils
import app.signin.Composer
import app.signin.ComposerConstants
import app.signin.MutableState
import app.signin.MutableStateHolder
import app.signin.NodeLifecycleCallback
import app.signin.ObserverHolder
import app.signin.RecomposeScope
import app.signin.ReusableObserver
import app.sites.SiteIcons
import app.status.DescriptionSemantics
import app.status.StatusComposables
import app.text.GroupedResources
import app.text.TextUnits
import app.textinput.KeyboardOptions
import app.textinput.TextInputLambda
import app.ui.PathBuilder
import app.util.Preconditions
import com.dalrenia.android.R
import kotlin.jvm.internal.Ref

// Shared body of several two-argument lambdas; the selector picks which body runs.
class ContentLambda(public val selector: Int, public val firstCapture: Any?, public val secondCapture: Any?) : Function2<Any?, Any?, Any?> {
  /**
   * Drops its first argument and delegates to the primary constructor, so it behaves the same as
   * the three-argument form.
   */
  public constructor(ignored: Int, selector: Int, firstCapture: Any?, secondCapture: Any?) : this(selector, firstCapture, secondCapture)

  /**
   * Each branch casts the captures and arguments to the types it expects, so a selector paired
   * with mismatched values throws ClassCastException at the first cast.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun invoke(p1: Any?, p2: Any?): Any? {
    // Base modifier that the inline layouts in bodies 9, 11, 13 and 22 build their chains on.
    val modifier = EmptyModifier.INSTANCE
    // Sentinel that rememberedValue returns for an unfilled slot; comparing against it tells a
    // body to create and store a value on first composition.
    val empty = ComposerConstants.Empty
    // Each branch returns on its own; a selector outside 0 to 28 falls to the else branch.
    when (selector) {
      0 -> {
        // Draws one lazy-list item found by its cached key, and ties a dispose callback to that
        // key.
        val factory = firstCapture as ItemContentFactory
        val cached = secondCapture as CachedItemContent
        val composer = p1 as Composer
        val changed = p2 as Int
        // Skip test used by every composing body here: the low bits of changed go to
        // shouldExecute, and when it returns false the previous output is kept through
        // skipToGroupEnd.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          val itemProvider = factory.itemProvider.invoke() as ItemProvider
          var index = cached.lastKnownIndex
          val key = cached.key
          // Fast path reuses lastKnownIndex while it is in range and still holds the same key;
          // otherwise the index is looked up by key. Example: the item moves from index 5 to 3,
          // getKey(5) no longer matches, getIndex returns 3, and 3 is stored. If the key is gone,
          // -1 leaves the stored index unchanged.
          if (index >= itemProvider.itemCount() || !itemProvider.getKey(index).equals(key)) {
            index = itemProvider.getIndex(key)
            if (index != -1) {
              cached.lastKnownIndex = index
            }
          }
          // The present and absent cases open different replace groups, so switching between them
          // replaces the slots rather than mixing them; the absent group stays empty.
          if (index != -1) {
            composer.startReplaceGroup(-1664741271)
            ItemContentKt.skippableItem(itemProvider, factory.saveableStateHolder, index, cached.key, composer, 0)
            composer.end(false)
          } else {
            composer.startReplaceGroup(-1664505826)
            composer.end(false)
          }
          // The dispose callback is rebuilt whenever the cached instance changes. The effect is
          // keyed on the item key, so it is disposed and run again when the key changes.
          val invalid = composer.changedInstance(cached)
          var disposer = composer.rememberedValue()
          if (invalid || disposer === empty) {
            disposer = DisposeCallback(3, cached)
            composer.updateRememberedValue(disposer)
          }
          ComposeRuntimeUtils.disposableEffect(key, disposer as Function1<Any?, Any?>, composer)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      1 -> {
        val factory = firstCapture as ItemContentFactory?
        val measurePolicy = secondCapture as LayoutMeasurePolicy
        val scope = p1 as SubcomposeScope?
        val constraints = p2 as app.unit.Constraints
        // Wraps the factory and subcompose scope in a MeasureScopeImpl and passes the raw
        // constraints value; the measure result is returned to the caller.
        return measurePolicy.measure(MeasureScopeImpl(factory, scope), constraints.value)
      }
      2 -> {
        val holder = firstCapture as ItemContentHolder
        val itemScope = secondCapture as ItemScope?
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Forwards the item scope to the holder's content with zero change flags, so no argument
          // is marked as unchanged.
          holder.content(itemScope, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      3 -> {
        val manager = firstCapture as RememberManager
        val slots = secondCapture as SlotIndexList?
        val slotIndex = p1 as Int
        // Sorts out a value removed from slot slotIndex. A NodeLifecycleCallback is queued on
        // releasingNodes. A ReusableObserver is left alone. An ObserverHolder is recorded and
        // forgotten. A RecomposeScope is recorded and released. Any other value is ignored.
        // Because of the check order, an object that is both a NodeLifecycleCallback and a
        // ReusableObserver is still queued.
        if (p2 is NodeLifecycleCallback) {
          manager.releasingNodes.add(p2)
        } else if (p2 !is ReusableObserver) {
          if (p2 is ObserverHolder) {
            ComposeRuntimeUtils.recordRemoval(slots, slotIndex, p2)
            manager.forget(p2)
          } else if (p2 is RecomposeScope) {
            ComposeRuntimeUtils.recordRemoval(slots, slotIndex, p2)
            p2.release()
          }
        }
        return Unit
      }
      4 -> {
        // The FloatRef holds the running total the scroll has consumed so far, not the last raw
        // value.
        val previous = firstCapture as Ref.FloatRef
        val scrollLogic = secondCapture as ScrollLogic
        val value = p1 as Float
        p2 as Float
        // Only what scrollBy consumes is added to previous, so an unconsumed part is offered again
        // on the next call. Example: previous 0, value 10, 6 consumed gives previous 6; the next
        // value 15 then gives a delta of 9.
        val delta = value - previous.element
        val consumed = scrollLogic.scrollScope.scrollBy(delta)
        previous.element += consumed
        return Unit
      }
      5 -> {
        val source = firstCapture as TextContextMenuSource?
        val session = secondCapture as ContextMenuSession?
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // The derived state over source.data is rebuilt when source changes and reused
          // otherwise; source!! throws if source is null when the state has to be built.
          val invalid = composer.changed(source)
          var dataState = composer.rememberedValue()
          if (invalid || dataState === empty) {
            dataState = ComposeRuntimeUtils.derivedStateOf(source!!::data)
            composer.updateRememberedValue(dataState)
          }
          // The derived value is read on every run, so the popup always gets the current menu
          // data.
          ContextMenuPopupKt.ContextMenuPopup(session, (dataState as MutableStateHolder<*>).value as TextContextMenuData?, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      6 -> {
        val composer = p1 as Composer
        p2 as Int
        // Calls the context menu popup again with the captured session and data. p2 is only
        // type-checked; the flags passed are updateChangedFlags(1).
        ContextMenuPopupKt.ContextMenuPopup(firstCapture as ContextMenuSession?, secondCapture as TextContextMenuData?, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      7 -> {
        val composer = p1 as Composer
        p2 as Int
        (firstCapture as MenuItemIcon).render(secondCapture as Drawable?, composer, ComposeRuntimeUtils.updateChangedFlags(49))
        return Unit
      }
      8 -> {
        val composer = p1 as Composer
        p2 as Int
        // Calls the status action again with the captured label and click handler, using fixed
        // flags in place of p2.
        StatusComposables.StatusAction(firstCapture as String?, secondCapture as Function0<Unit>?, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      9 -> {
        val text = firstCapture as String?
        val state = secondCapture as ConnectionState
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Status banner row: full width, a description for accessibility, padding of 16 on the
          // sides and 8 above and below, and children centered vertically.
          val fullWidth = RowLayout.fillMaxWidth(modifier, 1.0f)
          val invalid = composer.changed(text)
          var semanticsBlock = composer.rememberedValue()
          // The semantics block is rebuilt only when the banner text changes.
          if (invalid || semanticsBlock === empty) {
            semanticsBlock = DescriptionSemantics(text, 0)
            composer.updateRememberedValue(semanticsBlock)
          }
          val described = Semantics.semantics(fullWidth, false, semanticsBlock as Function1<Any?, Any?>)
          val horizontal = 16f
          val vertical = 8f
          val padded = Padding.symmetric(described, horizontal, vertical)
          val verticalAlignment: VerticalAlignment = Alignment.CenterVertically
          // The vertical padding value of 8 is reused here as the gap between the row's children.
          val measurePolicy = RowPolicies.rowMeasurePolicy(Arrangement.spacedBy(vertical), verticalAlignment, composer, 54)
          val keyHash = composer.compoundKeyHash.hashCode()
          val localMap = composer.currentCompositionLocalMap()
          val materialized = ModifierMaterializer.materialize(composer, padded)
          val constructor: NodeConstructor = NodeUpdaters.Constructor
          // Reuses the existing layout node, or creates one when inserting. The setters then apply
          // the measure policy, locals, key hash and modifier, and composer.end(true) below closes
          // the node.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          ComposeRuntimeUtils.set(composer, measurePolicy, NodeUpdaters.SetMeasurePolicy)
          ComposeRuntimeUtils.set(composer, localMap, NodeUpdaters.SetCompositionLocalMap)
          ComposeRuntimeUtils.set(composer, keyHash, NodeUpdaters.SetCompositeKeyHash)
          ComposeRuntimeUtils.reconcileNode(composer, NodeUpdaters.CheckNode)
          ComposeRuntimeUtils.set(composer, materialized, NodeUpdaters.SetModifier)
          // Icon by state ordinal: 0 picks CloudOff, 2 picks Wifi, any other picks Sync. Each
          // vector is built from its path on first use and stored in its static cache, so later
          // compositions skip the build.
          val ordinal = state.ordinal
          var icon: ImageVector?
          if (ordinal != 0) {
            if (ordinal != 2) {
              icon = SyncIcon.cached
              if (icon == null) {
                val builder = ImageVectorBuilder("Outlined.Sync", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val defaultFillType = VectorDefaults.DefaultFillType
                val fill = SolidColor(Colors.Black)
                val path = PathBuilder(8)
                path.moveTo(12.0f, 4.0f)
                path.lineTo(12.0f, 1.0f)
                path.lineTo(8.0f, 5.0f)
                path.lineToRelative(4.0f, 4.0f)
                path.lineTo(12.0f, 6.0f)
                path.curveToRelative(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
                path.curveToRelative(0.0f, 1.01f, -0.25f, 1.97f, -0.7f, 2.8f)
                path.lineToRelative(1.46f, 1.46f)
                path.curveTo(19.54f, 15.03f, 20.0f, 13.57f, 20.0f, 12.0f)
                path.curveToRelative(0.0f, -4.42f, -3.58f, -8.0f, -8.0f, -8.0f)
                path.close()
                path.moveTo(12.0f, 18.0f)
                path.curveToRelative(-3.31f, 0.0f, -6.0f, -2.69f, -6.0f, -6.0f)
                path.curveToRelative(0.0f, -1.01f, 0.25f, -1.97f, 0.7f, -2.8f)
                path.lineTo(5.24f, 7.74f)
                path.curveTo(4.46f, 8.97f, 4.0f, 10.43f, 4.0f, 12.0f)
                path.curveToRelative(0.0f, 4.42f, 3.58f, 8.0f, 8.0f, 8.0f)
                path.verticalLineToRelative(3.0f)
                path.lineToRelative(4.0f, -4.0f)
                path.lineToRelative(-4.0f, -4.0f)
                path.verticalLineToRelative(3.0f)
                path.close()
                ImageVectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                icon = builder.build()
                SyncIcon.cached = icon
              }
            } else {
              icon = WifiIcon.cached
              if (icon == null) {
                val builder = ImageVectorBuilder("Outlined.Wifi", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val defaultFillType = VectorDefaults.DefaultFillType
                val fill = SolidColor(Colors.Black)
                val path = PathBuilder(8)
                path.moveTo(1.0f, 9.0f)
                path.lineToRelative(2.0f, 2.0f)
                path.curveToRelative(4.97f, -4.97f, 13.03f, -4.97f, 18.0f, 0.0f)
                path.lineToRelative(2.0f, -2.0f)
                path.curveTo(16.93f, 2.93f, 7.08f, 2.93f, 1.0f, 9.0f)
                path.close()
                path.moveTo(9.0f, 17.0f)
                path.lineToRelative(3.0f, 3.0f)
                path.lineToRelative(3.0f, -3.0f)
                path.curveToRelative(-1.65f, -1.66f, -4.34f, -1.66f, -6.0f, 0.0f)
                path.close()
                path.moveTo(5.0f, 13.0f)
                path.lineToRelative(2.0f, 2.0f)
                path.curveToRelative(2.76f, -2.76f, 7.24f, -2.76f, 10.0f, 0.0f)
                path.lineToRelative(2.0f, -2.0f)
                path.curveTo(15.14f, 9.14f, 8.87f, 9.14f, 5.0f, 13.0f)
                path.close()
                ImageVectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
                icon = builder.build()
                WifiIcon.cached = icon
              }
            }
          } else {
            icon = CloudOffIcon.cached
            if (icon == null) {
              val builder = ImageVectorBuilder("Outlined.CloudOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
              val defaultFillType = VectorDefaults.DefaultFillType
              val fill = SolidColor(Colors.Black)
              val path = PathStarts.startAt(24.0f, 15.0f)
              path.curveToRelative(0.0f, -2.64f, -2.05f, -4.78f, -4.65f, -4.96f)
              path.curveTo(18.67f, 6.59f, 15.64f, 4.0f, 12.0f, 4.0f)
              path.curveToRelative(-1.33f, 0.0f, -2.57f, 0.36f, -3.65f, 0.97f)
              path.lineToRelative(1.49f, 1.49f)
              path.curveTo(10.51f, 6.17f, 11.23f, 6.0f, 12.0f, 6.0f)
              path.curveToRelative(3.04f, 0.0f, 5.5f, 2.46f, 5.5f, 5.5f)
              path.verticalLineToRelative(0.5f)
              path.horizontalLineTo(19.0f)
              path.curveToRelative(1.66f, 0.0f, 3.0f, 1.34f, 3.0f, 3.0f)
              path.curveToRelative(0.0f, 0.99f, -0.48f, 1.85f, -1.21f, 2.4f)
              path.lineToRelative(1.41f, 1.41f)
              path.curveToRelative(1.09f, -0.92f, 1.8f, -2.27f, 1.8f, -3.81f)
              path.close()
              path.moveTo(4.41f, 3.86f)
              path.lineTo(3.0f, 5.27f)
              path.lineToRelative(2.77f, 2.77f)
              path.horizontalLineToRelative(-0.42f)
              path.curveTo(2.34f, 8.36f, 0.0f, 10.91f, 0.0f, 14.0f)
              path.curveToRelative(0.0f, 3.31f, 2.69f, 6.0f, 6.0f, 6.0f)
              path.horizontalLineToRelative(11.73f)
              path.lineToRelative(2.0f, 2.0f)
              path.lineToRelative(1.41f, -1.41f)
              path.lineTo(4.41f, 3.86f)
              path.close()
              path.moveTo(6.0f, 18.0f)
              path.curveToRelative(-2.21f, 0.0f, -4.0f, -1.79f, -4.0f, -4.0f)
              path.reflectiveCurveToRelative(1.79f, -4.0f, 4.0f, -4.0f)
              path.horizontalLineToRelative(1.73f)
              path.lineToRelative(8.0f, 8.0f)
              path.horizontalLineTo(6.0f)
              path.close()
              ImageVectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
              icon = builder.build()
              CloudOffIcon.cached = icon
            }
          }
          // The horizontal padding value of 16 is reused as the icon size; the null description
          // leaves the icon's meaning to the row semantics.
          IconKt.Icon(icon, null, RowLayout.size(modifier, horizontal), 0L, composer, 432, 8)
          val groupKey: Int
          val textRes: Int
          // Disconnected shows the offline string; every other state shows the catching-up string,
          // each under its own group key.
          when (state) {
            ConnectionState.Disconnected -> {
              groupKey = -1883106834
              textRes = R.string.common_offline_banner
            }
            else -> {
              groupKey = -1883104437
              textRes = R.string.common_catching_up
            }
          }
          val label = GroupedResources.groupedString(composer, groupKey, textRes, composer, false)
          // Banner text is bodyMedium with an emphasized weight; the other copy arguments keep the
          // base style.
          val textStyle = TextStyle.copy((composer.consume(TypographyLocal.Current) as Typography).bodyMedium, 0L, 0L, null, FontWeight.Emphasized, 0L, 0L, null, 16777183)
          if (!(1.0f > 0.0)) {
            Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
          }
          // The label gets LayoutWeight(1.0f, true) as its modifier, so it shares the row with the
          // icon and any button.
          TextKt.Text(label, LayoutWeight(1.0f, true), 0L, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, textStyle, composer, 0, 24960, 110588)
          // The action button appears only when Disconnected. Its click handler is remembered with
          // no keys because ModelLambda(24) is built from a constant alone. Both branches open a
          // replace group that the end(false) below closes.
          if (state === ConnectionState.Disconnected) {
            composer.startReplaceGroup(1753665780)
            var onClick = composer.rememberedValue()
            if (onClick === empty) {
              onClick = ModelLambda(24)
              composer.updateRememberedValue(onClick)
            }
            ButtonKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, StatusComposables.actionButtonContent, composer, 805306374, 510)
          } else {
            composer.startReplaceGroup(1744665922)
          }
          composer.end(false)
          // Closes the reusable node opened before the icon and text were added.
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      10 -> {
        val item = firstCapture as MutableState<*>?
        val onDismiss = secondCapture as Function1<Any?, Unit>?
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // The click handler is rebuilt when either the item state or the dismiss callback
          // changes, so the button calls the current pair.
          val invalid = composer.changed(item) or composer.changed(onDismiss)
          var onClick = composer.rememberedValue()
          if (invalid || onClick === empty) {
            // The handler passes both captures to InboxLambda; the trailing 2 is passed through
            // unchanged.
            onClick = InboxLambda(onDismiss, item, 2)
            composer.updateRememberedValue(onClick)
          }
          ButtonKt.TextButton(onClick as Function0<Unit>, null, false, null, null, null, InboxComposables.confirmButtonContent, composer, 805306368, 510)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      11 -> {
        val text = firstCapture as String?
        val colors = secondCapture as ColorScheme
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Tooltip-like text: bodySmall at 12 sp with an emphasized weight, colored with the
          // scheme's inverseOnSurface.
          val textStyle = TextStyle.copy((composer.consume(TypographyLocal.Current) as Typography).bodySmall, 0L, TextUnits.sp(12), null, FontWeight.Emphasized, 0L, 0L, null, 16777181)
          val textColor = colors.inverseOnSurface
          // The modifiers nest as follows: full width capped at 240, a clip to 6-unit rounded
          // corners, an inverseSurface background at 70 percent alpha, vertical scrolling with a
          // remembered scroll state, and 8 padding on all sides.
          TextKt.Text(
            text,
            Padding.all(
              FoundationKt.verticalScroll(
                FoundationKt.background(
                  Clip.clip(RowLayout.widthIn(RowLayout.fillMaxWidth(modifier, 1.0f), 0.0f, 240f, 1), RoundedShapes.rounded(6f)),
                  Colors.copyAlpha(0.7f, colors.inverseSurface),
                  Shapes.Rectangle
                ),
                FoundationKt.rememberScrollState(composer),
                true
              ),
              8f
            ),
            textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 131064
          )
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      12 -> {
        val composer = p1 as Composer
        p2 as Int
        // Calls the thread row again with the captured preview and modifier, using fixed flags.
        InboxComposables.ThreadRow(firstCapture as ThreadPreview?, secondCapture as Modifier?, composer, ComposeRuntimeUtils.updateChangedFlags(49))
        return Unit
      }
      13 -> {
        val data = firstCapture as DomainSelection
        val groups = secondCapture as List<WebsiteGroup>
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // A single domain counts only when exactly one is selected and allSelected is false;
          // singleOrNull gives null for zero or several. Example: {a.com} gives a.com, but the
          // same set with allSelected gives null.
          var selectedDomain: String? = data.selectedDomains.singleOrNull() as String?
          if (selectedDomain != null && data.allSelected) {
            selectedDomain = null
          }
          // Looks for the group whose key equals that domain; when there is no match, or no single
          // domain, a folder icon is drawn instead of a favicon.
          val existing: WebsiteGroup? = if (selectedDomain != null) groups.firstOrNull { it.key == selectedDomain } else null
          if (existing != null) {
            composer.startReplaceGroup(1578776874)
            // The favicon is requested for the group's representative domain, which can differ
            // from the selected key.
            SiteIcons.SiteFavicon(SiteIcons.faviconRequest(existing.representativeDomain), 10, composer, 48)
            composer.end(false)
          } else {
            composer.startReplaceGroup(1578865441)
            // The folder vector is built once and cached statically, like the banner icons, then
            // drawn at size 16.
            var folderIcon: ImageVector? = FolderOpenIcon.cached
            if (folderIcon == null) {
              val builder = ImageVectorBuilder("Outlined.FolderOpen", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
              val defaultFillType = VectorDefaults.DefaultFillType
              val fill = SolidColor(Colors.Black)
              val path = PathBuilder(8)
              path.moveTo(20.0f, 6.0f)
              path.horizontalLineToRelative(-8.0f)
              path.lineToRelative(-2.0f, -2.0f)
              path.lineTo(4.0f, 4.0f)
              path.curveToRelative(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
              path.lineTo(2.0f, 18.0f)
              path.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
              path.horizontalLineToRelative(16.0f)
              path.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
              path.lineTo(22.0f, 8.0f)
              path.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
              path.close()
              path.moveTo(20.0f, 18.0f)
              path.lineTo(4.0f, 18.0f)
              path.lineTo(4.0f, 8.0f)
              path.horizontalLineToRelative(16.0f)
              path.verticalLineToRelative(10.0f)
              path.close()
              ImageVectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
              folderIcon = builder.build()
              FolderOpenIcon.cached = folderIcon
            }
            IconKt.Icon(folderIcon, null, RowLayout.size(modifier, 16f), 0L, composer, 432, 8)
            composer.end(false)
          }
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      14 -> {
        val data1 = firstCapture as ChartRange?
        val data = secondCapture as ChartRange?
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Compares by identity, so a check mark appears only when both captures are the same
          // ChartRange instance; the empty replace group keeps the slot layout the same for
          // unselected rows.
          if (data1 === data) {
            composer.startReplaceGroup(-1822228242)
            IconKt.Icon(CheckIcons.check(), null, null, (composer.consume(ColorSchemeLocal.Current) as ColorScheme).primary, composer, 48, 4)
          } else {
            composer.startReplaceGroup(-1866033691)
          }
          composer.end(false)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      15 -> {
        val composer = p1 as Composer
        p2 as Int
        // Calls the site label again with its text and count captures, using fixed flags.
        SiteIcons.SiteLabel(firstCapture as String?, secondCapture as Int?, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      16 -> {
        val composer = p1 as Composer
        p2 as Int
        // Calls the summary card again with the summary and count captures, using fixed flags.
        OverviewComposables.SummaryCard(firstCapture as SiteSummary?, secondCapture as Int?, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      17 -> {
        val composer = p1 as Composer
        p2 as Int
        val text = firstCapture as String?
        val onClick = secondCapture as Function1<Any?, Unit>?
        OverviewComposables.FilterField(text, onClick, composer, ComposeRuntimeUtils.updateChangedFlags(49))
        return Unit
      }
      18 -> {
        val composer = p1 as Composer
        p2 as Int
        val mode = firstCapture as BatchMode?
        val onValueChange = secondCapture as Function1<Any?, Unit>?
        SettingsComposables.BatchModeSelector(mode, onValueChange, composer, ComposeRuntimeUtils.updateChangedFlags(49))
        return Unit
      }
      19 -> {
        val composer = p1 as Composer
        p2 as Int
        val apply = firstCapture as Function0<Unit>?
        val content = secondCapture as Function0<Unit>?
        SettingsComposables.ConfirmDialog(apply, content, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      20 -> {
        val composer = p1 as Composer
        p2 as Int
        val title = firstCapture as String?
        val icon = secondCapture as ImageVector?
        SettingsComposables.SectionHeader(title, icon, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      21 -> {
        val composer = p1 as Composer
        p2 as Int
        val item = firstCapture as MessageMode?
        val onValueChange = secondCapture as Function1<Any?, Unit>?
        SettingsComposables.MessageModeSelector(item, onValueChange, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      22 -> {
        val confirmation = firstCapture as MutableState<Any?>
        val value: MutableStateHolder<Any?> = secondCapture as MutableState<Any?>
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Delete confirmation column with 12 spacing between children, aligned to the start; it
          // builds its node with the same sequence as the banner row.
          val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.spacedBy(12f), Alignment.Start, composer, 6)
          val keyHash = composer.compoundKeyHash.hashCode()
          val localMap = composer.currentCompositionLocalMap()
          val materialized = ModifierMaterializer.materialize(composer, modifier)
          val constructor: NodeConstructor = NodeUpdaters.Constructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          ComposeRuntimeUtils.set(composer, measurePolicy, NodeUpdaters.SetMeasurePolicy)
          ComposeRuntimeUtils.set(composer, localMap, NodeUpdaters.SetCompositionLocalMap)
          ComposeRuntimeUtils.set(composer, keyHash, NodeUpdaters.SetCompositeKeyHash)
          ComposeRuntimeUtils.reconcileNode(composer, NodeUpdaters.CheckNode)
          ComposeRuntimeUtils.set(composer, materialized, NodeUpdaters.SetModifier)
          TextKt.Text(StringResources.stringResource(R.string.settings_delete_body, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
          // The field shows whatever is stored in the confirmation state.
          val typed = confirmation.value as String?
          val keyboardOptions = KeyboardOptions(6, 0, 123)
          val fullWidth = RowLayout.fillMaxWidth(modifier, 1.0f)
          var onValueChange = composer.rememberedValue()
          // The change handler is remembered on first composition only, with no keys, and writes
          // into the confirmation state.
          if (onValueChange === empty) {
            onValueChange = TextInputLambda(confirmation, 20)
            composer.updateRememberedValue(onValueChange)
          }
          TextFieldKt.OutlinedTextField(typed, onValueChange as Function1<Any?, Unit>, fullWidth, false, null, SettingsComposables.confirmFieldLabel, null, null, null, null, keyboardOptions, null, true, 0, 0, null, null, composer, 1573296, 12779520, 8224696)
          // Error text comes from the second state; when it is null, only an empty replace group
          // is emitted, so the slots stay aligned as it appears and disappears.
          val errorText = value.value as String?
          if (errorText == null) {
            composer.startReplaceGroup(-307187258)
          } else {
            composer.startReplaceGroup(-307187257)
            // The error is drawn in the scheme's error color with bodySmall.
            TextKt.Text(errorText, null, (composer.consume(ColorSchemeLocal.Current) as ColorScheme).error, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(TypographyLocal.Current) as Typography).bodySmall, composer, 0, 0, 131066)
          }
          composer.end(false)
          // Closes the column node opened before the body text.
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      // Fills a text context menu for the current selection. p1 is the menu builder and p2 is the
      // Android Context, not a Composer.
      23 -> {
        val manager = firstCapture as SelectionManager
        val scope = secondCapture as CoroutineScope?
        val builder = p1 as MenuBuilder?
        val context = p2 as Context?
        val enabled = manager.isEnabled()
        val selected = manager.selectedText()
        val selectedText = selected?.text
        val range = manager.selectionRange
        val transformedRange: TextRange?
        if (range != null) {
          // The packed range holds start in the upper 32 bits and end in the lower 32. Each end is
          // mapped through originalToTransformed and packed again. Example: packed (3 shl 32) or 7
          // gives start 3 and end 7 before mapping. A null selectionRange passes a null range on.
          val packed = range.packedValue
          val mapping = manager.offsetMapping
          val transformed = TextRanges.pack(mapping.originalToTransformed((packed shr 32).toInt()), mapping.originalToTransformed((packed and 0xffffffffL).toInt()))
          transformedRange = TextRange(transformed)
        } else {
          transformedRange = null
        }
        // Menu actions are handled by a MenuActionLambda that holds the manager, scope and
        // context.
        ContextMenuItems.addItems(builder, context, enabled, selectedText, transformedRange, manager.editable, MenuActionLambda(manager, scope, context, 14))
        return Unit
      }
      24 -> {
        val composer = p1 as Composer
        p2 as Int
        val boxModifier = firstCapture as Modifier?
        val content = secondCapture as Function1<Any?, Unit>?
        FoundationKt.ContentBox(boxModifier, content, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      25 -> {
        val composer = p1 as Composer
        p2 as Int
        val holder = firstCapture as AnimatedContentHolder
        val content = secondCapture as AnimatedScope?
        holder.Content(content, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      26 -> {
        val callback = firstCapture as DragCallback
        val last = secondCapture as Ref.FloatRef
        val value = p1 as Float
        // Passes the new value and the optional second float to the drag callback, and only then
        // stores the value as the last one seen.
        callback.onDrag(value, p2 as Float?)
        last.element = value
        return Unit
      }
      27 -> {
        val composer = p1 as Composer
        p2 as Int
        val onCopy = firstCapture as ItemSlot
        val item = secondCapture as ChipScope?
        onCopy.Content(item, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      28 -> {
        val composer = p1 as Composer
        p2 as Int
        val onSnooze = firstCapture as SheetSlot
        val item = secondCapture as SheetScope?
        onSnooze.Content(item, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
      else -> {
        val composer = p1 as Composer
        p2 as Int
        val onClick = firstCapture as BarSlot
        val item = secondCapture as BarScope?
        onClick.Content(item, composer, ComposeRuntimeUtils.updateChangedFlags(1))
        return Unit
      }
    }
  }
}
