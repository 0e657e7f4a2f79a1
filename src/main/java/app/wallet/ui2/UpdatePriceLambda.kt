/*
 * Returns a copy of a token row with the given balance, the USD price and 24h change from
 * exchangeRate, and loading cleared.
 */
package app.wallet.ui2

import app.chain2.ExchangeRate
import java.math.BigDecimal

// Every variant applies the same balance and price update.
class UpdatePriceLambda(
  val amount: BigDecimal,
  val exchangeRate: ExchangeRate,
  val variant: Int
) : (ChainTokenState) -> ChainTokenState {
  override fun invoke(state: ChainTokenState): ChainTokenState {
    val priceUsd: Double = exchangeRate.component1()
    val change24h: Double = exchangeRate.component2()
    return state.copy(
      balance = amount,
      priceUsd = priceUsd,
      change24h = change24h,
      totalUsd = amount.toDouble() * exchangeRate.component1(),
      isLoading = false
    )
  }
}
