/*
 * Turns the entered amount into the string passed to onResult: blank or "0" input gives "",
 * conversion divides by the USD price, otherwise the text passes through.
 */
package app.transfer

import androidx.compose.runtime.MutableState
import app.wallet.ui2.ChainTokenState
import java.math.BigDecimal

suspend fun convertAmountJob(
    account: ChainTokenState,
    onResult: (String) -> Unit,
    inputState: MutableState<String>,
    useConversion: MutableState<Boolean>
) {

        val prices = account.priceUsd
        val result: String =
            if (inputState.value.length == 0 || inputState.value == "0") ""
            else if (useConversion.value) {
                // Unparseable text counts as 0.0, so it yields "0".
                val numericAmount = inputState.value.toDoubleOrNull() ?: 0.0
                // E.g. 50 / 2.5 gives "20" once trailing zeros are stripped; a zero or negative
                // price gives "".
                if (prices > 0) BigDecimal.valueOf(numericAmount / prices).stripTrailingZeros().toPlainString()
                else ""
            }

            else inputState.value
        onResult(result)
    }
