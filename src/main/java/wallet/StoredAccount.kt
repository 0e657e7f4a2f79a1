package wallet

/** Account entry as persisted in the secure preferences. */
data class StoredAccount(
    val address: String,
    val name: String,
    val type: AccountType,
    val hdIndex: Int
)
