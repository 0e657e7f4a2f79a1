/*
 * Supplies two nested content blocks of the home screen as one three-argument function, and the
 * variant picks which one runs. Variant 1 takes the padding in p1 and applies it to a full-size
 * modifier. It then passes isLoading from uiState and a cached TokenViewModelAction to C0.k_2.a.
 * That call's content wraps a new variant 0 instance that carries the same fields. Variant 0 hands
 * G2_2.a a cached ChainCallContinuation built from the callbacks, the state and the view model, so
 * the screen's callbacks reach the innermost content.
 */
package app.wallet.ui2

import B4.G2_2
import E0.f0_2
import E0.o_2
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import q1.h0_2

// Variant 0 renders the token list inside the pull-to-refresh box,
// variant 1 renders the pull-to-refresh box inside the scaffold padding.
class HomeContentLambda private constructor(
    val variant: Int,
    val viewModel: TokenViewModel,
    val uiState: f0_2<HomeState>,
    val onRefresh: () -> Unit,
    val listState: h0_2,
    val onScanQr: () -> Unit,
    val onAddToken: () -> Unit,
    val onTokenClick: () -> Unit,
    val onSettings: () -> Unit,
    val onOpenWallet: () -> Unit,
    val refreshingState: f0_2<*>,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Taking the view model first selects variant 1. Keep this argument order, because the other
     * constructor differs only in where onRefresh and viewModel sit.
     */
    constructor(
        viewModel: TokenViewModel,
        uiState: f0_2<HomeState>,
        onRefresh: () -> Unit,
        listState: h0_2,
        onScanQr: () -> Unit,
        onAddToken: () -> Unit,
        onTokenClick: () -> Unit,
        onSettings: () -> Unit,
        onOpenWallet: () -> Unit,
        refreshingState: f0_2<*>,
    ) : this(
        1,
        viewModel,
        uiState,
        onRefresh,
        listState,
        onScanQr,
        onAddToken,
        onTokenClick,
        onSettings,
        onOpenWallet,
        refreshingState,
    )

    /**
     * Taking onRefresh first selects variant 0, and this is the form variant 1 uses to build its
     * inner content.
     */
    constructor(
        onRefresh: () -> Unit,
        uiState: f0_2<HomeState>,
        listState: h0_2,
        viewModel: TokenViewModel,
        onScanQr: () -> Unit,
        onAddToken: () -> Unit,
        onTokenClick: () -> Unit,
        onSettings: () -> Unit,
        onOpenWallet: () -> Unit,
        refreshingState: f0_2<*>,
    ) : this(
        0,
        viewModel,
        uiState,
        onRefresh,
        listState,
        onScanQr,
        onAddToken,
        onTokenClick,
        onSettings,
        onOpenWallet,
        refreshingState,
    )

    /**
     * The arguments arrive untyped and are cast per variant, so a wrong argument type fails with
     * ClassCastException at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        when (variant) {
            0 -> {
                (p1 as androidx.compose.foundation.layout.a_2)
                (p2 as o_2)
                val changed = (p3 as Number).toInt()
                // The mask keeps bits 0 and 4 of changed. Only a result of 16, together with
                // p2.D() returning true, takes the p2.Q() path instead of building content, so
                // changed = 16 can skip it while changed = 17 always builds.
                if (((changed and 0x11) == 16) && p2.D()) {
                    p2.Q()
                } else {
                    val modifier: FillElement = c_2.b
                    val contentPadding = b_2.c(120)
                    p2.V(-1251805119)
                    val invalid = p2.f(onRefresh) or
                        p2.f(uiState) or
                        p2.h(listState) or
                        p2.h(viewModel) or
                        p2.f(onScanQr) or
                        p2.f(onAddToken) or
                        p2.f(onTokenClick) or
                        p2.f(onSettings) or
                        p2.f(onOpenWallet)
                    var value = p2.M()
                    // A new ChainCallContinuation is made and passed to p2.f0 only when one of the
                    // checks above returned true or p2.M() gave E0.k_2.a. Otherwise the object
                    // from p2.M() is reused as the content.
                    if (invalid || value === E0.k_2.a) {
                        val chainCallContinuation = ChainCallContinuation(
                            onRefresh,
                            uiState,
                            listState,
                            viewModel,
                            onScanQr,
                            onAddToken,
                            onTokenClick,
                            onSettings,
                            onOpenWallet,
                            refreshingState,
                        )
                        p2.f0(chainCallContinuation)
                        value = chainCallContinuation
                    }
                    val content = value as (Any?) -> Unit
                    p2.q(false)
                    G2_2.a(
                        modifier,
                        null,
                        contentPadding,
                        null,
                        null,
                        null,
                        false,
                        content,
                        p2,
                        0x186,
                        0xFA,
                    )
                }
            }
            else -> {
                val padding = p1 as app.layout.L_2
                (p2 as o_2)
                var changed = (p3 as Number).toInt()
                // When bits 1 and 2 of changed are both clear, p2.f(padding) fills them in: 4 when
                // it returns true, 2 when it returns false.
                if ((changed and 6) == 0) {
                    changed = changed or (if (p2.f(padding)) 4 else 2)
                }
                // For example, changed = 16 with p2.f(padding) false becomes 18, and 18 and 0x13
                // is 18, so p2.D() decides whether only p2.Q() runs. Changed = 0 becomes 2 and
                // always builds the content.
                if (((changed and 0x13) == 18) && p2.D()) {
                    p2.Q()
                } else {
                    val isRefreshing = uiState.value.isLoading
                    p2.V(-959130293)
                    val viewModelChanged = p2.h(viewModel)
                    var value = p2.M()
                    // The refresh action captures only viewModel, so it is rebuilt only when
                    // p2.h(viewModel) is true or p2.M() gave E0.k_2.a.
                    if (viewModelChanged || value === E0.k_2.a) {
                        value = TokenViewModelAction(viewModel, 1)
                        p2.f0(value)
                    }
                    val onRefreshAction = value as () -> Unit
                    p2.q(false)
                    // The padding from p1 is applied to the full-size modifier, so the refresh box
                    // sits inside it.
                    val modifier = b_2.h(c_2.b, padding)
                    C0.k_2.a(
                        isRefreshing,
                        onRefreshAction,
                        modifier,
                        null,
                        null,
                        null,
                        M0.s_2.b(
                            -1177636128,
                            HomeContentLambda(
                                onRefresh,
                                uiState,
                                listState,
                                viewModel,
                                onScanQr,
                                onAddToken,
                                onTokenClick,
                                onSettings,
                                onOpenWallet,
                                refreshingState,
                            ),
                            p2,
                        ),
                        p2,
                        1572864,
                    )
                }
            }
        }
        return Unit
    }
}
