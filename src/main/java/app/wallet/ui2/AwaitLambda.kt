/*
 * Suspending action that asks the view model's chain list repository to refresh if stale.
 */
package app.wallet.ui2

class AwaitLambda(
    private val owner: TokenViewModel,
) {

    suspend operator fun invoke() {
        owner.chainListRepository.refreshIfStale()
    }
}
