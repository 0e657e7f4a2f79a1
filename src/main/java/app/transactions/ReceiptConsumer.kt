package app.transactions

import java.util.function.Consumer

/**
 * Hands an Optional's value to a Kotlin block (kind 0, the only kind in use: the receipt check).
 */
class ReceiptConsumer(private val block: (Any?) -> Any?, private val kind: Int) : Consumer<Any?> {
    /**
     * Any kind but 0 throws, so an unknown kind fails loudly instead of dropping the value.
     */
    override fun accept(value: Any?) {
        when (kind) {
            0 -> block(value)
            else -> throw IllegalArgumentException("ReceiptConsumer kind $kind")
        }
    }
}
