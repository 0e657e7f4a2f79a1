/*
 * A displayed account; shortAddress keeps the first six and last four characters.
 */
package wallet

data class WalletAccount(
    val address: String,
    val name: String,
    val type: AccountType,
    val hdIndex: Int
) {
    val shortAddress: String
        get() = "${address.take(6)}...${address.takeLast(4)}"
}
