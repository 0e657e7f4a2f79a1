// Stand-in for the device's biometric sensor behind androidx.biometric.BiometricPrompt, which
// Robolectric does not have. A Robolectric shadow: a test registers it with
// @Config(shadows = [BiometricPromptStandIn::class]); each prompt is then recorded instead of shown,
// and the test answers it as the sensor would (success with the prompt's crypto object, or failure).
// The app never installs it.
package devicestubs

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(BiometricPrompt::class)
class BiometricPromptStandIn {
    /** A prompt waiting for the finger: the app's callback and the crypto object it asked to unlock. */
    class Prompt(
        val info: BiometricPrompt.PromptInfo,
        val cryptoObject: BiometricPrompt.CryptoObject?,
        private val callback: BiometricPrompt.AuthenticationCallback,
    ) {
        /** A recognised finger: the callback gets the prompt's crypto object back, now usable. */
        fun succeed() = callback.onAuthenticationSucceeded(
            ReflectionHelpers.callConstructor(
                BiometricPrompt.AuthenticationResult::class.java,
                ClassParameter.from(BiometricPrompt.CryptoObject::class.java, cryptoObject),
                ClassParameter.from(Int::class.javaPrimitiveType, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC),
            )
        )

        /** A finger that is not recognised; the prompt stays open. */
        fun fail() = callback.onAuthenticationFailed()
    }

    private lateinit var callback: BiometricPrompt.AuthenticationCallback

    @Implementation
    fun __constructor__(activity: FragmentActivity, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
        // The executor is ignored. Callbacks run on the test's thread, where the real prompt
        // delivers them through this executor.
        this.callback = callback
    }

    @Implementation
    fun authenticate(info: BiometricPrompt.PromptInfo, cryptoObject: BiometricPrompt.CryptoObject) {
        prompts.add(Prompt(info, cryptoObject, callback))
    }

    companion object {
        /** The prompts shown so far, oldest first; a test clears it between launches as it needs. */
        @JvmField
        val prompts = java.util.concurrent.CopyOnWriteArrayList<Prompt>()
    }
}
