package wallet

/** How an account's key is held: derived from the HD mnemonic, or imported as a raw private key. */
enum class AccountType { HD, PRIVATE_KEY }
