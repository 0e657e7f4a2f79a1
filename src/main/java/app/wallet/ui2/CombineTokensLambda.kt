package app.wallet.ui2

import app.chain.ChainInfo
import app.wallet.entity.UserTokenEntity

// Joins the chains, the user tokens and the hidden chain ids into one Triple.
class CombineTokensLambda :
  suspend (List<ChainInfo>, List<UserTokenEntity>, Set<Long>) -> Triple<List<ChainInfo>, List<UserTokenEntity>, Set<Long>> {
  /**
   * Returns the three inputs unchanged so they can be handled together downstream.
   */
  override suspend fun invoke(
    chains: List<ChainInfo>,
    userTokens: List<UserTokenEntity>,
    hiddenChainIds: Set<Long>
  ): Triple<List<ChainInfo>, List<UserTokenEntity>, Set<Long>> {
    return Triple(chains, userTokens, hiddenChainIds)
  }
}
