/*
 * Turns a send into one signed raw transaction and submits it. A native coin moves as the value; a
 * token moves as an encoded transfer(address,uint256) call to its contract, with zero value. The
 * nonce and the gas price and limit go into both forms. The signature binds the chain id, and the
 * Web3j client is shut down whatever the outcome.
 */
package app.transfer

import app.assets.TokenAsset
import app.gas.GasEstimate
import java.math.BigDecimal
import java.math.BigInteger
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.Credentials
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.response.EthSendTransaction
import org.web3j.protocol.http.HttpService
import org.web3j.utils.Convert
import org.web3j.utils.Numeric

/** The token's chain, decimals and contract under the names the transfer reads them by. */
private val TokenAsset.network get() = chain
private val TokenAsset.decimals get() = tokenDecimals
private val TokenAsset.contractAddress get() = tokenAddress
private fun GasEstimate.gasLimit() = gasLimit

/** Builds, signs and sends a native or token transfer (moved here from WalletActionLambda kind 2). */
fun sendTransfer(token: TokenAsset, amount: BigDecimal, gas: GasEstimate, recipient: String, credentials: Credentials): EthSendTransaction {
    // Every call builds a new HTTP client from the RPC URL of the token's chain.
    val rpcUrl = token.network.rpcUrl
    val web3j = Web3j.build(HttpService(rpcUrl))
    return try {
        // The nonce is the count of transactions including the pending block, so a
        // transaction still pending is counted.
        val transactionCount = web3j.ethGetTransactionCount(credentials.address,
            DefaultBlockParameterName.PENDING).send().transactionCount
        val transaction: RawTransaction
        if (token.isNative) {
            // Scales the ether amount by 10^18, so 0.5 becomes 500000000000000000 wei.
            // toBigInteger drops any fraction below one wei.
            val value = Convert.toWei(amount, Convert.Unit.ETHER).toBigInteger()
            transaction = RawTransaction.createEtherTransaction(transactionCount, gas.gasPrice, gas.gasLimit(),
                recipient, value)
        } else {
            // Scales by the token's own decimals, so 1.5 with 6 decimals gives 1500000. Digits
            // beyond the decimals are truncated.
            val value = amount.multiply(BigDecimal.TEN.pow(token.decimals)).toBigInteger()
            val inputs = listOf<Type<*>>(Address(recipient), Uint256(value))
            val function = Function("transfer", inputs, emptyList())
            transaction = RawTransaction.createTransaction(transactionCount, gas.gasPrice, gas.gasLimit(),
                token.contractAddress, BigInteger.ZERO, FunctionEncoder.encode(function))
        }
        // Signing with the chain id ties the transaction to that chain. send() blocks until the
        // node replies.
        web3j.ethSendRawTransaction(Numeric.toHexString(TransactionEncoder.signMessage(transaction,
            token.network.chainId, credentials))).send()
    } finally {
        web3j.shutdown()
    }
}
