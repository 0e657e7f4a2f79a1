/*
 * Sends one token transfer through the wallet manager, then records the outcome in the
 * pending-transaction repository and in the send screen's state flow. The credentials are passed
 * to sendTransfer only inside withCredentials. Success stores the transaction hash in the state,
 * while a result carrying an error and any thrown exception each store an error message. Each of
 * these outcomes records a PendingTx first and then clears isSending.
 */
package app.transfer

import app.transactions.PendingTx
import app.transactions.TransactionStatus
import app.util.HashUtils
import app.wallet.ui2.ChainTokenState
import java.math.BigDecimal
import java.math.BigInteger

class SendTokenAction(
    private val viewModel: SendViewModel,
    private val state: SendState,
    private val token: ChainTokenState,
    private val toAddress: String,
    private val amount: BigDecimal
) {
    suspend fun run() {

        // Read from the state snapshot passed in, which is also the gas argument, so the fee label
        // matches the values used for the transfer.
        val feeAmount = state.estimatedFee
        val stateFlow = viewModel.stateFlow
        val pendingTxRepository = viewModel.pendingTxRepository

        try {
            val txHash = viewModel.walletManager.withCredentials {
                sendTransfer(
                    token = token,
                    amount = amount,
                    gas = state,
                    recipient = toAddress,
                    credentials = it
                )
            }

            // Throwing here sends a missing wallet result into the catch block below, where it is
            // recorded like any other failure.
            if (txHash == null) {
                throw Exception("Wallet not found")
            }

            // Builds a label of the fee with its trailing zeros stripped plus the chain symbol,
            // e.g. 0.000420000 becomes "0.00042" followed by the symbol; a zero or negative fee
            // gives an empty label.
            val feeStr = if (feeAmount > BigDecimal.ZERO) {
                val cleanFee = (if (feeAmount.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else feeAmount.stripTrailingZeros())
                "${cleanFee.toPlainString()} ${token.chain.symbol}"
            } else ""

            // A result with an error has no usable hash, so it is tracked under "failed_" followed
            // by the current time in milliseconds.
            if (txHash.hasError()) {
                pendingTxRepository.trackTransaction(
                    PendingTx(
                        hash = "failed_" + System.currentTimeMillis(),
                        chain = token.chain,
                        fromAddress = state.fromAddress,
                        toAddress = toAddress,
                        amount = state.amountDisplayText,
                        symbol = token.displaySymbol,
                        fee = feeStr,
                        status = TransactionStatus.PENDING
                    )
                )
                stateFlow.value = stateFlow.value.copy(
                    isSending = false,
                    errorMessage = txHash.error.message
                )
            } else {
                // Asserted non-null because hasError was false; if the hash is null anyway, the
                // resulting exception is caught below and recorded as a failure.
                val txHashStr = txHash.transactionHash!!

                // Status is left at the PendingTx default here, unlike the failure paths, which
                // set PENDING explicitly.
                pendingTxRepository.trackTransaction(
                    PendingTx(
                        hash = txHashStr,
                        chain = token.chain,
                        fromAddress = state.fromAddress,
                        toAddress = toAddress,
                        amount = state.amountDisplayText,
                        symbol = token.displaySymbol,
                        fee = feeStr
                    )
                )

                // Only the success path also clears isScanning.
                stateFlow.value = stateFlow.value.copy(
                    isSending = false, isScanning = false, txHash = txHashStr)
            }
        } catch (e: Exception) {

            // The placeholder hash comes from HashUtils with the current time, and no fee is
            // recorded because the exception may occur before the fee label is built.
            pendingTxRepository.trackTransaction(
                PendingTx(
                    hash = HashUtils.withTimestamp(System.currentTimeMillis(), "failed_"),
                    chain = token.chain,
                    fromAddress = state.fromAddress,
                    toAddress = toAddress,
                    amount = state.amountDisplayText,
                    symbol = token.displaySymbol,
                    status = TransactionStatus.PENDING
                )
            )
            stateFlow.value = stateFlow.value.copy(
                isSending = false,
                errorMessage = e.message
            )
        }
    }
}
