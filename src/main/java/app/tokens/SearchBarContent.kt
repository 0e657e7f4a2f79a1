/*
 * Renders the token search screen as a column. The column holds a query field whose trailing
 * action toggles the custom form, a chain selector, a faint divider and a lazy list that fills the
 * remaining space. The search state is read from stateHolder during composition. The results,
 * history, items, selection, flags and view model pass unchanged to TokenListContent, which
 * supplies the list content.
 */
package app.tokens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.chain.ChainInfo
import app.ui.TokenUiComponents

internal class SearchBarContent(
    private val stateHolder: MutableState<SearchState>,
    private val callbacks: ChainInfo,
    private val results: ArrayList<*>,
    private val history: ArrayList<*>,
    private val items: List<*>,
    private val selectedIds: Set<*>,
    private val viewModel: TokenViewModel,
    private val enabled: Boolean,
    private val multiSelect: Boolean,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Reading the Compose MutableState value during composition makes this content recompose
        // whenever the state is replaced.
        val state = stateHolder.value
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The query text comes from state, and each edit goes back through
            // onSearchQueryChange, so the field shows only what the view model stores.
            TokenUiComponents.textInputField(state.searchQuery, viewModel::onSearchQueryChange, { viewModel.toggleCustomForm() })
            TokenUiComponents.customFormList(
                tokens = state.tokens,
                selectedChainId = state.selectedChainId,
                onChainSelected = viewModel::onChainSelected,
            )
            // Black at 6% alpha gives a light separator between the fixed controls and the
            // scrolling list.
            HorizontalDivider(
                color = Color.Black.copy(alpha = 0.06f),
            )
            // weight(1f) gives the list the height left over after the fixed widgets. The 40 dp
            // bottom padding lets the last row scroll clear of the bottom edge.
            LazyColumn(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                contentPadding = PaddingValues(bottom = 40.dp),
                content = TokenListContent(
                    stateHolder,
                    callbacks,
                    results,
                    history,
                    items,
                    selectedIds,
                    viewModel,
                    enabled,
                    multiSelect,
                ),
            )
        }
    }
}
