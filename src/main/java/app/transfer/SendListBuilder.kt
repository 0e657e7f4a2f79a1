/*
 * This builds the contents of the send token list in a lazy-list scope, in a fixed order. A header
 * comes first, built from the UI state, refresh flag, selection callback and back action. Next
 * come a list header and one entry per token, added only when tokens exist. Last comes a section
 * carrying the banner flag and refresh action. Per-token keys, indexing and slot content are built
 * from the same tokens list and passed to scope.e together with its size.
 */
package app.transfer

import app.functions.SwitchLambda
import app.navigation.NavGraphActions
import app.wallet.ui2.ChainTokenState

class SendListBuilder(
    val tokens: ArrayList<ChainTokenState>,
    val uiState: SendState,
    val isRefreshing: Boolean,
    val onTokenSelected: (ChainTokenState) -> Unit,
    val onBack: () -> Unit,
    val onRefresh: () -> Unit,
    val showBanner: Boolean
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val scope = o as l0.f_2
        val header = ChainCallLambda(uiState, isRefreshing, onTokenSelected, onBack)
        l0.f_2.d(scope, null, M0.n_2(true, 45519525, header), 3)
        // With an empty token list, the list header and entries are left out, but the top header
        // and bottom section are still added.
        if (tokens.isNotEmpty()) {
            l0.f_2.d(scope, null, SessionUpdateCollector.tokenListHeader, 3)
            val tokenKey = NavGraphActions(26)
            val keyProvider = ItemKeyProvider.instance
            val size = tokens.size
            val switchLambda = SwitchLambda(10, tokenKey, tokens)
            val indexedItems = IndexedItemLambda(keyProvider, tokens, 0)
            val slotContent = ItemSlotContent(tokens, onTokenSelected, 0)
            scope.e(size, switchLambda, indexedItems, M0.n_2(true, -632812321, slotContent))
        }
        val sectionItem = SectionItem(showBanner, onRefresh)
        l0.f_2.d(scope, null, M0.n_2(true, 1424472412, sectionItem), 3)
    }
}
