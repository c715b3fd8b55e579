/*
 * Supplies thirty pieces of composable UI content through one two-argument function class, picking
 * the body by an integer id fixed at construction. Each invoke call casts its first argument to
 * Composer and its second to Integer, runs the body for that id and returns UnitValue.instance.
 * Most bodies run their work only when composer.shouldExecute agrees, and otherwise call
 * skipToGroupEnd. Others pass straight to screen or chat composables with updateChangedFlags(1).
 * Several icon bodies build an ImageVector from path commands on first use and store it in a
 * static field, so later calls reuse it; two keep a callback in the composer's remembered slot.
 */
package app.navigation.ui;

import app.cache.IconCache;
import app.chat.ui.CommonComposablesKt;
import app.core.UnitValue;
import app.functions.Callback;
import app.functions.ContinuationFunction;
import app.graphics.SolidColor;
import app.graphics.ViewHolderRef;
import app.icons.CloseUtils;
import app.json.JsonBuilderUtils;
import app.layout.ComposeModifier;
import app.layout.ModifierDefaults;
import app.models.ServiceFactory;
import app.navigation.Navigator;
import app.navigation.Tab;
import app.path.PathBuilder;
import app.resources.MediaTypes;
import app.resources.PersonIcons;
import app.resources.TabIcons;
import app.resources.VectorIcons;
import app.screens.ScreenComposables;
import app.signin.ComposeRuntimeUtils;
import app.signin.Composer;
import app.signin.CompositionLocal;
import app.signin.EmptyMarker;
import app.signin.SentinelHolder;
import app.theme.AppIcon;
import app.theme.AppText;
import app.theme.AppTheme;
import app.theme.BooleanValue;
import app.theme.ColorScheme;
import app.theme.SurfaceFactory;
import app.ui2.ChatScreens;
import app.util.TextUtils2;
import app.vector.Close;
import app.vector.HorizontalLineTo;
import app.vector.ImageVector;
import app.vector.ImageVectorBuilder;
import app.vector.LineTo;
import app.vector.MoveToNode;
import app.vector.PathFillType;
import app.vector.RelativeLineTo;
import app.vector.VerticalLineTo;

import com.dalrenia.android.R;

import java.util.ArrayList;

/**
 * One class stands in for many small content functions: the caller picks which content it gets by
 * the id it passes in, and every instance shares the single invoke method below. A new content
 * body needs both a new case label and callers that build the instance with that id; an id with no
 * case falls into the default branch.
 */
public final class ComposeContentLambda implements ContinuationFunction {
    /**
     * Selects the branch of invoke; set once in either constructor and read on every call. Ids 0
     * to 28 have their own case, and every other value, including negatives and ids above 28, runs
     * the default body.
     */
    public final int lambdaId;

