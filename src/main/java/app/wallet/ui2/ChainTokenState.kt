/*
 * Holds one home-list row: a chain's native coin, or a contract token on that chain, with its
 * balance, price and loading flags. The display getters choose chain or token fields by isNative,
 * and the short-named getters are aliases for the home rows.
 */
package app.wallet.ui2

import app.chain.ChainInfo
import java.math.BigDecimal

// ── State models ─────────────────────────────────────────────────────────────

data class ChainTokenState(
    val chain: ChainInfo,
    val isNative: Boolean            = true,
    val tokenAddress: String         = "",
    val tokenName: String            = "",
    val tokenSymbol: String          = "",
    val tokenLogoUri: String         = "",
    val tokenDecimals: Int           = 18,
    val balance: BigDecimal          = BigDecimal.ZERO,
    val priceUsd: Double             = 0.0,
    val change24h: Double            = 0.0,
    val totalUsd: Double             = 0.0,
    val isVisible: Boolean           = true,
    val isLoading: Boolean           = true,
    val balanceError: Boolean        = false,
) {
    /**
     * Native rows read logo, name and symbol from the chain, so their token fields may stay empty.
     */
    val displayLogo: String   get() = if (isNative) chain.logoUri   else tokenLogoUri
    val displayName: String   get() = if (isNative) chain.name      else tokenName
    val displaySymbol: String get() = if (isNative) chain.symbol    else tokenSymbol

    /** The shown values under the names the home rows read them by. */
    val symbol get() = displaySymbol
    val name get() = displayName
    val logoUrl get() = displayLogo
    val priceChange24h get() = change24h
    val valueUsd get() = totalUsd
    val amount get() = balance
}
