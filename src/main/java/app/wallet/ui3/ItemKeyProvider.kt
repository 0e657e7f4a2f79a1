/*
 * Builds a list key for an item, chosen by kind. Kind 0 ignores the item and returns a combined
 * enter and exit transition. Kind 1 returns a chain's id, and the others return prefixed strings
 * for tokens.
 */
package app.wallet.ui3

import animation.AnimationSpecs
import app.accounts.ui.ContentTransitions
import app.chain.ChainInfo
import app.wallet.entity.CachedTokenEntity
import app.wallet.entity.UserTokenEntity

class ItemKeyProvider(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val item = p1
        return when (kind) {
            0 -> {
                ContentTransitions.combine(AnimationSpecs.enterTransition(), AnimationSpecs.exitTransition())
            }
            1 -> (item as ChainInfo).chainId
            2 -> {
                // A cached token on chain 1 with address A gives "search_1:A", so the same address
                // on two chains gives two keys.
                val f = item as CachedTokenEntity
                "search_${f.chainId}:${f.address}"
            }
            // Kind 3 and the other kinds use different prefixes, so one user token gets "user_v_A"
            // in one list and "user_h_A" in the other.
            3 -> {
                "user_v_${(item as UserTokenEntity).address}"
            }
            else -> {
                "user_h_${(item as UserTokenEntity).address}"
            }
        }
    }
}
