package app.tokens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.accounts.ui2.ActionDispatchLambda
import app.chain.ChainInfo
import app.ui.TokenUiComponents
import lazylist.TokenRow

// Item content of the chain list: one selectable row per chain, marked when it is the selected chain.
class TokenItemLambda(
    private val selectedChainId: Long,
    private val chains: List<ChainInfo>,
    private val onSelect: (ChainInfo) -> Unit,
) : @Composable (TokenRow, Int) -> Unit {

    @Composable
    override fun invoke(row: TokenRow, index: Int) {
        // index must be within chains, or the lookup throws.
        val chain = chains[index]
        val isSelected = chain.chainId == selectedChainId
        // remember keyed on onSelect and chain keeps the same click lambda across recompositions
        // until either one changes.
        TokenUiComponents.selectableTokenItem(
            chain = chain,
            isSelected = isSelected,
            onClick = remember(onSelect, chain) { ActionDispatchLambda(4, onSelect, chain) },
        )
    }
}
