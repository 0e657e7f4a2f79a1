/*
 * Publishes every merged chain with a visibility flag and passes toggle and delete actions to
 * NetworkActionRunner. The list is rebuilt whenever either repository flow emits.
 */
package app.network2

import app.chain.ChainRepository
import app.chain2.HiddenChainRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class NetworksViewModel @Inject constructor(
    val chainListRepository: ChainRepository,
    val visibilityRepository: HiddenChainRepository) : ViewModel() {
    /**
     * The list stays empty until both flows have emitted, because combine waits for a first value
     * from each.
     */
    val mutableState = MutableStateFlow(NetworksState(emptyList()))
    val state = mutableState

    init {
        viewModelScope.launch {
            // A chain counts as enabled when its id is not in the hidden set. Each emission
            // replaces the whole NetworksState.
            combine(chainListRepository.mergedChains, visibilityRepository.hiddenChainIds) { chains, hidden ->
                chains.map { chain -> NetworkItem(chain, isEnabled = chain.chainId !in hidden) }
            }.collect { list -> mutableState.value = NetworksState(networks = list) }
        }
    }

    /** The switch: hides an enabled chain, shows a hidden one (NetworkActionRunner kind 0). */
    fun toggleNetwork(item: NetworkItem) = NetworkActionRunner(this, item, 0)()

    /** The delete icon of a user-added chain (NetworkActionRunner kind 1). */
    fun removeNetwork(item: NetworkItem) = NetworkActionRunner(this, item, 1)()
}
