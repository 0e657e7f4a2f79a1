package app.wallet

import com.valtatix.walletkit.client.Wallet
import kotlinx.coroutines.internal.ExceptionsConstructorKt

/**
 * kind picks the behavior. Every kind other than 0 needs a Throwable and passes it, with handler,
 * to ExceptionsConstructorKt.b.
 */
class PairingErrorHandler(
    val kind: Int,
    val handler: (Any?) -> Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0's body, the pairing error's message handed on, stands in
                // WalletConnectRepository.pair.
                return Unit
            }
            else -> {
                // A non-Throwable value throws ClassCastException here.
                val error = value as Throwable
                return ExceptionsConstructorKt.b(handler, error)
            }
        }
    }
}
