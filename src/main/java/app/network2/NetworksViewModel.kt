package app.network2

import app.chain.ChainRepository
import app.chain2.HiddenChainRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class NetworksViewModel(
    val chainListRepository: ChainRepository,
    val visibilityRepository: HiddenChainRepository) : ViewModel() {
    val mutableState = MutableStateFlow(NetworksState(emptyList()))
    val state = mutableState

    init {
        viewModelScope.launch {
            // The list is rebuilt whenever either the chain list or the hidden ids change.
            // Visibility is derived here rather than stored per chain.
            combine(chainListRepository.mergedChains, visibilityRepository.hiddenChainIds) { chains, hidden ->
                chains.map { chain -> NetworkItem(chain, isEnabled = chain.chainId !in hidden) }
            }.collect { list -> mutableState.value = NetworksState(networks = list) }
        }
    }
}
