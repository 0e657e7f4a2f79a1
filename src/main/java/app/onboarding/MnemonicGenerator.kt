/*
 * Fills 16 bytes from a new SecureRandom and passes them to web3j's MnemonicUtils, returning the
 * resulting word phrase.
 */
package app.onboarding

import java.security.SecureRandom
import org.web3j.crypto.MnemonicUtils

class MnemonicGenerator(private val viewModel: OnboardingViewModel) {
    suspend fun generate(): String {
        // 16 bytes of entropy give a 12-word phrase
        val entropy = ByteArray(16)
        SecureRandom().nextBytes(entropy)
        return MnemonicUtils.generateMnemonic(entropy)
    }
}
