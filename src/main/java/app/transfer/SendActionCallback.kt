/*
 * Each integer kind is mapped to one send-screen action on SendViewModel. Several kinds share a
 * method: 0, 4 and 8 reset the amount field, 1 and 5 select amount mode, and 2 and 6 clear inputs.
 * Kind 7 starts the send and kind 10 opens the confirmation after an address check. Every unlisted
 * kind moves from amount entry to address entry.
 */
package app.transfer

import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class SendActionCallback(private val viewModel: SendViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> viewModel.resetAmountField()
            1 -> viewModel.selectAmountMode()
            2 -> viewModel.clearInputs()
            3 -> viewModel.setConfirming(false)
            4 -> viewModel.resetAmountField()
            5 -> viewModel.selectAmountMode()
            6 -> viewModel.clearInputs()
            7 -> {
                val state = viewModel.mutableState
                val value = state.value
                // While a send is in progress, further taps do nothing, so a second transaction is
                // not launched.
                if (value.isSending) return
                val token = value.selectedToken
                if (token != null) {
                    val trim = value.recipientAddress.trim()
                    val decimal = value.amountDisplayText.trim().toBigDecimalOrNull()
                    if (decimal != null) {
                        // isSending is written before the IO job starts, so the guard above
                        // already holds while the job is starting. With no token, or with amount
                        // text that doesn't parse, state is left unchanged.
                        state.value = state.value.copy(isSending = true, errorMessage = null)
                        // The job gets the snapshot taken before isSending was set, along with the
                        // trimmed address and parsed amount.
                        viewModel.viewModelScope.launch(Dispatchers.IO) { SendTokenAction(viewModel, value, token, trim, decimal).run() }
                    }
                }
            }
            8 -> viewModel.resetAmountField()
            9 -> viewModel.setConfirming(true)
            10 -> {
                val state = viewModel.mutableState
                val value = state.value
                val trim = value.recipientAddress.trim()
                // "0x" followed by 40 hex digits
                if (!trim.isBlank() && trim.startsWith("0x") && trim.length == 42) {
                    state.value = value.copy(showConfirmation = true, errorMessage = null)
                }
            }
            else -> {
                val state = viewModel.mutableState
                val value = state.value
                val token = value.selectedToken
                if (token != null) {
                    val decimal = value.amountDisplayText.trim().toBigDecimalOrNull()
                    // Only a positive amount that fits the balance moves on to ADDRESS. For
                    // example, 2 against a balance of 1.5 returns with no change and no error.
                    if (decimal != null && decimal.compareTo(BigDecimal.ZERO) > 0) {
                        if (decimal.compareTo(token.balance) > 0) return
                        state.value = value.copy(step = InputField.ADDRESS, errorMessage = null)
                    }
                }
            }
        }
    }
}