    /**
     * Stores the id alone; the instance holds no other state, so two instances with the same id
     * behave the same way.
     */
    public ComposeContentLambda(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    /**
     * Expects obj to be a Composer and obj2 an Integer holding changed flags; any other types
     * throw ClassCastException at the casts, and a null obj2 throws NullPointerException when
     * unboxed. Every branch returns UnitValue.instance, so callers get no result value and only
     * the work done on the composer matters.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Declared outside the switch because only case 0 assigns it, picking between a cached
        // settings icon and the default tab icon.
        ImageVector tabIcon;
        // Each case has its own local Composer and flags variable, so the branches share no state
        // apart from the static icon caches.
        switch (this.lambdaId) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // The gate passes the lowest flag bit and whether the low two bits differ from 2.
                // For example changed = 2 gives shouldExecute(0, false), and changed = 3 gives
                // shouldExecute(1, true). When the gate says no, the else branch calls
                // skipToGroupEnd, and no icon or text is emitted for this pass. Every gated case
                // below uses this same test.
                if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
                    // Case 0 uses the filled settings icon only while the navigator reports the
                    // Settings tab as current. Any other tab gets the icon from
                    // TabIcons.tabIcon(), while the label string stays the same in both states.
                    if (Navigator.getTab() == app.navigation.Tab.Settings) {
                        // IconCache.settings starts out null; the first pass that reaches this
                        // point builds the vector and writes it back, so later passes skip the
                        // whole path build.
                        ImageVector imageVector = IconCache.settings;
                        if (imageVector == null) {
                            // The builder is named "Filled.Settings", and the other arguments are
                            // passed as they stand.
                            ImageVectorBuilder imageVectorBuilder = new ImageVectorBuilder("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int settingsFillType = PathFillType.NonZero;
                            SolidColor solidColor = new SolidColor(ViewHolderRef.black);
                            // TextUtils2.startPath gives a path builder that already starts at
                            // (19.14, 12.94). The closing lineTo back to that same point, just
                            // before close(), ends the outer outline where it began.
                            PathBuilder settingsPath = TextUtils2.startPath(19.14f, 12.94f);
                            settingsPath.curveToRelative(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f);
                            settingsPath.curveToRelative(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f);
                            settingsPath.lineToRelative(2.03f, -1.58f);
                            settingsPath.curveToRelative(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f);
                            settingsPath.lineToRelative(-1.92f, -3.32f);
                            settingsPath.curveToRelative(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f);
                            settingsPath.lineToRelative(-2.39f, 0.96f);
                            settingsPath.curveToRelative(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f);
                            settingsPath.lineTo(14.4f, 2.81f);
                            settingsPath.curveToRelative(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f);
                            settingsPath.horizontalLineToRelative(-3.84f);
                            settingsPath.curveToRelative(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f);
                            settingsPath.lineTo(9.25f, 5.35f);
                            settingsPath.curveTo(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f);
                            settingsPath.lineTo(5.24f, 5.33f);
                            settingsPath.curveToRelative(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f);
                            settingsPath.lineTo(2.74f, 8.87f);
                            settingsPath.curveTo(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f);
                            settingsPath.lineToRelative(2.03f, 1.58f);
                            settingsPath.curveTo(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f);
                            settingsPath.reflectiveCurveToRelative(0.02f, 0.64f, 0.07f, 0.94f);
                            settingsPath.lineToRelative(-2.03f, 1.58f);
                            settingsPath.curveToRelative(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f);
                            settingsPath.lineToRelative(1.92f, 3.32f);
                            settingsPath.curveToRelative(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f);
                            settingsPath.lineToRelative(2.39f, -0.96f);
                            settingsPath.curveToRelative(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f);
                            settingsPath.lineToRelative(0.36f, 2.54f);
                            settingsPath.curveToRelative(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f);
                            settingsPath.horizontalLineToRelative(3.84f);
                            settingsPath.curveToRelative(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f);
                            settingsPath.lineToRelative(0.36f, -2.54f);
                            settingsPath.curveToRelative(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f);
                            settingsPath.lineToRelative(2.39f, 0.96f);
                            settingsPath.curveToRelative(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f);
                            settingsPath.lineToRelative(1.92f, -3.32f);
                            settingsPath.curveToRelative(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f);
                            settingsPath.lineTo(19.14f, 12.94f);
                            settingsPath.close();
                            // A second closed contour starts here inside the same path, so it is
                            // added to the builder by the single addPath call below, together with
                            // the outer outline.
                            settingsPath.moveTo(12.0f, 15.6f);
                            settingsPath.curveToRelative(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f);
                            settingsPath.reflectiveCurveToRelative(1.62f, -3.6f, 3.6f, -3.6f);
                            settingsPath.reflectiveCurveToRelative(3.6f, 1.62f, 3.6f, 3.6f);
                            settingsPath.reflectiveCurveTo(13.98f, 15.6f, 12.0f, 15.6f);
                            settingsPath.close();
                            // The path's node list is cast to ArrayList because that is the form
                            // addPath takes here; the black SolidColor becomes the fill for this
                            // one path.
                            ImageVectorBuilder.addPath(imageVectorBuilder, (ArrayList) settingsPath.nodes, solidColor);
                            imageVector = imageVectorBuilder.build();
                            // The cache is written only after build() returns, so a failure while
                            // building leaves the field null and the next pass tries again.
                            IconCache.settings = imageVector;
                        }
                        tabIcon = imageVector;
                    } else {
                        tabIcon = TabIcons.tabIcon();
                    }
                    // Both tab states pass the nav_tab_settings string as the icon's description,
                    // resolved through the composer at the time of this call.
                    AppIcon.icon(tabIcon, MediaTypes.stringResource(R.string.nav_tab_settings, composer), null, 0L, composer, 0, 12);
                } else {
                    composer.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = (Integer) obj2;
                if (composer2.shouldExecute(changed2 & 1, (changed2 & 3) != 2)) {
                    // Case 1 shows the same nav_tab_settings string as text, so it is the text
                    // label that goes with the icon from case 0.
                    AppText.text(MediaTypes.stringResource(R.string.nav_tab_settings, composer2), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                } else {
                    composer2.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 2:
                Composer composer3 = (Composer) obj;
                int changed3 = (Integer) obj2;
                if (composer3.shouldExecute(changed3 & 1, (changed3 & 3) != 2)) {
                    // Case 2 draws a surface over the default modifier, with content
                    // NavigationScreens.ScreenAlertBadgeCache.
                    ComposeModifier modifier = ModifierDefaults.defaultModifier;
                    // The color scheme is read from this composition local, so the surface follows
                    // whichever scheme the caller provides.
                    CompositionLocal localColorScheme = BooleanValue.localColorScheme;
                    // consume is called twice on the same local, once for textColor and once for
                    // backgroundColor; both reads come from the scheme that is current for this
                    // composer.
                    SurfaceFactory.surface(modifier, null, ((ColorScheme) composer3.consume(localColorScheme)).textColor, ((ColorScheme) composer3.consume(localColorScheme)).backgroundColor, 0.0f, 0.0f, NavigationScreens.ScreenAlertBadgeCache, composer3, 12582918, 114);
                } else {
                    composer3.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 3:
                Composer composer4 = (Composer) obj;
                int changed4 = (Integer) obj2;
                if (composer4.shouldExecute(changed4 & 1, (changed4 & 3) != 2)) {
                    // Case 3 shows the back icon from CloseUtils, described by the nav_back
                    // string.
                    AppIcon.icon(CloseUtils.backIcon(), MediaTypes.stringResource(R.string.nav_back, composer4), null, 0L, composer4, 0, 12);
                } else {
                    composer4.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 4:
                Composer composer5 = (Composer) obj;
                int changed5 = (Integer) obj2;
                if (composer5.shouldExecute(changed5 & 1, (changed5 & 3) != 2)) {
                    // Case 4 keeps its button callback in the composer's remembered slot rather
                    // than making a new one on each pass.
                    Object rememberedValue = composer5.rememberedValue();
                    EmptyMarker emptyMarker = SentinelHolder.emptyMarker;
                    // The slot is compared by identity with the empty marker. Only when it matches
                    // is ServiceFactory(20) created and written back with updateRememberedValue,
                    // so passes that find a stored value reuse it and allocate nothing.
                    if (rememberedValue == emptyMarker) {
                        rememberedValue = new ServiceFactory(20);
                        composer5.updateRememberedValue(rememberedValue);
                    }
                    // The remembered value is cast to Callback, so whatever the slot holds must
                    // implement Callback or this line throws ClassCastException. The button
                    // content is NavigationScreens.NavItemRouteCache.
                    AppTheme.iconButton((Callback) rememberedValue, null, false, null, null, NavigationScreens.NavItemRouteCache, composer5, 1572870, 62);
                } else {
                    composer5.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 5:
                // Cases 5 through 9 skip the shouldExecute gate and the skip branch, and run their
                // screen composable on every call.
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                // The incoming flags are not passed on. updateChangedFlags(1) is passed on each
                // call, whatever obj2 holds.
                ScreenComposables.screenHeader(ComposeRuntimeUtils.updateChangedFlags(1), composer6);
                return UnitValue.instance;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Same pattern as case 5, but for the screen body composable.
                ScreenComposables.screenBody(ComposeRuntimeUtils.updateChangedFlags(1), composer7);
                return UnitValue.instance;
            case 7:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Same pattern as case 5, but for the screen footer composable.
                ScreenComposables.screenFooter(ComposeRuntimeUtils.updateChangedFlags(1), composer8);
                return UnitValue.instance;
            case 8:
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Same pattern as case 5, but for the screen divider composable.
                ScreenComposables.screenDivider(ComposeRuntimeUtils.updateChangedFlags(1), composer9);
                return UnitValue.instance;
            case 9:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Same pattern as case 5, but for the screen placeholder composable.
                ScreenComposables.screenPlaceholder(ComposeRuntimeUtils.updateChangedFlags(1), composer10);
                return UnitValue.instance;
            case 10:
                Composer composer11 = (Composer) obj;
                int changed11 = (Integer) obj2;
                if (composer11.shouldExecute(changed11 & 1, (changed11 & 3) != 2)) {
                    // Cases 10 to 15 each show a single text label from an auth string resource,
                    // calling AppText.text with the same fixed arguments every time. Only the
                    // resource id changes between them.
                    AppText.text(MediaTypes.stringResource(R.string.auth_email, composer11), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer11, 0, 0, 262142);
                } else {
                    composer11.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 11:
                Composer composer12 = (Composer) obj;
                int changed12 = (Integer) obj2;
                if (composer12.shouldExecute(changed12 & 1, (changed12 & 3) != 2)) {
                    // Case 11 shows the auth_password string, the same label that cases 13 and 15
                    // also show.
                    AppText.text(MediaTypes.stringResource(R.string.auth_password, composer12), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 0, 0, 262142);
                } else {
                    composer12.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 12:
                Composer composer13 = (Composer) obj;
                int changed13 = (Integer) obj2;
                if (composer13.shouldExecute(changed13 & 1, (changed13 & 3) != 2)) {
                    // Case 12 is the only auth case that shows the auth_confirm_password string.
                    AppText.text(MediaTypes.stringResource(R.string.auth_confirm_password, composer13), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 0, 0, 262142);
                } else {
                    composer13.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 13:
                Composer composer14 = (Composer) obj;
                int changed14 = (Integer) obj2;
                if (composer14.shouldExecute(changed14 & 1, (changed14 & 3) != 2)) {
                    // Case 13 matches case 11 line for line; the two ids give the same output and
                    // differ only in which id a caller chose.
                    AppText.text(MediaTypes.stringResource(R.string.auth_password, composer14), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 0, 0, 262142);
                } else {
                    composer14.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 14:
                Composer composer15 = (Composer) obj;
                int changed15 = (Integer) obj2;
                if (composer15.shouldExecute(changed15 & 1, (changed15 & 3) != 2)) {
                    // Case 14 matches case 10 line for line, showing the auth_email label.
                    AppText.text(MediaTypes.stringResource(R.string.auth_email, composer15), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer15, 0, 0, 262142);
                } else {
                    composer15.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 15:
                Composer composer16 = (Composer) obj;
                int changed16 = (Integer) obj2;
                if (composer16.shouldExecute(changed16 & 1, (changed16 & 3) != 2)) {
                    // Case 15 matches cases 11 and 13, showing the auth_password label once more.
                    AppText.text(MediaTypes.stringResource(R.string.auth_password, composer16), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer16, 0, 0, 262142);
                } else {
                    composer16.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 16:
                Composer composer17 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Case 16 takes the ungated pattern of cases 5 to 9, but calls the skeleton
                // placeholder from CommonComposablesKt.
                CommonComposablesKt.skeletonPlaceholder(ComposeRuntimeUtils.updateChangedFlags(1), composer17);
                return UnitValue.instance;
            case 17:
                Composer composer18 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Cases 17 and 18 both call connectionStatus with the same fixed flags, so the two
                // ids render the same content.
                CommonComposablesKt.connectionStatus(ComposeRuntimeUtils.updateChangedFlags(1), composer18);
                return UnitValue.instance;
            case 18:
                Composer composer19 = (Composer) obj;
                ((Integer) obj2).intValue();
                CommonComposablesKt.connectionStatus(ComposeRuntimeUtils.updateChangedFlags(1), composer19);
                return UnitValue.instance;
            case 19:
                Composer composer20 = (Composer) obj;
                int changed20 = (Integer) obj2;
                if (composer20.shouldExecute(changed20 & 1, (changed20 & 3) != 2)) {
                    // Case 19 uses the same back icon as case 3, but describes it with the
                    // conv_back string instead of nav_back.
                    AppIcon.icon(CloseUtils.backIcon(), MediaTypes.stringResource(R.string.conv_back, composer20), null, 0L, composer20, 0, 12);
                } else {
                    composer20.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 20:
                Composer composer21 = (Composer) obj;
                int changed21 = (Integer) obj2;
                if (composer21.shouldExecute(changed21 & 1, (changed21 & 3) != 2)) {
                    // Case 20 repeats the remembered-callback pattern of case 4, with
                    // ServiceFactory(28) as the value it stores on first use.
                    Object rememberedValue2 = composer21.rememberedValue();
                    EmptyMarker emptyMarker2 = SentinelHolder.emptyMarker;
                    // As in case 4, a new ServiceFactory is made only when the slot holds the
                    // empty marker. Any earlier value is kept even if this id is shared with other
                    // buttons, because each composer slot is read on its own.
                    if (rememberedValue2 == emptyMarker2) {
                        rememberedValue2 = new ServiceFactory(28);
                        composer21.updateRememberedValue(rememberedValue2);
                    }
                    // The button content here is ChatScreens.visitorCardSlotA, while the call
                    // arguments are the same as in case 4.
                    AppTheme.iconButton((Callback) rememberedValue2, null, false, null, null, ChatScreens.visitorCardSlotA, composer21, 1572870, 62);
                } else {
                    composer21.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 21:
                Composer composer22 = (Composer) obj;
                int changed22 = (Integer) obj2;
                if (composer22.shouldExecute(changed22 & 1, (changed22 & 3) != 2)) {
                    // Cases 21 and 22 show the title and body strings of the conversation delete
                    // text.
                    AppText.text(MediaTypes.stringResource(R.string.conv_delete_title, composer22), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer22, 0, 0, 262142);
                } else {
                    composer22.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 22:
                Composer composer23 = (Composer) obj;
                int changed23 = (Integer) obj2;
                if (composer23.shouldExecute(changed23 & 1, (changed23 & 3) != 2)) {
                    AppText.text(MediaTypes.stringResource(R.string.conv_delete_body, composer23), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer23, 0, 0, 262142);
                } else {
                    composer23.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 23:
                Composer composer24 = (Composer) obj;
                int changed24 = (Integer) obj2;
                if (composer24.shouldExecute(changed24 & 1, (changed24 & 3) != 2)) {
                    // Case 23 tints the note icon with iconTint from the current color scheme,
                    // unlike the untinted icons, which pass 0L.
                    AppIcon.icon(VectorIcons.noteIcon(), MediaTypes.stringResource(R.string.conv_internal_note, composer24), null, ((ColorScheme) composer24.consume(BooleanValue.localColorScheme)).iconTint, composer24, 0, 4);
                } else {
                    composer24.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 24:
                Composer composer25 = (Composer) obj;
                int changed25 = (Integer) obj2;
                if (composer25.shouldExecute(changed25 & 1, (changed25 & 3) != 2)) {
                    // Case 24 caches its vector in IconCache.keyboardArrowRight, using the same
                    // null-check, build and store pattern as case 0.
                    ImageVector arrowIcon = IconCache.keyboardArrowRight;
                    if (arrowIcon == null) {
                        // This builder passes true where the settings and attach builders pass
                        // false, and its name starts with "AutoMirrored".
                        ImageVectorBuilder arrowBuilder = new ImageVectorBuilder("AutoMirrored.Outlined.KeyboardArrowRight", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96);
                        int arrowFillType = PathFillType.NonZero;
                        SolidColor arrowColor = new SolidColor(ViewHolderRef.black);
                        // The nodes go straight into a list instead of through a PathBuilder. The
                        // sequence runs (8.59, 16.59) to (13.17, 12) to (8.59, 7.41) to (10, 6),
                        // then by relative moves to (16, 12) and (10, 18). The last step of
                        // (-1.41, -1.41) lands back on (8.59, 16.59), so Close adds no extra
                        // segment.
                        ArrayList arrowNodes = new ArrayList<>(32);
                        arrowNodes.add(new MoveToNode(8.59f, 16.59f));
                        arrowNodes.add(new LineTo(13.17f, 12.0f));
                        arrowNodes.add(new LineTo(8.59f, 7.41f));
                        arrowNodes.add(new LineTo(10.0f, 6.0f));
                        arrowNodes.add(new RelativeLineTo(6.0f, 6.0f));
                        arrowNodes.add(new RelativeLineTo(-6.0f, 6.0f));
                        arrowNodes.add(new RelativeLineTo(-1.41f, -1.41f));
                        arrowNodes.add(Close.INSTANCE);
                        ImageVectorBuilder.addPath(arrowBuilder, arrowNodes, arrowColor);
                        arrowIcon = arrowBuilder.build();
                        IconCache.keyboardArrowRight = arrowIcon;
                    }
                    // The arrow is described by the conv_show_tools string and tinted from the
                    // color scheme, in the same way as case 23.
                    AppIcon.icon(arrowIcon, MediaTypes.stringResource(R.string.conv_show_tools, composer25), null, ((ColorScheme) composer25.consume(BooleanValue.localColorScheme)).iconTint, composer25, 0, 4);
                } else {
                    composer25.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 25:
                Composer composer26 = (Composer) obj;
                int changed26 = (Integer) obj2;
                if (composer26.shouldExecute(changed26 & 1, (changed26 & 3) != 2)) {
                    // Case 25 keeps its attach-file vector in a static field on JsonBuilderUtils.
                    // It is still built only when that field is null, just like the IconCache
                    // entries.
                    ImageVector attachIcon = JsonBuilderUtils.attachFile;
                    if (attachIcon == null) {
                        ImageVectorBuilder attachBuilder = new ImageVectorBuilder("Outlined.AttachFile", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int attachFillType = PathFillType.NonZero;
                        SolidColor attachColor = new SolidColor(ViewHolderRef.black);
                        // A new PathBuilder starts with no current point, so the moveTo on the
                        // next line must come first. Every later relative command is measured from
                        // the point the step before it reached.
                        PathBuilder attachPath = new PathBuilder(8);
                        attachPath.moveTo(16.5f, 6.0f);
                        // Worked point: from (16.5, 6) a relative vertical line of 11.5 reaches
                        // (16.5, 17.5), and the curve that follows starts from there.
                        attachPath.verticalLineToRelative(11.5f);
                        attachPath.curveToRelative(0.0f, 2.21f, -1.79f, 4.0f, -4.0f, 4.0f);
                        attachPath.reflectiveCurveToRelative(-4.0f, -1.79f, -4.0f, -4.0f);
                        attachPath.verticalLineTo(5.0f);
                        attachPath.curveToRelative(0.0f, -1.38f, 1.12f, -2.5f, 2.5f, -2.5f);
                        attachPath.reflectiveCurveToRelative(2.5f, 1.12f, 2.5f, 2.5f);
                        attachPath.verticalLineToRelative(10.5f);
                        attachPath.curveToRelative(0.0f, 0.55f, -0.45f, 1.0f, -1.0f, 1.0f);
                        attachPath.reflectiveCurveToRelative(-1.0f, -0.45f, -1.0f, -1.0f);
                        attachPath.verticalLineTo(6.0f);
                        attachPath.horizontalLineTo(10.0f);
                        attachPath.verticalLineToRelative(9.5f);
                        attachPath.curveToRelative(0.0f, 1.38f, 1.12f, 2.5f, 2.5f, 2.5f);
                        attachPath.reflectiveCurveToRelative(2.5f, -1.12f, 2.5f, -2.5f);
                        attachPath.verticalLineTo(5.0f);
                        attachPath.curveToRelative(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f);
                        attachPath.reflectiveCurveTo(7.0f, 2.79f, 7.0f, 5.0f);
                        attachPath.verticalLineToRelative(12.5f);
                        attachPath.curveToRelative(0.0f, 3.04f, 2.46f, 5.5f, 5.5f, 5.5f);
                        attachPath.reflectiveCurveToRelative(5.5f, -2.46f, 5.5f, -5.5f);
                        attachPath.verticalLineTo(6.0f);
                        attachPath.horizontalLineToRelative(-1.5f);
                        attachPath.close();
                        // All of the attach outline's commands go into one path, added with one
                        // black fill before build().
                        ImageVectorBuilder.addPath(attachBuilder, (ArrayList) attachPath.nodes, attachColor);
                        attachIcon = attachBuilder.build();
                        JsonBuilderUtils.attachFile = attachIcon;
                    }
                    // Described by the conv_attach_image string, with no tint passed.
                    AppIcon.icon(attachIcon, MediaTypes.stringResource(R.string.conv_attach_image, composer26), null, 0L, composer26, 0, 12);
                } else {
                    composer26.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 26:
                Composer composer27 = (Composer) obj;
                int changed27 = (Integer) obj2;
                if (composer27.shouldExecute(changed27 & 1, (changed27 & 3) != 2)) {
                    // Case 26 shows the conv_choose_photos string as plain text.
                    AppText.text(MediaTypes.stringResource(R.string.conv_choose_photos, composer27), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer27, 0, 0, 262142);
                } else {
                    composer27.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 27:
                Composer composer28 = (Composer) obj;
                int changed28 = (Integer) obj2;
                if (composer28.shouldExecute(changed28 & 1, (changed28 & 3) != 2)) {
                    // Case 27 caches its vector in VectorIcons.photoLibrary, and builds it only
                    // when that field is still null.
                    ImageVector imageVector2 = VectorIcons.photoLibrary;
                    if (imageVector2 == null) {
                        SolidColor solidColor2 = new SolidColor(ViewHolderRef.black);
                        ImageVectorBuilder imageVectorBuilder2 = new ImageVectorBuilder("Outlined.PhotoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int photoFillType = PathFillType.NonZero;
                        PathBuilder pathBuilder = new PathBuilder(8);
                        pathBuilder.moveTo(20.0f, 4.0f);
                        pathBuilder.verticalLineToRelative(12.0f);
                        pathBuilder.lineTo(8.0f, 16.0f);
                        pathBuilder.lineTo(8.0f, 4.0f);
                        pathBuilder.horizontalLineToRelative(12.0f);
                        // moveToRelative starts a new contour, measured from the point where the
                        // last command ended. That is (20, 4), after the horizontal line from (8,
                        // 4), so the new start is (20, 2).
                        pathBuilder.moveToRelative(0.0f, -2.0f);
                        pathBuilder.lineTo(8.0f, 2.0f);
                        pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                        pathBuilder.verticalLineToRelative(12.0f);
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.horizontalLineToRelative(12.0f);
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                        pathBuilder.lineTo(22.0f, 4.0f);
                        pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                        pathBuilder.close();
                        // Further contours in the same path start at (11.5, 11.67) and (2, 6). All
                        // of them share the single fill set by the addPath call.
                        pathBuilder.moveTo(11.5f, 11.67f);
                        pathBuilder.lineToRelative(1.69f, 2.26f);
                        pathBuilder.lineToRelative(2.48f, -3.1f);
                        pathBuilder.lineTo(19.0f, 15.0f);
                        pathBuilder.lineTo(9.0f, 15.0f);
                        pathBuilder.close();
                        pathBuilder.moveTo(2.0f, 6.0f);
                        pathBuilder.verticalLineToRelative(14.0f);
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                        pathBuilder.horizontalLineToRelative(14.0f);
                        pathBuilder.verticalLineToRelative(-2.0f);
                        pathBuilder.lineTo(4.0f, 20.0f);
                        pathBuilder.lineTo(4.0f, 6.0f);
                        pathBuilder.lineTo(2.0f, 6.0f);
                        pathBuilder.close();
                        ImageVectorBuilder.addPath(imageVectorBuilder2, (ArrayList) pathBuilder.nodes, solidColor2);
                        imageVector2 = imageVectorBuilder2.build();
                        VectorIcons.photoLibrary = imageVector2;
                    }
                    // No description string is passed here, unlike the labelled icons above, and
                    // the flags argument is 48 where those pass 0.
                    AppIcon.icon(imageVector2, null, null, 0L, composer28, 48, 12);
                } else {
                    composer28.skipToGroupEnd();
                }
                return UnitValue.instance;
            case 28:
                Composer composer29 = (Composer) obj;
                int changed29 = (Integer) obj2;
                if (composer29.shouldExecute(changed29 & 1, (changed29 & 3) != 2)) {
                    // Case 28 builds one vector from three separate paths, each added with its own
                    // black SolidColor. Their order of addPath calls is the order in which they
                    // are layered.
                    ImageVector imageVector3 = PersonIcons.personRemove;
                    if (imageVector3 == null) {
                        SolidColor solidColor3 = new SolidColor(ViewHolderRef.black);
                        ImageVectorBuilder imageVectorBuilder3 = new ImageVectorBuilder("Outlined.PersonRemove", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int personFillType = PathFillType.NonZero;
                        // startPath begins at (14, 8). The first contour closes back there, and a
                        // second contour starts at (12, 8) inside the same path.
                        PathBuilder headPath = TextUtils2.startPath(14.0f, 8.0f);
                        headPath.curveToRelative(0.0f, -2.21f, -1.79f, -4.0f, -4.0f, -4.0f);
                        headPath.curveTo(7.79f, 4.0f, 6.0f, 5.79f, 6.0f, 8.0f);
                        headPath.curveToRelative(0.0f, 2.21f, 1.79f, 4.0f, 4.0f, 4.0f);
                        headPath.curveTo(12.21f, 12.0f, 14.0f, 10.21f, 14.0f, 8.0f);
                        headPath.close();
                        headPath.moveTo(12.0f, 8.0f);
                        headPath.curveToRelative(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f);
                        headPath.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f);
                        headPath.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f);
                        headPath.curveTo(11.1f, 6.0f, 12.0f, 6.9f, 12.0f, 8.0f);
                        headPath.close();
                        ImageVectorBuilder.addPath(imageVectorBuilder3, (ArrayList) headPath.nodes, solidColor3);
                        SolidColor solidColor4 = new SolidColor(ViewHolderRef.black);
                        // The second path starts fresh at (2, 18), and its inner contour starts at
                        // (4, 18).
                        PathBuilder pathBuilder2 = new PathBuilder(8);
                        pathBuilder2.moveTo(2.0f, 18.0f);
                        pathBuilder2.verticalLineToRelative(2.0f);
                        pathBuilder2.horizontalLineToRelative(16.0f);
                        pathBuilder2.verticalLineToRelative(-2.0f);
                        pathBuilder2.curveToRelative(0.0f, -2.66f, -5.33f, -4.0f, -8.0f, -4.0f);
                        pathBuilder2.curveTo(7.33f, 14.0f, 2.0f, 15.34f, 2.0f, 18.0f);
                        pathBuilder2.close();
                        pathBuilder2.moveTo(4.0f, 18.0f);
                        pathBuilder2.curveToRelative(0.2f, -0.71f, 3.3f, -2.0f, 6.0f, -2.0f);
                        pathBuilder2.curveToRelative(2.69f, 0.0f, 5.77f, 1.28f, 6.0f, 2.0f);
                        pathBuilder2.horizontalLineTo(4.0f);
                        pathBuilder2.close();
                        ImageVectorBuilder.addPath(imageVectorBuilder3, (ArrayList) pathBuilder2.nodes, solidColor4);
                        SolidColor solidColor5 = new SolidColor(ViewHolderRef.black);
                        // The third path is written as raw nodes: (17, 10) to (23, 10) to (23, 12)
                        // to (17, 12), then Close. That is a 6 by 2 rectangle placed beside the
                        // first two paths.
                        ArrayList personNodes = new ArrayList<>(32);
                        personNodes.add(new MoveToNode(17.0f, 10.0f));
                        personNodes.add(new RelativeLineTo(6.0f, 0.0f));
                        personNodes.add(new RelativeLineTo(0.0f, 2.0f));
                        personNodes.add(new RelativeLineTo(-6.0f, 0.0f));
                        personNodes.add(Close.INSTANCE);
                        ImageVectorBuilder.addPath(imageVectorBuilder3, personNodes, solidColor5);
                        imageVector3 = imageVectorBuilder3.build();
                        // Stored only after all three paths are added and built, so a failure
                        // partway through leaves the field null for a later try.
                        PersonIcons.personRemove = imageVector3;
                    }
                    // Shown with a null description and the same 48 flag as case 27.
                    AppIcon.icon(imageVector3, null, null, 0L, composer29, 48, 12);
                } else {
                    composer29.skipToGroupEnd();
                }
                return UnitValue.instance;
            // Every id not matched above lands here, showing the conv_take_photo string as text
            // under the usual shouldExecute gate.
            default:
                Composer composer30 = (Composer) obj;
                int changed30 = (Integer) obj2;
                if (composer30.shouldExecute(changed30 & 1, (changed30 & 3) != 2)) {
                    AppText.text(MediaTypes.stringResource(R.string.conv_take_photo, composer30), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer30, 0, 0, 262142);
                } else {
                    composer30.skipToGroupEnd();
                }
                return UnitValue.instance;
        }
    }

    /**
     * The first argument is not stored, so this constructor gives the same instance as the
     * one-argument constructor with the same lambdaId.
     */
    public ComposeContentLambda(int ignored, int lambdaId) {
        this.lambdaId = lambdaId;
    }
}
