package app.chain2

import java.io.IOException
import java.math.BigDecimal
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.FunctionReturnDecoder
import org.web3j.abi.TypeReference
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.DefaultBlockParameterName
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.protocol.core.methods.response.EthCall

/**
 * Lambda for fetching an ERC-20 token balance via eth_call.
 *
 * @param address The wallet address to check balance for.
 * @param contract The ERC-20 contract address.
 * @param decimals Number of decimals to format the raw balance.
 */
class Erc20BalanceLambda(
    private val address: String,
    private val contract: String,
    private val decimals: Int
) : suspend (Web3j) -> BigDecimal {
    /**
     * Executes the balance lookup on the provided web3j client.
     *
     * @param client A connected Web3j client.
     * @return The formatted token balance.
     */
    override suspend operator fun invoke(client: Web3j): BigDecimal {
        val function = Function(
            "balanceOf",
            listOf(Address(address)),
            listOf(object : TypeReference<Uint256>() {})
        )
        val encoded = FunctionEncoder.encode(function)
        // The wallet address is also the call's sender; the call is read-only against the latest
        // block.
        val response: EthCall = client.ethCall(
            Transaction.createEthCallTransaction(address, contract, encoded),
            DefaultBlockParameterName.LATEST
        ).send()
        if (response.hasError()) throw IOException(response.error.message)

        val outputs = FunctionReturnDecoder.decode(response.value, function.outputParameters)
        // An empty decode, such as an empty reply from a non-contract address, is reported as a
        // zero balance.
        if (outputs.isEmpty()) return BigDecimal.ZERO
        val rawBalance = (outputs[0] as Uint256).value
        // Division uses no rounding mode, so it relies on a power of ten always giving an exact
        // quotient; for example 1,500,000 raw with 6 decimals gives 1.5.
        return BigDecimal(rawBalance).divide(BigDecimal.TEN.pow(decimals))
    }
}
