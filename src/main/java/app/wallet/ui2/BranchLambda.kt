/*
 * Suspending action that loads token state for native chain tokens, and otherwise the balance, for
 * key.
 */
package app.wallet.ui2

class BranchLambda(
    private val config: ChainTokenState,
    private val target: TokenViewModel,
    private val key: String,
) {

    suspend operator fun invoke() {
        if (config.isNative) {
            target.loadTokenState(key, config)
        } else {
            target.loadBalance(key, config)
        }
    }
}
