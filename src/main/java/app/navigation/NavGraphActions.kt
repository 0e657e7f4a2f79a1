/*
 * Bundles many small navigation, animation, list and key callbacks into one function object, and
 * the kind fixed at construction selects the branch that runs on each call. Each branch casts its
 * single argument to the scope type it expects, so a wrong argument throws ClassCastException.
 * Pop-up branches build a second instance with the next odd kind, and that instance then sets
 * inclusive on the pop-up builder. Results are Unit, a transition value, a key string, a copy or a
 * forwarded call's return value.
 */
package app.navigation

import app.accounts.ui.ContentTransition
import app.transfer.ComposeLambdaCache
import app.wallet.ui2.ChainTokenState
import wallet.WalletAccount
import navcore.NavArgumentScope
import navcore.NavBackStackEntry
import navcore.NavOptionLambdas
import navcore.NavTypes
import navcore.NavigateScope
import navcore.PopUpToBuilder
import motion.AnimatedScope
import motion.Transitions
import motionspec.Easing
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.debug.internal.DebugProbesImpl
import kotlin.coroutines.CoroutineContext
import lazylist.ItemLambdas
import lazylist.LazyListScope

/**
 * kind is never range-checked: any value without its own branch, including negatives and anything
 * above 28, runs the else branch.
 */
