/*
 * Sends an ABI-encoded contract function as an eth_call against the latest block, with no sender,
 * and decodes the reply by the function's declared output types.
 */
package app.chain2

import org.web3j.abi.FunctionEncoder
import org.web3j.abi.FunctionReturnDecoder
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.request.Transaction

internal object TokenInfoLoader {
    fun callFunction(
        web3j: Web3j,
        address: String,
        function: Function,
    ): List<Type<*>> {
        val transaction = Transaction.createEthCallTransaction(
            null,
            address,
            FunctionEncoder.encode(function),
        )
        val response = web3j.ethCall(transaction, DefaultBlockParameterName.LATEST).send()
        // An empty or bare 0x reply returns an empty list, so callers can use defaults instead of
        // decoding nothing.
        if (response.value.isNullOrEmpty() || response.value == "0x") return emptyList()
        return FunctionReturnDecoder.decode(response.value, function.outputParameters)
    }
}
