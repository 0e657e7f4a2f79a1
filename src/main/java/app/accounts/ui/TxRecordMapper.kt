package app.accounts.ui

import app.chain.ChainInfo
import app.transactions.PendingTx
import app.transactions.TransactionStatus
import app.wallet.entity.TxEntity

/**
 * Turns a stored transaction row back into the in-memory item; the chain is rebuilt from the
 * chain fields copied into the row.
 */
object TxRecordMapper {
    /**
     * valueOf throws IllegalArgumentException when the stored status is not the name of a
     * TransactionStatus constant, so renaming a constant breaks rows already stored.
     */
    fun map(entity: TxEntity): PendingTx = PendingTx(
        hash = entity.hash,
        chain = ChainInfo(
            chainId = entity.chainId,
            name = entity.chainName,
            symbol = entity.chainSymbol,
            rpcUrl = entity.chainRpcUrl,
            explorerUrl = entity.chainExplorerUrl,
            coinGeckoId = entity.chainCoinGeckoId,
        ),
        fromAddress = entity.fromAddress,
        toAddress = entity.toAddress,
        amount = entity.amount,
        symbol = entity.symbol,
        fee = entity.fee,
        submittedAt = entity.submittedAt,
        status = TransactionStatus.valueOf(entity.status),
        isContractCall = entity.isContractCall,
    )

    /**
     * This gives the same result as map.
     */
    fun toPendingTx(entity: TxEntity): PendingTx = map(entity)
}
