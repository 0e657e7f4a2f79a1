package com.zalvador.wallet

import androidx.test.core.app.ActivityScenario
import app.accounts.ui.AesKeyCipher
import app.accounts.ui.ByteUtils
import app.vault.EncryptedKeyMap
import app.wallet.entity.UserTokenEntity
import java.math.BigInteger
import java.security.SecureRandom
import kotlinx.coroutines.runBlocking
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.MnemonicUtils
import org.web3j.protocol.Web3j
import org.web3j.protocol.core.methods.request.Transaction
import org.web3j.protocol.http.HttpService

/** Wallet set-up the tests share: an HD wallet stored as onboarding stores it, funded on the local node. */
object TestWallet {
    const val TOKEN = "0xe78A0F7E598Cc8b0Bb87894B0F60dD2a88d6a8Ab"
    const val PIN = "246810"

    fun node(): Web3j = Web3j.build(HttpService("http://127.0.0.1:8545"))

    fun newMnemonic(): String = MnemonicUtils.generateMnemonic(ByteArray(16).also { SecureRandom().nextBytes(it) })

    /**
     * Launches MainActivity, captures the instance in onActivity, then closes the scenario;
     * callers use only the returned activity's fields (walletManager, authRepository,
     * transactionTracker), not its UI.
     */
    fun activity(): MainActivity {
        lateinit var activity: MainActivity
        ActivityScenario.launch(MainActivity::class.java).use { it.onActivity { a -> activity = a } }
        return activity
    }

    /** Sends [wei] and [tokens] (token units, 18 decimals) from the node's account 0 to [address]. */
    fun fund(address: String, wei: BigInteger, tokens: BigInteger) {
        val node = node()
        val bank = node.ethAccounts().send().accounts[0]
        // Gas 21000 is the fixed cost of a plain ether transfer; the null nonce and gas price are
        // left for the node to fill in.
        node.ethSendTransaction(Transaction.createEtherTransaction(bank, null, null, BigInteger.valueOf(21000), address, wei))
            .send().also { check(it.error == null) { it.error.message } }
        // Amounts are in the token's smallest unit, so 250 STT at 18 decimals is 250 × 10^18.
        val transfer = FunctionEncoder.encode(Function("transfer", listOf(Address(address), Uint256(tokens)), emptyList()))
        node.ethSendTransaction(Transaction.createFunctionCallTransaction(bank, null, null, BigInteger.valueOf(100000), TOKEN, transfer))
            .send().also { check(it.error == null) { it.error.message } }
        node.shutdown()
    }

    /**
     * Stores [mnemonic] through AccountManager, funds it with 1.5 ETH and 250 STT, lists the token,
     * saves its vault under [PIN] and unlocks it. Returns Account 1's address.
     */
    fun store(mnemonic: String = newMnemonic(), funded: Boolean = true): String {
        val activity = activity()
        val address = activity.walletManager.importMnemonic(mnemonic).getOrThrow().address
        // 1.5 ETH is 1.5 × 10^18 wei.
        if (funded) fund(address, BigInteger("1500000000000000000"), BigInteger("250000000000000000000"))
        runBlocking {
            activity.transactionTracker.dao.database.tokenDao()
                .upsert(UserTokenEntity(1, TOKEN, "Stand-in Token", "STT", 18, "", true, System.currentTimeMillis()))
        }
        val salt = ByteArray(32)
        val vault = EncryptedKeyMap(mnemonic, 1, mutableMapOf())
        // The serialized vault is encrypted with a key derived from PIN and salt and saved with
        // that salt, so unlock(PIN) can derive the same key and decrypt it.
        activity.authRepository.securePrefs.saveVault(salt, AesKeyCipher.encrypt(ByteUtils.serializeWallet(vault), AesKeyCipher.deriveKey(PIN, salt)))
        activity.authRepository.unlock(PIN).getOrThrow()
        return address
    }
}
