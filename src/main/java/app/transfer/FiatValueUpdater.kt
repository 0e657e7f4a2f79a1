/*
 * Fetches the chain's gas price and, only on success, stores it with the resulting fee in the send
 * state.
 */
package app.transfer

import app.chain.ChainInfo
import java.math.BigDecimal
import java.math.BigInteger

class FiatValueUpdater(
    private val viewModel: SendViewModel,
    private val token: ChainInfo
) {
    suspend fun update() {
        val form = viewModel.stateFlow
        val gasPriceR = viewModel.tokenRepository.fetchGasPrice(token)
        // Fee is gasPrice × gasLimit / 10^18, e.g. 20,000,000,000 × 21,000 / 10^18 = 0.00042.
        gasPriceR.onSuccess { gasPrice: BigInteger ->
            val feeEth = BigDecimal(gasPrice)
                .multiply(BigDecimal(form.value.gasLimit))
                .divide(BigDecimal.TEN.pow(18))
            form.value = form.value.copy(gasPrice = gasPrice, estimatedFee = feeEth)
        }
    }
}
