/*
 * Builds one of two composable slots, chosen by the constructor used. The first is a top bar whose
 * title, navigation icon and network actions are remembered lambdas passed to AppBars.topBar. The
 * second emits a horizontal row node holding up to three icon buttons. Of these, the button wired
 * to onClear appears only while the SessionsState in stateFlow has sessions, and the onToggle and
 * onOpen buttons always follow. Each click action is stored in the composer's remembered slots
 * inside its own group, so later recompositions reuse it instead of allocating a new one.
 */
package app.transfer

import app.accounts.ui2.ComposeSlotLambda
import app.graphics.Colors
import app.helpers.GroupHelpers
import app.layout.Arrangements
import app.layout.RowLayout
import app.node.NodeSetters
import app.runtime.Composer
import app.runtime.Composers
import androidx.compose.runtime.MutableState
import app.runtime.Updaters
import app.sessions.SessionsAction
import app.sessions.SessionsComposables
import app.sessions.SessionsState
import app.sessions.SessionsViewModel
import app.shared.StateAction
import app.support.KeyHashes
import app.theme.AppColors
import app.ui.Alignments
import app.ui.EmptyModifier
import app.layout.Modifiers
import app.ui.lambdas.ComposableLambdaKt
import app.ui.wrappers.AppBarStyle
import app.ui.wrappers.AppBars
import app.ui.wrappers.IconButtons
import app.wallet.ui2.NetworkContent

// kind 0: top bar with a title, a navigation icon and network actions.
// kind 1: row of session buttons; title holds the view model, action and retryAction hold the toggled states.
class ScreenContent private constructor(
    val kind: Int,
    val title: Any?,
    val action: Any?,
    val stateFlow: MutableState<*>,
    val retryAction: Any?
) : Function2<Composer, Int, Unit> {

    /**
     * Kind 0: stateFlow is handed to the navigation icon content, and retryAction goes to the
     * network actions.
     */
    constructor(title: String, action: () -> Unit, stateFlow: MutableState<*>, retryAction: () -> Unit) :
        this(0, title, action, stateFlow, retryAction)

    /**
     * Kind 1: the view model is stored in title and stateFlow must hold a SessionsState; note that
     * the argument order differs from the field order.
     */
    constructor(
        viewModel: SessionsViewModel,
        stateFlow: MutableState<*>,
        action: MutableState<*>,
        retryAction: MutableState<*>
    ) : this(1, viewModel, action, stateFlow, retryAction)

    override fun invoke(composer: Composer, changed: Int) {

        when (kind) {
            0 -> {
                // Recomposes unless changed and 3 equals 2 while skipping is allowed. For example,
                // changed 2 can skip, but 0 or 3 always runs the body.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val titleContent = ComposableLambdaKt.rememberLambda(
                        1297840502,
                        ComposeSlotLambda(title as String, 1),
                        composer
                    )
                    val navigationIcon = ComposableLambdaKt.rememberLambda(
                        -1593257608,
                        NavigationIconContent(action as () -> Unit, stateFlow),
                        composer
                    )
                    val actions = ComposableLambdaKt.rememberLambda(
                        -981165791,
                        NetworkContent(retryAction as () -> Unit, 2),
                        composer
                    )
                    val contentColor = AppColors.textColor
                    AppBars.topBar(
                        titleContent,
                        null,
                        navigationIcon,
                        actions,
                        0.0f,
                        null,
                        AppBarStyle.colors(AppColors.backgroundColor, contentColor, contentColor, composer, 18),
                        composer,
                        3462,
                        178
                    )
                }
            }

            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val arrangement = Arrangements.spacedBy(12)
                    val viewModel = title as SessionsViewModel
                    val firstState = action as MutableState<*>
                    val secondState = retryAction as MutableState<*>
                    // Children of the row are spaced 12 units apart and aligned with the shared
                    // row alignment.
                    val measurePolicy = RowLayout.measurePolicy(arrangement, Alignments.rowAlignment, composer, 6)
                    val keyHash = composer.compositeKeyHash
                    val locals = composer.currentLocals()
                    val modifier = Modifiers.materialize(composer, EmptyModifier)
                    val factory = NodeSetters.factory
                    // The node is created from the factory on first insertion and reused on
                    // recomposition. After that, the measure policy, locals, key hash and modifier
                    // are applied through their setters.
                    composer.startNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updaters.update(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    Updaters.update(composer, locals, NodeSetters.setLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key-hash setter runs on insertion, or when the remembered value differs
                    // from the current composite key hash.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashes.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updaters.update(composer, modifier, NodeSetters.setModifier)
                    // Wrapping the conditional button in its own group keeps the slots that follow
                    // in the same place whether or not the button is emitted.
                    composer.startReplaceGroup(293252483)
                    // The button wired to onClear depends on stateFlow holding a SessionsState. If
                    // the sessions list is empty, that button and its remembered action are not
                    // emitted.
                    val empty = (stateFlow.value as SessionsState).sessions.isEmpty()
                    val emptyMarker = Composers.empty
                    if (!empty) {
                        composer.startReplaceGroup(293256027)
                        var remembered = composer.rememberedValue()
                        // This action is built only when the slot holds the empty marker, because
                        // no change check is made on firstState.
                        if (remembered === emptyMarker) {
                            remembered = StateAction(firstState, 23)
                            composer.updateRememberedValue(remembered)
                        }
                        val onClear = remembered as () -> Unit
                        composer.endGroup(false)
                        IconButtons.filledIconButton(
                            onClear, null, null,
                            Colors.withAlpha(0.15f, AppColors.accentColor), 0L, null,
                            SessionsComposables.clearButtonContent, composer, 12585990
                        )
                    }
                    // The onToggle slot is read through GroupHelpers.switchGroup and built once
                    // from secondState, in the same way as the onClear action.
                    var remembered = GroupHelpers.switchGroup(composer, false, 293267091)
                    if (remembered === emptyMarker) {
                        remembered = StateAction(secondState, 24)
                        composer.updateRememberedValue(remembered)
                    }
                    val onToggle = remembered as () -> Unit
                    composer.endGroup(false)
                    IconButtons.filledIconButton(
                        onToggle, null, null,
                        AppColors.buttonColor, 0L, null,
                        SessionsComposables.toggleButtonContent, composer, 12585990
                    )
                    composer.startReplaceGroup(293276280)
                    // Unlike the other two actions, onOpen is rebuilt whenever the view model
                    // instance changes.
                    val invalid = composer.changedInstance(viewModel)
                    var rememberedAction = composer.rememberedValue()
                    if (invalid || rememberedAction === emptyMarker) {
                        rememberedAction = SessionsAction(viewModel, 7)
                        composer.updateRememberedValue(rememberedAction)
                    }
                    val onOpen = rememberedAction as () -> Unit
                    composer.endGroup(false)
                    IconButtons.iconButton(
                        onOpen, null, null,
                        AppColors.baseColor, 0L, null,
                        SessionsComposables.openButtonContent, composer, 12585984, 118
                    )
                    // This call must stay after all three buttons so that they are emitted inside
                    // the row node started above.
                    composer.endGroup(true)
                }
            }
        }
    }
}
