/*
 * Builds the body of a route that needs only the controller. Kinds 0 to 14 each map to one fixed
 * screen, and any other value maps to the PIN entry screen. For each screen the callbacks start as
 * what composer.M() returns. A fresh callback is built and passed to composer.f0 only when a
 * change is reported for its captured inputs or M returned k_2.a. The first callback in a branch
 * is tested with composer.h, and each later one with u_2.w and its own key. Kinds 4 and 13 also
 * read a string from entry.b() before that work begins.
 */
package app.navigation

import app.accounts.ui.AccountScreens
import app.transaction.TransactionScreens
import app.ui.CreateWalletScreen
import app.ui.ImportWalletScreen
import app.ui.MnemonicTitleBar
import app.ui.PinEntryScreen
import app.ui.QrScreens
import app.ui.RecoveryScreens
import app.ui.ScanResultCard
import app.ui.SettingsComposables
import app.ui.SettingsListItem
import app.ui.TokenComposables
import app.ui.TokenUiComponents
import app.ui.WelcomeScreen
import app.ui.keyScreen
import app.ui.showSendScreen
import b0.u_2
import d0.j_2
import E0.k_2
import E0.o_2
import E2.M_2
import E2.m_2
import kotlin.jvm.functions.Function4

// Content of one navigation route; kind selects the screen, and its callbacks are remembered per controller.
class RouteScreenContent(
    private val navController: M_2,
    private val kind: Int
) : Function4<j_2, m_2, o_2, Int, Unit> {
    /**
     * kind is fixed per instance, so every call renders the same screen. entry is read only by
     * kinds 4 and 13, and composable only by kind 1.
     */
    override fun invoke(
        composable: j_2,
        entry: m_2,
        composer: o_2,
        changed: Int
    ) {
        when (kind) {
            0 -> {
                // As in every branch, this composer.V call is matched by composer.q(false) just
                // before the screen call. Code added between them must not return early, or the
                // pair is left open.
                composer.V(-1948180324)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                // The controller is the only captured input here. The object M returned is passed
                // to the screen unchanged unless composer.h reports a new controller or M gave
                // k_2.a.
                if (value || w == k_2.a) {
                    // The integer given to NavLambdaAction differs at every call site, covering 3
                    // through 29 across this file and RouteActionContent, where 9 is used. No
                    // value repeats.
                    w = NavLambdaAction(navController, 3)
                    composer.f0(w)
                }
                composer.q(false)
                AccountScreens.AccountsScreen(w as () -> Unit, null, composer, 0)
            }
            1 -> {
                composer.V(-1948174831)
                val navController = navController
                // This is the only branch that tests composable. Its WalletLinkActions captures
                // composable along with the controller, so a reported change to either one
                // rebuilds the callback.
                val value = composer.h(composable)
                val w = composer.h(navController)
                var w2 = composer.M()
                if (value or w || w2 == k_2.a){
                    w2 = WalletLinkActions(composable, navController)
                    composer.f0(w2)
                }
                composer.q(false)
                // The (String) -> Unit cast checks only that the object is a one-argument
                // function. A wrong parameter type would fail when TransactionSheet calls it.
                TransactionScreens.TransactionSheet(w2 as (String) -> Unit, null, composer, 0)
            }
            2 -> {
                composer.V(-1948155428)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 4)
                    composer.f0(w)
                }
                val navController2 = navController
                // The second callback's change flag comes from u_2.w, called with false and a key
                // used nowhere else in these files. The same rebuild-or-keep test then follows.
                val value2 = u_2.w(composer, false, -1948153135, navController2)
                var w2 = composer.M()
                if (value2 || w2 == k_2.a) {
                    w2 = NavLambdaAction(navController2, 5)
                    composer.f0(w2)
                }
                composer.q(false)
                TokenComposables.ManageTokensScreen(
                    w as () -> Unit,
                    w2 as () -> Unit,
                    null,
                    composer,
                    0
                )
            }
            3 -> {
                composer.V(-1948147268)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 6)
                    composer.f0(w)
                }
                composer.q(false)
                TokenUiComponents.tokenScreen(w as () -> Unit, null, composer, 0)
            }
            4 -> {
                // The address is read outside the composer.V/q pair. If entry.b() is null or its
                // getString result is null, the send screen gets an empty string rather than
                // failing.
                val address: String = entry.b()?.getString("address")?: ""
                composer.V(-1948134436)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 7)
                    composer.f0(w)
                }
                composer.q(false)
                showSendScreen(w as () -> Unit, address, null, composer, 0)
            }
            5 -> {
                composer.V(-1948129220)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 8)
                    composer.f0(w)
                }
                composer.q(false)
                QrScreens.QrCodeScreen(w as () -> Unit, null, composer, 0)
            }
            6 -> {
                // The settings screen takes eight callbacks, NavLambdaAction 10 through 17, in the
                // order they are passed below. Each has its own change test, so rebuilding one
                // does not force the others to be rebuilt.
                composer.V(-1948116772)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 10)
                    composer.f0(w)
                }
                val navController2 = navController
                val value2 = u_2.w(composer, false, -1948114541, navController2)
                var w2 = composer.M()
                if (value2 || w2 == k_2.a) {
                    w2 = NavLambdaAction(navController2, 11)
                    composer.f0(w2)
                }
                val navController3 = navController
                val value3 = u_2.w(composer, false, -1948107699, navController3)
                var w3 = composer.M()
                if (value3 || w3 == k_2.a) {
                    w3 = NavLambdaAction(navController3, 12)
                    composer.f0(w3)
                }
                val navController4 = navController
                val value4 = u_2.w(composer, false, -1948105011, navController4)
                var w4 = composer.M()
                if (value4 || w4 == k_2.a) {
                    w4 = NavLambdaAction(navController4, 13 )
                    composer.f0(w4)
                }
                val navController5 = navController
                val value5 = u_2.w(composer, false, -1948102191, navController5)
                var w5 = composer.M()
                if (value5 || w5 == k_2.a) {
                    w5 = NavLambdaAction(navController5, 14)
                    composer.f0(w5)
                }
                val navController6 = navController
                val value6 = u_2.w(composer, false, -1948099214, navController6)
                var w6 = composer.M()
                if (value6 || w6 == k_2.a) {
                    w6 = NavLambdaAction(navController6, 15)
                    composer.f0(w6)
                }
                val navController7 = navController
                val value7 = u_2.w(composer, false, -1948096173, navController7)
                var w7 = composer.M()
                if (value7 || w7 == k_2.a) {
                    w7 = NavLambdaAction(navController7, 16)
                    composer.f0(w7)
                }
                val navController8 = navController
                val value8 = u_2.w(composer, false, -1948092969, navController8)
                var w8 = composer.M()
                if (value8 || w8 == k_2.a) {
                    w8 = NavLambdaAction(navController8, 17)
                    composer.f0(w8)
                }
                // A single composer.q(false) closes the group opened at composer.V. The seven
                // u_2.w calls in between are not paired with closing calls of their own.
                composer.q(false)
                SettingsComposables.showSettingsScreen(
                    w as () -> Unit,
                    w2 as () -> Unit,
                    w3 as () -> Unit,
                    w4 as () -> Unit,
                    w5 as () -> Unit,
                    w6 as () -> Unit,
                    w7 as () -> Unit,
                    w8 as () -> Unit,
                    null,
                    composer,
                    0
                )
            }
            7 -> {
                composer.V(-1948086788)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 18)
                    composer.f0(w)
                }
                composer.q(false)
                RecoveryScreens.recoveryBackScreen(w as () -> Unit, null, composer, 0)
            }
            8 -> {
                composer.V(-1948081764)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 19)
                    composer.f0(w)
                }
                composer.q(false)
                keyScreen(w as () -> Unit, null, composer, 0)
            }
            9 -> {
                composer.V(-1948076708)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 20)
                    composer.f0(w)
                }
                val navController2 = navController
                val value2 = u_2.w(composer, false, -1948074481, navController2)
                var w2 = composer.M()
                if (value2 || w2 == k_2.a) {
                    w2 = NavLambdaAction(navController2, 21)
                    composer.f0(w2)
                }
                composer.q(false)
                // ScanResultCard is the only other two-callback screen besides the manage-tokens,
                // welcome, create and import screens. Its callbacks use NavLambdaAction 20 and 21.
                ScanResultCard(w as () -> Unit, w2 as () -> Unit, null, composer, 0)
            }
            10 -> {
                composer.V(-1948068804 )
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 22)
                    composer.f0(w)
                }
                composer.q(false)
                SettingsListItem(w as () -> Unit, null, composer, 0)
            }
            11 -> {
                composer.V(-1948269135)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 23)
                    composer.f0(w)
                }
                val navController2 = navController
                val value2 = u_2.w(composer, false, -1948266191, navController2)
                var w2 = composer.M()
                if (value2 || w2 == k_2.a) {
                    w2 = NavLambdaAction(navController2, 24)
                    composer.f0(w2)
                }
                composer.q(false)
                WelcomeScreen(w as () -> Unit, w2 as () -> Unit, composer, 0)
            }
            12 -> {
                composer.V(-1948259153)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value || (w == k_2.a)) {
                    // WalletLinkActions with selector 2 is cast to (String) -> Unit for
                    // CreateWalletScreen. The second callback, NavLambdaAction 25, takes no
                    // argument.
                    w = WalletLinkActions(navController, 2)
                    composer.f0(w)
                }
                // This call passes the property itself instead of a second local copy. It is the
                // same controller reference, so the test is unchanged.
                val value2 = u_2.w(composer, false, -1948250596, navController)
                var w2 = composer.M()
                if (value2 || w2 == k_2.a) {
                    w2 = NavLambdaAction(navController, 25)
                    composer.f0(w2)
                }
                composer.q(false)
                CreateWalletScreen(w as (String) -> Unit, w2 as () -> Unit, null, composer, 0)
            }
            13 -> {
                // As with the address in kind 4, a null entry.b() or a missing "mnemonic" yields
                // an empty string. MnemonicTitleBar then receives that empty string as its first
                // argument.
                val mnemonic: String = entry.b()?.getString("mnemonic")?: ""
                composer.V(-1948239020)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 26)
                    composer.f0(w)
                }
                composer.q(false)
                MnemonicTitleBar(mnemonic, w as () -> Unit, composer, 0)
            }
            14 -> {
                composer.V(-1948227948)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 27)
                    composer.f0(w)
                }
                // Both import callbacks capture only the controller. So a reported controller
                // change rebuilds both, each through its own test.
                val value2 = u_2.w(composer, false, -1948221220, navController)
                var w2 = composer.M()
                if (value2 || w2 == k_2.a) {
                    w2 = NavLambdaAction(navController, 28)
                    composer.f0(w2)
                }
                composer.q(false)
                ImportWalletScreen(w as () -> Unit, w2 as () -> Unit,  null, composer, 0)
            }

            else -> { composer.V(-1948215027)
                val navController = navController
                val value = composer.h(navController)
                var w = composer.M()
                if (value or (w == k_2.a)) {
                    w = NavLambdaAction(navController, 29)
                    composer.f0(w)
                }
                composer.q(false)
                PinEntryScreen(w as () -> Unit, null,  composer, 0)
            }
        }
    }
}
