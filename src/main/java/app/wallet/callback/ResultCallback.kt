/*
 * Collects many small stateless handlers in one function object, chosen by kind. Most kinds only
 * cast their argument and return Unit, acting as no-op callbacks that still reject a wrong
 * argument type with ClassCastException. The other kinds build a shake keyframe animation, pass
 * values through, copy token state, pick navigation transitions from back-stack routes, or set up
 * a navigation to home.
 */
package app.wallet.callback

import common.TransitionUtils
import transition.AnimationSpecs
import nav.NavBackStackEntry
import nav.NavigationBuilder
import nav.NavigationTarget
import app.navigation.MainNavigation
import app.transactions.PendingTx
import app.wallet.ui2.ChainTokenState
import com.valtatix.android.Core
import com.valtatix.walletkit.client.Wallet
import transition.AnimatedContentScope
import animation.Easing
import animation.KeyframeScope
import pipeline.PipelineState

class ResultCallback(
        val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                // Kinds 0 and 2 through 17 only type-check their argument by casting; nothing else
                // happens and Unit is returned.
                val pipelineState = p1 as PipelineState
                return Unit
            }
            // Returns the argument itself, null included, once it passes the ImageState cast.
            1 -> return p1 as ImageState?
            2 -> {
                p1 as Core.Model.Error
                return Unit
            }
            3 -> {
                p1 as Wallet.Model.Error
                return Unit
            }
            4 -> {
                val proposal = p1 as String
                return Unit
            }
            5 -> {
                p1 as Wallet.Model.Error
                return Unit
            }
            6 -> {
                p1 as Wallet.Params.SessionReject
                return Unit
            }
            7 -> {
                p1 as Wallet.Model.Error
                return Unit
            }
            8 -> {
                val params = p1 as Wallet.Params.SessionEmit
                return Unit
            }
            9 -> {
                p1 as Wallet.Model.Error
                return Unit
            }
            10 -> {
                val params = p1 as Wallet.Params.SessionRequestResponse
                return Unit
            }
            11 -> {
                p1 as Wallet.Model.Error
                return Unit
            }
            12 -> {
                p1 as Wallet.Model.Error
                return Unit
            }
            13 -> {
                val params = p1 as Wallet.Params.SessionEmit
                return Unit
            }
            14 -> {
                p1 as Wallet.Model.Error
                return Unit
            }
            15 -> {
                val params = p1 as Wallet.Params.SessionDisconnect
                return Unit
            }
            16 -> {
                p1 as Wallet.Model.Error
                return Unit
            }
            17 -> {
                p1 as Wallet.Params.SessionRequestResponse
                return Unit
            }
            18 -> {
                val keyframe = p1 as KeyframeScope
                // Builds a 400 ms shake: offsets alternate between 10 and -10 every 50 ms up to
                // 200 ms, shrink to 6 and -6 at 250 and 300 ms, and settle at 0 at 400 ms. This
                // branch has no return and reaches the final Unit.
                keyframe.durationMillis = 400
                var f = 10f
                keyframe.keyframe(f, 50)
                f = -10f
                keyframe.keyframe(f, 100)
                f = 10f
                keyframe.keyframe(f, 150)
                f = -10f
                keyframe.keyframe(f, 200)
                keyframe.keyframe(6f, 250)
                keyframe.keyframe(-6f, 300)
                keyframe.keyframe(0f, 400)
            }
            19 -> {
                val intValue = p1 as Int
                return intValue.toInt()
            }
            20 -> {
                val a = p1 as PendingTx
                return a.hash
            }
            21 -> {
                val animatedContentScope = p1 as AnimatedContentScope
                // Kinds 21 and 22 ignore the scope and return the same combined enter and exit
                // transition.
                return TransitionUtils.combine(AnimationSpecs.enterTransition(null, 3), AnimationSpecs.exitTransition(null, 3))
            }
            22 -> {
                val animatedContentScope = p1 as AnimatedContentScope
                return TransitionUtils.combine(AnimationSpecs.enterTransition(null, 3), AnimationSpecs.exitTransition(null, 3))
            }
            23 -> {
                val a = p1 as ChainTokenState
                // Kinds 23 through 27 return copy() with no fields changed, a new instance equal
                // to the argument.
                return a.copy()
            }
            24 -> {
                val a = p1 as ChainTokenState
                return a.copy()
            }
            25 -> {
                val a = p1 as ChainTokenState
                return a.copy()
            }
            26 -> {
                val a = p1 as ChainTokenState
                return a.copy()
            }
            27 -> {
                val a = p1 as ChainTokenState
                return a.copy()
            }
            28 -> {
                val animatedContentScope = p1 as AnimatedContentScope
                val routes = MainNavigation.mainRoutes
                // The first transition applies only when both the initial and the target
                // back-stack entries have routes in mainRoutes. Moving between a main route and
                // any route outside the list, in either direction, takes the transitionWith branch
                // instead.
                return if (routes.contains((animatedContentScope.initialState() as NavBackStackEntry).destination.route) && routes.contains((animatedContentScope.targetState() as NavBackStackEntry).destination.route)) {
                    AnimationSpecs.enterTransition(Easing.create(200, 6, null), 2)
                } else {
                    AnimatedContentScope.transitionWith(animatedContentScope, 4, Easing.create(280, 6, null))
                }
            }
            else -> {
                val navigationBuilder = p1 as NavigationBuilder
                // Any kind not matched above lands here, so the argument must be a
                // NavigationBuilder.
                navigationBuilder.navigate("home", NavigationTarget.DEFAULT)
                navigationBuilder.inclusive = true
                return Unit
            }
        }
        // Reached only by kind 18, since every other branch returns on its own.
        return Unit
    }
}
