/*
 * Builds the body of a route whose screen needs an extra argument, choosing by kind between the
 * wallet-connect screen with a view model, a share-address button with a text, and the send screen
 * with seven navigation callbacks plus a state setter. Each callback starts as whatever
 * composer.M() returns. It is replaced by a new object, which is handed to composer.f0, when
 * composer.h (or u_2.w) reports a change for its inputs or M returned k_2.a. Every branch opens
 * with composer.V and closes with composer.q(false) before the screen is called.
 */
package app.navigation

import app.data.model.WalletConnectViewModel
import app.accounts.ui2.StateSetter
import app.transaction.ClickAction
import app.ui.SendScreen
import app.ui.ShareAddressButton
import app.ui.WalletConnectScreens
import b0.u_2
import d0.j_2
import E0.f0_2
import E0.k_2
import E0.o_2
import E2.M_2
import E2.m_2
import kotlin.jvm.functions.Function4

// Content of a navigation route that also needs an extra argument (view model, text or state), chosen by kind.
class RouteActionContent(
    private val navController: M_2,
    private val argument: Any,
    private val kind: Int
) : Function4<j_2, m_2, o_2, Int, Unit> {
    /**
     * kind never changes after construction, so an instance always takes one branch. argument must
     * match that branch's cast: WalletConnectViewModel for 0, String for 1, f0_2 otherwise. Any
     * mismatch throws ClassCastException.
     */
    override fun invoke(
        composable: j_2,
        entry: m_2,
        composer: o_2,
        changed: Int
    ) {
        when (kind) {
            0 -> {
                composer.V(-1948123844)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                // `or` evaluates both operands, unlike `||`, but the result is the same. A new
                // NavLambdaAction is built when the controller is reported changed or M yielded
                // k_2.a. Otherwise the object from M is passed on.
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 9)
                    composer.f0(w)
                }
                composer.q(false)
                WalletConnectScreens.ConnectScreen(
                    w as () -> Unit,
                    argument as WalletConnectViewModel,
                    composer,
                    0
                )
            }
            1 -> {
                composer.V(-1948280194)
                val navController = navController
                val value = composer.h(navController)
                val text = argument as String
                val w = composer.f(text)
                var w2 = composer.M()
                // ClickAction captures both the controller and the text. It is rebuilt when
                // composer.h reports the controller changed, when composer.f reports the text
                // changed, or when M yielded k_2.a.
                if (value or w || w2 == k_2.a){
                    w2 = ClickAction(8, navController, text)
                    composer.f0(w2)
                }
                composer.q(false)
                ShareAddressButton(w2 as () -> Unit, composer, 0)
            }
            else -> { composer.V(-1948205143)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaSelect(navController, 0)
                    composer.f0(w)
                }
                val navController2 = navController
                // From the second callback on, u_2.w is called with false and a new key. Its
                // Boolean takes the place of composer.h in the same rebuild test.
                val value2 = u_2.w(composer, false, -1948202396, navController2)
                var w2 = composer.M()
                if (value2 || w2 == k_2.a) {
                    w2 = WalletLinkActions(navController2, 3)
                    composer.f0(w2)
                }
                val navController3 = navController
                val value3 = u_2.w(composer, false, -1948199028, navController3)
                var w3 = composer.M()
                if (value3 || w3 == k_2.a) {
                    w3 = NavLambdaSelect(navController3, 1)
                    composer.f0(w3)
                }
                val navController4 = navController
                val value4 = u_2.w(composer, false, -1948196206, navController4)
                var w4 = composer.M()
                if (value4 || w4 == k_2.a) {
                    w4 = NavLambdaSelect(navController4, 2)
                    composer.f0(w4)
                }
                val navController5 = navController
                val value5 = u_2.w(composer, false, -1948193363, navController5)
                var w5 = composer.M()
                if (value5 || w5 == k_2.a) {
                    w5 = NavLambdaSelect(navController5, 3)
                    composer.f0(w5)
                }
                val navController6 = navController
                val value6 = u_2.w(composer, false, -1948190642, navController6)
                var w6 = composer.M()
                if (value6 || w6 == k_2.a) {
                    w6 = NavLambdaSelect(navController6, 4)
                    composer.f0(w6)
                }
                val navController7 = navController
                val value7 = u_2.w(composer, false, -1948187923, navController7)
                var w7 = composer.M()
                if (value7 || w7 == k_2.a) {
                    w7 = NavLambdaSelect(navController7, 5)
                    composer.f0(w7)
                }
                composer.q(false)
                composer.V(-1948185036)
                val state = argument as f0_2<*>
                var w8 = composer.M()
                // This test reads no change flag, so a different state object alone does not
                // produce a new StateSetter. Only a k_2.a result from M does.
                if (w8 == k_2.a) {
                    w8 = StateSetter(state, 4)
                    composer.f0(w8)
                }
                composer.q(false)
                // Casts to function types check only arity at runtime. If w2 is not really a
                // (String) -> Unit, the failure shows when SendScreen calls it, not at this cast.
                SendScreen(
                    w as () -> Unit,
                    w2 as (String) -> Unit,
                    w3 as () -> Unit,
                    w4 as () -> Unit,
                    w5 as () -> Unit,
                    w6 as () -> Unit,
                    w7 as () -> Unit,
                    w8 as (Any?) -> Unit,
                    null,
                    composer,
                    12582912
                )
            }
        }
    }
}
