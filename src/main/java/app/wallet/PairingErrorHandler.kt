package app.wallet

import com.valtatix.walletkit.client.Wallet
import kotlinx.coroutines.internal.ExceptionsConstructorKt

class PairingErrorHandler(
    val kind: Int,
    val handler: (Any?) -> Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val err = value as Wallet.Model.Error
                val errorMsg = err.throwable.message ?: "Pairing failed"
                handler(errorMsg)
                return Unit
            }
            else -> {
                val error = value as Throwable
                return ExceptionsConstructorKt.b(handler, error)
            }
        }
    }
}
