/*
 * Single-argument function object whose kind picks one of three jobs. Kind 0 fills a LazyListScope
 * with one row per account, and kind 1 registers the app's navigation routes on a NavGraphBuilder.
 * Kind 2 passes the token, amount, gas estimate and recipient, plus the Credentials given as p1,
 * to sendTransfer and returns its result. The primary constructor is private, so instances come
 * only from the three public constructors, each of which fixes the kind and the slot order its
 * branch reads back. Kinds 0 and 1 return Unit.
 */
package app.accounts.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.assets.TokenAsset
import app.data.model.WalletConnectViewModel
import app.gas.GasEstimate
import app.navigation.NavComposables
import app.navigation.NavGraphActions
import app.navigation.RouteActionContent
import app.navigation.RouteScreenContent
import app.transfer.sendTransfer
import java.math.BigDecimal
import java.math.BigInteger
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.Credentials
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.http.HttpService
import org.web3j.utils.Convert
import org.web3j.utils.Numeric

class WalletActionLambda private constructor(
    val kind: Int, val first: Any?, val second: Any?, val third: Any?, val fourth: Any?
) : (Any?) -> Any? {

    constructor(accountsState: MutableState<AccountsState>, viewModel: AccountsViewModel, onBack: () -> Unit,
                selectedState: MutableState<*>) : this(0, accountsState, viewModel, onBack, selectedState)

    /**
     * Kind 1 reorders its arguments: the wallet state goes in first and the NavHostController in
     * fourth, matching the casts in its branch.
     */
    constructor(navController: NavHostController, startRoute: String, walletState: MutableState<*>,
                walletConnect: WalletConnectViewModel) : this(1, walletState, startRoute, walletConnect, navController)

    /**
     * Kind 2 stores the gas estimate second and the amount last, and the final branch reads them
     * back in that order.
     */
    constructor(token: TokenAsset, amount: BigDecimal, gas: GasEstimate, recipient: String) :
        this(2, token, gas, recipient, amount)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // For kinds 0, 1 and 2, p1 must be a LazyListScope, a NavGraphBuilder and Credentials
        // respectively, or the cast throws.
        return when(kind) {
            0 -> {
                val accountsState = first as MutableState<AccountsState>
                val viewModel = second as AccountsViewModel
                val onBack = third as () -> Unit
                val selectedState = fourth as MutableState<*>
                val scope = p1 as LazyListScope
                // The list is read from the state once, and its size n fixes how many items the
                // scope receives in this pass.
                val accounts = accountsState.value.accounts
                val n = accounts.size
                // Item keys are passed as null, so rows are identified by position. The content
                // type comes from an IndexedListLambda over the same list.
                val contentType = IndexedListLambda(accounts, 0, NullResultLambda)
                val rowContent = AccountRowContent(accounts, viewModel, onBack, accountsState, selectedState)
                // The row content is a tracked composable lambda instance with a fixed key. It
                // receives the list, view model, back handler and both states.
                scope.items(n, null, contentType, composableLambdaInstance(-632812321, true, rowContent))
                Unit
            }
            1 -> {
                val navController = fourth as NavHostController
                val startRoute = second as String
                val walletState = first as MutableState<*>
                val walletConnect = third as WalletConnectViewModel
                val builder = p1 as NavGraphBuilder
                // Only splash passes enter and exit transitions, via NavGraphActions(2) and
                // NavGraphActions(3).
                builder.composable("splash", enterTransition = NavGraphActions(2), exitTransition = NavGraphActions(3),
                    content = composableLambdaInstance(-1911744281, true, RouteActionContent(navController, startRoute, 1)))
                builder.composable("onboarding",
                    content = composableLambdaInstance(-821554864, true, RouteScreenContent(navController, 11)))
                builder.composable("create_wallet",
                    content = composableLambdaInstance(130276975, true, RouteScreenContent(navController, 12)))
                builder.composable("backup_phrase?mnemonic={mnemonic}",
                    content = composableLambdaInstance(1082108814, true, RouteScreenContent(navController, 13)))
                builder.composable("import_wallet",
                    content = composableLambdaInstance(2033940653, true, RouteScreenContent(navController, 14)))
                builder.composable("set_password",
                    content = composableLambdaInstance(-1309194804, true, RouteScreenContent(navController, 15)))
                // Splash, home and wallet_connect use RouteActionContent with an extra value. The
                // other routes, apart from discovery, use RouteScreenContent with the controller
                // and a distinct number from 0 to 15.
                builder.composable("home",
                    content = composableLambdaInstance(-357362965, true, RouteActionContent(navController, walletState, 2)))
                builder.composable("accounts",
                    content = composableLambdaInstance(594468874, true, RouteScreenContent(navController, 0)))
                builder.composable("activity",
                    content = composableLambdaInstance(1546300713, true, RouteScreenContent(navController, 1)))
                // Discovery reuses a shared composable from NavComposables instead of creating a
                // new lambda instance.
                builder.composable("discovery", content = NavComposables.discovery)
                builder.composable("token_list",
                    content = composableLambdaInstance(-283651108, true, RouteScreenContent(navController, 2)))
                builder.composable("manage_tokens",
                    content = composableLambdaInstance(668180731, true, RouteScreenContent(navController, 3)))
                // Send is the only route with an explicit argument list; its address argument is
                // configured by NavGraphActions(4).
                val arguments = listOf(navArgument("address", NavGraphActions(4)))
                builder.composable("send?address={address}", arguments = arguments,
                    content = composableLambdaInstance(1620012570, true, RouteScreenContent(navController, 4)))
                builder.composable("receive",
                    content = composableLambdaInstance(-1723122887, true, RouteScreenContent(navController, 5)))
                builder.composable("wallet_connect",
                    content = composableLambdaInstance(-771291048, true, RouteActionContent(navController, walletConnect, 0)))
                builder.composable("settings",
                    content = composableLambdaInstance(180540791, true, RouteScreenContent(navController, 6)))
                builder.composable("recovery_phrase",
                    content = composableLambdaInstance(1132372630, true, RouteScreenContent(navController, 7)))
                builder.composable("recovery_private_key",
                    content = composableLambdaInstance(2084204469, true, RouteScreenContent(navController, 8)))
                builder.composable("networks",
                    content = composableLambdaInstance(-1258930988, true, RouteScreenContent(navController, 9)))
                builder.composable("add_network",
                    content = composableLambdaInstance(-307099149, true, RouteScreenContent(navController, 10)))
                Unit
            }
            else -> {
                // Builds, signs and sends a native or token transfer (the body stands in
                // app/transfer/SendTransfer.kt, where SendTokenAction calls it)
                sendTransfer(first as TokenAsset, fourth as BigDecimal, second as GasEstimate, third as String, p1 as Credentials)
            }
        }
    }
}
