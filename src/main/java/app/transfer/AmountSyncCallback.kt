/*
 * Two actions are chosen by kind. Kind 0 toggles the amount field between USD and token units: it
 * converts the typed text with the token's USD price, then flips the boolean in outputState. Any
 * other kind writes the token's whole balance into outputState, in USD or in token units depending
 * on isUsdInput(amountState).
 */
package app.transfer

import androidx.compose.runtime.MutableState
import app.ui.formatAmount
import app.ui.isUsdInput
import app.wallet.ui2.ChainTokenState
import java.math.BigDecimal
import java.util.Locale

class AmountSyncCallback(
    private val token: ChainTokenState,
    private val amountState: MutableState<Any?>,
    private val outputState: MutableState<Any?>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val price = token.priceUsd
                val parsed = (amountState.value as String).toDoubleOrNull()
                val amount = if (parsed != null) parsed else 0.0
                // When the flag is true, the text is taken as USD and divided by the price: "30"
                // at price 1500 becomes 0.02 tokens. A zero price or a zero result empties the
                // field.
                amountState.value = if (outputState.value as Boolean) {
                    val tokens = if (price > 0.0) amount / price else 0.0
                    if (tokens > 0.0) formatAmount(BigDecimal.valueOf(tokens)) else ""
                } else {
                    val fiat = amount * price
                    // Locale.US makes the two-decimal USD text always use a dot as separator,
                    // whatever the device locale.
                    if (fiat > 0.0) String.format(Locale.US, "%.2f", fiat) else ""
                }
                // The flag flips only after the text is rewritten, because the branch above has to
                // read the old unit.
                outputState.value = !(outputState.value as Boolean)
            }
            else -> {
                outputState.value = if (isUsdInput(amountState)) {
                    String.format(Locale.US, "%.2f", token.balance.toDouble() * token.priceUsd)
                } else {
                    formatAmount(token.balance)
                }
            }
        }
    }
}
