/*
 * Packs several composable or measure callbacks into one two-argument lambda class, and mode
 * decides how the eight stored slots are read back in invoke. Mode 2 is a subcompose measure
 * policy. It measures the top bar, snackbar, floating action button, bottom bar and body in that
 * order, computes the button and snackbar offsets, and hands everything to ScaffoldLayoutResult
 * for placement. Mode 2 also builds a mode 1 instance that turns the measured bar heights into the
 * padding given to the body. Mode 0 calls ScaffoldBody, while modes 3, 4 and any other value
 * forward the stored slots and flags to content, AnimationSpecs.animatedContent or an animation
 * function.
 */
package app.ui.wrappers

import animations.Animation
import app.accounts.ui.AnimationSpecs
import app.accounts.ui.SizeUtils
import app.layout.IntrinsicMeasure
import app.layout.ScaffoldPaddingScope
import app.layout.SpacerSize
import composable.ComposableLambda
import insets.InsetsProvider
import kotlin.jvm.internal.Lambda
import measure.LayoutScope
import measure.MeasureScope
import measure.Placeable
import runtime.Composer
import runtime.updateChangedFlags
import transitions.ElevationState
import transitions.TransitionSpec
import ui.ColorScheme
import ui.Modifier2
import unit.Constraints
import unit.LayoutDirection

/**
 * Composable lambda shared by the scaffold and two animated helpers. [mode] selects the
 * behaviour; the slot properties hold different values depending on the mode.
 */