class NavGraphActions(
    val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // popUpTo("home") + launchSingleTop.
            0, 1 -> {
                // Kinds 0 and 1 run identical code, and their pop-up options come from a shared
                // lambda in NavOptionLambdas rather than from a new instance of this class.
                val b = p1 as NavigateScope
                b.popUpTo("home", NavOptionLambdas.homePopUpTo)
                b.launchSingleTop = true
                Unit
            }

            // Fade-in enter transition.
            2 -> {
                // The argument is only cast, never read, so the cast still fails fast if a caller
                // passes some other scope.
                p1 as AnimatedScope
                (Transitions.enter(Easing.tween(0, 6, null), 2))
            }

            // Fade-out exit transition.
            3 -> {
                p1 as AnimatedScope
                (Transitions.exit(Easing.tween(400, 6, null), 2))
            }

            // Nav argument: string type, empty default, nullable.
            4 -> {
                val b = p1 as NavArgumentScope
                b.builder.type = NavTypes.stringType
                b.builder.defaultValue  = ""
                // Setting nullable lets the argument carry null as well as the empty-string
                // default.
                b.builder.nullable      = true
                Unit
            }

            // Plain fade when both routes are pane routes, otherwise the
            // scope's directional transition.
            5 -> {
                val b = p1 as AnimatedScope
                // bothLeft is true only when the route of the entry being left and the route of
                // the entry being entered are both in paneRoutes.
                val bothLeft = paneRoutes.contains((b.initialState() as NavBackStackEntry).destination.route) &&
                                paneRoutes.contains((b.targetState()  as NavBackStackEntry).destination.route)
                if (bothLeft) {
                    (Transitions.exit(Easing.tween(200, 6, null), 2))
                } else {
                    // Kinds 5 and 7 share the pane check and the 280 tween. They differ only in
                    // the direction code passed to exitWith, 4 versus 5.
                    AnimatedScope.exitWith(b, 4, Easing.tween(280, 6, null))
                }
            }
            // Enter counterpart of kind 7: pane-to-pane moves use the same 200 tween, and other
            // moves go through enterWith with code 5.
            6 -> {
                val b = p1 as AnimatedScope
                val bothLeft = paneRoutes.contains((b.initialState() as NavBackStackEntry).destination.route) &&
                                paneRoutes.contains((b.targetState()  as NavBackStackEntry).destination.route)
                if (bothLeft) {
                    (Transitions.enter(Easing.tween(200, 6, null), 2))
                } else {
                    AnimatedScope.enterWith(b, 5, Easing.tween(280, 6, null))
                }
            }
            7 -> {
                val b = p1 as AnimatedScope
                val bothLeft = paneRoutes.contains((b.initialState() as NavBackStackEntry).destination.route) &&
                                paneRoutes.contains((b.targetState()  as NavBackStackEntry).destination.route)
                if (bothLeft) {
                    (Transitions.exit(Easing.tween(200, 6, null), 2))
                } else {
                    AnimatedScope.exitWith(b, 5, Easing.tween(280, 6, null))
                }
            }

            // popUpTo(0) { inclusive = true }
            8  -> { p1 as NavigateScope; p1.popUpToId(0, NavGraphActions(9)); Unit }
            // Runs on the builder handed over by the kind 8 branch. Every odd kind from 9 to 19 is
            // this same inclusive setter.
            9  -> { p1 as PopUpToBuilder;       p1.inclusive = true; Unit }

            // popUpTo("splash") { inclusive = true }
            10 -> { p1 as NavigateScope; p1.popUpTo("splash", NavGraphActions(11)); Unit }
            11 -> { p1 as PopUpToBuilder;  p1.inclusive = true; Unit }

            // popUpTo("onboarding") { inclusive = true }
            12 -> { p1 as NavigateScope; p1.popUpTo("onboarding", NavGraphActions(13)); Unit }
            13 -> { p1 as PopUpToBuilder;  p1.inclusive = true; Unit }

            // Kinds 14, 16 and 18 repeat kind 8 exactly, and each pairs with its own odd-kind
            // builder callback.
            14 -> { p1 as NavigateScope; p1.popUpToId(0, NavGraphActions(15)); Unit }
            15 -> { p1 as PopUpToBuilder;       p1.inclusive = true; Unit }

            16 -> { p1 as NavigateScope; p1.popUpToId(0, NavGraphActions(17)); Unit }
            17 -> { p1 as PopUpToBuilder;       p1.inclusive = true; Unit }

            18 -> { p1 as NavigateScope; p1.popUpToId(0, NavGraphActions(19)); Unit }
            19 -> { p1 as PopUpToBuilder;       p1.inclusive = true; Unit }

            // Forwarders into kotlinx.coroutines members.
            20 -> CoroutineDispatcher.Key.a(p1 as CoroutineContext.Element)
            // Each forwarder passes the cast argument straight through and returns whatever the
            // target member returns.
            21 -> ExecutorCoroutineDispatcher.Key.a(p1 as CoroutineContext.Element)
            22 -> DebugProbesImpl.b(p1 as DebugProbesImpl.CoroutineOwner)

            // Kind 23 and the else branch build the same combined transition, pairing an enter and
            // an exit that are given no easing.
            23 -> {
                p1 as AnimatedScope
                (ContentTransition.combine(Transitions.enter(null, 3), Transitions.exit(null, 3)))
            }

            // LazyColumn content.
            24 -> {
                p1 as LazyListScope
                // Adds an item to the lazy list using shared content lambdas from ItemLambdas and
                // ComposeLambdaCache.
                p1.itemWithContent(6, null, ItemLambdas.itemContent,ComposeLambdaCache.codeLambda)
                Unit
            }

            // Key: "${chain.id}:${tokenAddress}".
            25 -> {
                // For chain id 1 and token address "0xabc" this returns "1:0xabc", so the same
                // address on two chains gives two distinct keys.
                val s = p1 as ChainTokenState
                "${s.chain.id}:${s.tokenAddress}"
            }
            // Key: account address.
            26 -> (p1 as WalletAccount).address
            // Copy of the token state.
            27 -> (p1 as ChainTokenState).copy()
            // Kinds 27 and 28 run the identical copy call.
            28 -> (p1 as ChainTokenState).copy()

            else -> {
                // Reached for every kind not matched above, so a stray kind needs an AnimatedScope
                // argument or it throws.
                p1 as AnimatedScope
                (ContentTransition.combine(Transitions.enter(null, 3), Transitions.exit(null, 3)))
            }
        }
    }
}
