package app.wallet.ui2

import java.math.BigDecimal

// Every variant applies the same balance update.
class UpdateBalanceLambda(val amount: BigDecimal, val variant: Int) : (ChainTokenState) -> ChainTokenState {
  /**
   * The variant does not affect the result; loading ends once the balance is set.
   */
  override fun invoke(state: ChainTokenState): ChainTokenState {
    return state.copy(balance = amount, isLoading = false)
  }
}