class ScaffoldContentLambda private constructor(
    val mode: Int,
    val changed: Int,
    val content: ComposableLambda,
    val topBar: Any?,
    val snackbarHost: Any?,
    val floatingActionButton: Any?,
    val bottomBar: Any?,
    val insets: Any?,
) : Lambda<Any>(2), Function2<Any?, Any?, Any> {
    /**
     * Mode 0: changed carries the FAB position, which invoke passes as the first argument of
     * ScaffoldBody; the composables and insets keep their matching slot names.
     */
    constructor(
        fabPosition: Int,
        topBar: Function2<*, *, *>,
        content: ComposableLambda,
        snackbarHost: Function2<*, *, *>,
        floatingActionButton: Function2<*, *, *>,
        insets: InsetsProvider,
        bottomBar: Function2<*, *, *>,
    ) : this(0, fabPosition, content, topBar, snackbarHost, floatingActionButton, bottomBar, insets)

    /**
     * Mode 1: slots are reused out of name order. topBar holds the insets, snackbarHost the
     * measure scope, floatingActionButton and bottomBar the top and bottom bar placeables, insets
     * the nullable bottom bar height, and changed the top bar height; invoke mode 1 casts them
     * back in that layout.
     */
    constructor(
        insets: ScaffoldPaddingScope,
        measureScope: MeasureScope,
        topBarPlaceables: ArrayList<*>,
        topBarHeight: Int,
        bottomBarPlaceables: ArrayList<*>,
        bottomBarHeight: Int?,
        content: ComposableLambda,
    ) : this(1, topBarHeight, content, insets, measureScope, topBarPlaceables, bottomBarPlaceables, bottomBarHeight)

    /**
     * Mode 2: the measure policy; changed holds the FAB position, and insets must be a
     * ScaffoldPaddingScope because invoke casts it so both for measuring and for the mode 1 child.
     */
    constructor(
        topBar: Function2<*, *, *>,
        snackbarHost: Function2<*, *, *>,
        floatingActionButton: Function2<*, *, *>,
        fabPosition: Int,
        insets: ScaffoldPaddingScope,
        bottomBar: Function2<*, *, *>,
        content: ComposableLambda,
    ) : this(2, fabPosition, content, topBar, snackbarHost, floatingActionButton, bottomBar, insets)

    /**
     * Mode 3: stores the five values content is later called with, in the same order, plus the
     * changed flags to forward.
     */
    constructor(
        content: ComposableLambda,
        topBar: Any?,
        snackbarHost: Any?,
        floatingActionButton: Any?,
        bottomBar: Any?,
        insets: Any?,
        changed: Int,
    ) : this(3, changed, content, topBar, snackbarHost, floatingActionButton, bottomBar, insets)

    /**
     * Modes 4 and above: the caller passes mode in and the animation goes into the topBar slot.
     * invoke casts the other slots to whatever the chosen branch's callee takes, so the argument
     * order here must match those casts.
     */
    constructor(
        animation: Animation,
        snackbarHost: Any?,
        floatingActionButton: Any?,
        bottomBar: Any?,
        insets: Any?,
        content: ComposableLambda,
        changed: Int,
        mode: Int,
    ) : this(mode, changed, content, animation, snackbarHost, floatingActionButton, bottomBar, insets)

    /**
     * p0 and p1 mean different things per mode: a Composer and an Int of changed flags in every
     * mode except 2, where they are the MeasureScope and Constraints of a subcompose layout pass.
     * Any slot whose stored type does not match the branch's cast throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p0: Any?,
        p1: Any?,
    ): Any =
        when (this.mode) {
            // Composes the scaffold body from the stored slots, with the FAB position as first
            // argument and zero changed flags.
            0 -> {
                val composer = p0 as Composer
                // Standard Compose skip check: when the two low bits of the flags equal 2 and the
                // composer is skipping, the group is skipped and ScaffoldBody is not called again.
                if (((p1 as Number).toInt() and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    ScaffoldBody(
                        changed,
                        topBar as Function2<Any?, Any?, Unit>,
                        content,
                        snackbarHost as Function2<Any?, Any?, Unit>,
                        floatingActionButton as Function2<Any?, Any?, Unit>,
                        insets as InsetsProvider,
                        bottomBar as Function2<Any?, Any?, Unit>,
                        composer,
                        0,
                    )
                }
                Unit
            }

            // Supplies padding for the main content from the bar results measured in mode 2, or
            // falls back to the insets where a bar is absent.
            1 -> {
                val composer = p0 as Composer
                val flags = (p1 as Number).toInt()
                val density = snackbarHost as MeasureScope
                if ((flags and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val intrinsics = IntrinsicMeasure(topBar as ScaffoldPaddingScope, density)
                    // With no top bar placeables the inset top padding is used; otherwise the top
                    // bar height in pixels, e.g. 64, is converted to dp with the measure scope's
                    // density.
                    val spacerTopPadding =
                        if ((floatingActionButton as ArrayList<*>).isEmpty()) intrinsics.topPadding() else density.toDp(changed)
                    // Bottom padding uses the measured bar height only when there are bottom
                    // placeables and a height was found; an empty list or a null height falls back
                    // to the inset bottom padding.
                    val spacerBottomPadding =
                        if ((bottomBar as ArrayList<*>).isEmpty() || insets == null) {
                            intrinsics.bottomPadding()
                        } else {
                            density.toDp(insets as Int)
                        }
                    // Start and end come from the insets alone and are resolved against the
                    // current layout direction, so the bars do not affect them.
                    val spacerStart = androidx.compose.foundation.layout.b_2.e(intrinsics, density.layoutDirection)
                    val spacerEnd = androidx.compose.foundation.layout.b_2.d(intrinsics, density.layoutDirection)
                    val spacerSize = SpacerSize(spacerStart, spacerTopPadding, spacerEnd, spacerBottomPadding)
                    // The content receives the combined padding as its first argument, with zero
                    // changed flags.
                    content.invoke(spacerSize, composer, 0)
                }
                Unit
            }

            // Measure policy: each slot is subcomposed and measured in turn, and the body comes
            // last because its padding needs the top and bottom bar results.
            2 -> {
                val layoutScope = p0 as MeasureScope
                val mainConstraintValue = (p1 as Constraints).value
                val scaffoldInsets = this.insets as ScaffoldPaddingScope
                val roundedMaxWidth = Constraints.maxWidth(mainConstraintValue)
                val roundedMaxHeight = Constraints.maxHeight(mainConstraintValue)
                // One constraints value derived from the incoming ones is reused for the top bar,
                // the bottom bar and the body, and is the base that the snackbar and FAB offsets
                // are applied to.
                val looseConstraints = Constraints.withBounds(mainConstraintValue, 0, 0, 0, 0, 10)

                val topBarMeasurables =
                    layoutScope.subcompose(ScaffoldSlot.TopBar, topBar as Function2<Any?, Any?, Unit>)
                val topBarPlaceables =
                    topBarMeasurables.mapTo(ArrayList<Placeable>(topBarMeasurables.size)) { it.measure(looseConstraints) }
                // The tallest placeable gives the top bar height. An empty slot gives 0, and mode
                // 1 then uses the insets because the placeable list is empty.
                val topBarHeight = topBarPlaceables.maxByOrNull { it.height }?.height ?: 0

                val snackbarMeasurables =
                    layoutScope.subcompose(ScaffoldSlot.Snackbar, snackbarHost as Function2<Any?, Any?, Unit>)
                // The snackbar and FAB are measured against the shared constraints offset by minus
                // the start-plus-end insets horizontally and minus the bottom inset vertically.
                val snackbarPlaceables =
                    snackbarMeasurables.mapTo(ArrayList<Placeable>(snackbarMeasurables.size)) {
                        it.measure(
                            SizeUtils.offsetConstraints(
                                -scaffoldInsets.startPadding(layoutScope, layoutScope.layoutDirection) -
                                    scaffoldInsets.endPadding(layoutScope, layoutScope.layoutDirection),
                                -scaffoldInsets.bottomPadding(layoutScope),
                                looseConstraints,
                            ),
                        )
                    }
                // Height and width are each the maximum over the snackbar placeables, possibly
                // taken from different placeables; both are 0 when the slot emits nothing.
                val snackbarHeight = snackbarPlaceables.maxByOrNull { it.height }?.height ?: 0
                val snackbarWidth = snackbarPlaceables.maxByOrNull { it.width }?.width ?: 0

                val fabMeasurables =
                    layoutScope.subcompose(ScaffoldSlot.Fab, floatingActionButton as Function2<Any?, Any?, Unit>)
                // Placeables with zero width or height are dropped, so a FAB slot that emits only
                // empty content yields no placement.
                val fabPlaceables =
                    fabMeasurables.mapNotNullTo(ArrayList<Placeable>(fabMeasurables.size)) {
                        it
                            .measure(
                                SizeUtils.offsetConstraints(
                                    -scaffoldInsets.startPadding(layoutScope, layoutScope.layoutDirection) -
                                        scaffoldInsets.endPadding(layoutScope, layoutScope.layoutDirection),
                                    -scaffoldInsets.bottomPadding(layoutScope),
                                    looseConstraints,
                                ),
                            ).takeIf { placeable -> placeable.height != 0 && placeable.width != 0 }
                    }
                // In this mode changed holds the FAB position, not composer flags.
                val fabPosition = changed
                val fabPlacement =
                    if (!fabPlaceables.isEmpty()) {
                        // The non-null assertions hold because this branch runs only when the list
                        // is not empty.
                        val fabWidth = fabPlaceables.maxByOrNull { it.width }!!.width
                        val fabHeight = fabPlaceables.maxByOrNull { it.height }!!.height
                        // Position 0 sits at the start edge, 2 and 3 at the end edge, anything else is centered.
                        val x =
                            when (fabPosition) {
                                // Start edge: spacing from the left in LTR. In RTL the FAB is
                                // mirrored, so a width of 400, spacing of 16 px and FAB of 56 give
                                // x = 400 - 16 - 56 = 328.
                                0 -> {
                                    if (layoutScope.layoutDirection == LayoutDirection.Ltr) {
                                        layoutScope.roundToPx(ScaffoldSpacing)
                                    } else {
                                        roundedMaxWidth - layoutScope.roundToPx(ScaffoldSpacing) - fabWidth
                                    }
                                }

                                // End edge, the mirror of position 0: the right side in LTR,
                                // spacing from the left in RTL.
                                2 -> {
                                    if (layoutScope.layoutDirection != LayoutDirection.Ltr) {
                                        layoutScope.roundToPx(ScaffoldSpacing)
                                    } else {
                                        roundedMaxWidth - layoutScope.roundToPx(ScaffoldSpacing) - fabWidth
                                    }
                                }

                                // Same horizontal placement as 2; position 3 differs only in the
                                // vertical offset computed below.
                                3 -> {
                                    if (layoutScope.layoutDirection != LayoutDirection.Ltr) {
                                        layoutScope.roundToPx(ScaffoldSpacing)
                                    } else {
                                        roundedMaxWidth - layoutScope.roundToPx(ScaffoldSpacing) - fabWidth
                                    }
                                }

                                else -> {
                                    (roundedMaxWidth - fabWidth) / 2
                                }
                            }
                        // Holds the left x and the FAB height, which the vertical calculation
                        // below reads back.
                        PlacementOffset(x, fabHeight)
                    } else {
                        null
                    }

                // Before subcomposing, the bottom bar content is wrapped in ScaffoldSlotWrapper
                // inside a new ComposableLambda, unlike the other slots, which are subcomposed as
                // given.
                val bottomBarMeasurables =
                    layoutScope.subcompose(
                        ScaffoldSlot.BottomBar,
                        ComposableLambda(
                            true,
                            -2146438447,
                            ScaffoldSlotWrapper(bottomBar as Function2<Any?, Any?, Unit>, 0),
                        ),
                    )
                val bottomBarPlaceables =
                    bottomBarMeasurables.mapTo(ArrayList<Placeable>(bottomBarMeasurables.size)) { it.measure(looseConstraints) }
                // Unlike the top bar, an empty bottom bar yields null here rather than 0, which
                // selects the fallbacks below and in mode 1.
                val bottomBarHeight = bottomBarPlaceables.maxByOrNull { it.height }?.height

                val fabBottomY =
                    if (fabPlacement != null) {
                        // With a bottom bar and a position other than 3, the FAB sits above the
                        // bar: a bar of 80 and a FAB of 56 give 136, and the spacing of 16 is
                        // added next, giving 152.
                        val fabY =
                            if (bottomBarHeight != null && fabPosition != 3) {
                                bottomBarHeight + fabPlacement.height
                            } else {
                                layoutScope.roundToPx(ScaffoldSpacing) + fabPlacement.height
                            }
                        // Otherwise the FAB is measured from the bottom inset: spacing 16 plus FAB
                        // 56 gives 72, and a 24 inset makes it 96. Position 3 always takes this
                        // path, even when a bottom bar exists.
                        if (bottomBarHeight != null && fabPosition != 3) {
                            layoutScope.roundToPx(ScaffoldSpacing) + fabY
                        } else {
                            scaffoldInsets.bottomPadding(layoutScope) + fabY
                        }
                    } else {
                        null
                    }

                // The snackbar offset stacks above the FAB when there is one, else above the
                // bottom bar, else above the bottom inset. For example, a 48 snackbar over a FAB
                // offset of 152 gives 200, and no snackbar gives 0.
                val snackbarBottomY =
                    if (snackbarHeight != 0) {
                        snackbarHeight + (fabBottomY ?: bottomBarHeight ?: scaffoldInsets.bottomPadding(layoutScope))
                    } else {
                        0
                    }

                // A mode 1 instance carries the measured bar results into the body's composition
                // so it can turn them into content padding.
                val contentLambda =
                    ScaffoldContentLambda(
                        this.insets as ScaffoldPaddingScope,
                        layoutScope,
                        topBarPlaceables,
                        topBarHeight,
                        bottomBarPlaceables,
                        bottomBarHeight,
                        content,
                    )
                // Subcomposed after the bars, since contentLambda already holds their placeables
                // and heights.
                val bodyMeasurables =
                    layoutScope.subcompose(ScaffoldSlot.MainContent, ComposableLambda(true, -1213360416, contentLambda))
                val bodyPlaceables =
                    bodyMeasurables.mapTo(ArrayList<Placeable>(bodyMeasurables.size)) { it.measure(looseConstraints) }

                // The layout fills the maximum width and height; ScaffoldLayoutResult receives
                // every placeable and computed offset and does the placement.
                LayoutScope.layout(
                    layoutScope,
                    roundedMaxWidth,
                    roundedMaxHeight,
                    ScaffoldLayoutResult(
                        bodyPlaceables,
                        topBarPlaceables,
                        snackbarPlaceables,
                        bottomBarPlaceables,
                        fabPlacement,
                        roundedMaxWidth,
                        snackbarWidth,
                        this.insets as ScaffoldPaddingScope,
                        layoutScope,
                        roundedMaxHeight,
                        snackbarBottomY,
                        bottomBarHeight,
                        fabPlaceables,
                        fabBottomY,
                    ),
                )
            }

            // p1 is read but unused; content gets the stored values, and the stored flags go
            // through updateChangedFlags before bit 1 is set.
            3 -> {
                val composer = p0 as Composer
                (p1 as Number).toInt()
                content.invoke(
                    topBar,
                    snackbarHost,
                    floatingActionButton,
                    bottomBar,
                    insets,
                    composer,
                    updateChangedFlags(changed) or 1,
                )
                Unit
            }

            // Forwards the stored animation, modifier, two functions and color scheme to
            // AnimationSpecs.animatedContent. Unlike mode 3, bit 1 is set before
            // updateChangedFlags is applied.
            4 -> {
                val composer = p0 as Composer
                (p1 as Number).toInt()
                AnimationSpecs.animatedContent(
                    topBar as Animation,
                    snackbarHost as Modifier2,
                    floatingActionButton as Function1<*, *>,
                    bottomBar as ColorScheme,
                    insets as Function1<*, *>,
                    content,
                    composer,
                    updateChangedFlags(changed or 1),
                )
                Unit
            }

            else -> {
                // Any mode other than 0 to 4 lands here and passes the stored values to an
                // animation function, with the same flag handling as mode 4; each slot must hold
                // the type it is cast to below.
                val composer = p0 as Composer
                (p1 as Number).toInt()
                androidx.compose.animation.a_2.c(
                    topBar as Animation,
                    snackbarHost as Function1<*, *>,
                    floatingActionButton as Modifier2,
                    bottomBar as TransitionSpec,
                    insets as ElevationState,
                    content,
                    composer,
                    updateChangedFlags(changed or 1),
                )
                Unit
            }
        }
}
