/*
 * Three composable content lambdas are chosen by index: a "My Wallets" title for a lazy-list item,
 * a "Cancel" label for a row, and an "NFTs" title with a "NFTs coming soon" line under it. Each
 * branch casts its three arguments to scope, composer and changed flags. It either emits its calls
 * or hands over to composer.Q() when skipping is allowed. The companion holds one shared instance
 * per index.
 */
package app.transfer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier
import app.ui.theme.AppColors

class WalletScreenLambda(private val index: Int) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (index) {
            0 -> {
                val item = p1 as LazyItemScope
                val composer = p2 as E0.o_2
                val changed = (p3 as Number).toInt()
                // Content is emitted unless changed & 17 equals 16 and composer.D() is true. For
                // example, changed 16 with D() true goes to composer.Q(), while changed 18 draws.
                if (changed and 17 != 16 || !composer.D()) {
                    k0.c_2.a(composer, c_2.e(Modifier, 24f))
                    // The title style is read through composer.k from A0.t3_2.a and its field m.
                    // The NFTs title below uses the same source.
                    val style = (composer.k(A0.t3_2.a) as A0.s3_2).m
                    A0.j3_2.b(
                        "My Wallets", null, AppColors.titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        style, composer, 390, 0, 65530
                    )
                    k0.c_2.a(composer, c_2.e(Modifier, 8f))
                } else {
                    composer.Q()
                }
            }
            1 -> {
                val scope = p1 as RowScope
                val composer = p2 as E0.o_2
                val changed = (p3 as Number).toInt()
                // The skip rule is the same as in branch 0. The label passes null as its style and
                // 0L as its color, so it gets no explicit style.
                if (changed and 17 != 16 || !composer.D()) {
                    A0.j3_2.b(
                        "Cancel", null, 0L, 0L, D1.k_2.e, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 196614, 0, 131038
                    )
                } else {
                    composer.Q()
                }
            }
            else -> {
                val item = p1 as LazyItemScope
                val composer = p2 as E0.o_2
                val changed = (p3 as Number).toInt()
                if (changed and 17 != 16 || !composer.D()) {
                    k0.c_2.a(composer, c_2.e(Modifier, 16f))
                    val typography = A0.t3_2.a
                    val titleStyle = (composer.k(typography) as A0.s3_2).m
                    val color = AppColors.textPrimary
                    A0.j3_2.b(
                        "NFTs", null, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 390, 0, 65530
                    )
                    k0.c_2.a(composer, c_2.e(Modifier, 8f))
                    // The subtitle takes field l from the same typography object. Its color is
                    // textPrimary passed with 0.6f through X0.u_2.b, whereas the title uses
                    // textPrimary as it is.
                    val subtitleStyle = (composer.k(typography) as A0.s3_2).l
                    A0.j3_2.b(
                        "NFTs coming soon", null, X0.u_2.b(0.6f, color), 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        subtitleStyle, composer, 390, 0, 65530
                    )
                    k0.c_2.a(composer, c_2.e(Modifier, 32f))
                } else {
                    composer.Q()
                }
            }
        }
    }
    /**
     * Any index other than 0 or 1 selects the NFTs branch, so nftsSection would work with any such
     * value, not only 2.
     */
    companion object {
        val myWalletsHeader = WalletScreenLambda(0)
        val cancelButton = WalletScreenLambda(1)
        val nftsSection = WalletScreenLambda(2)
    }
}
