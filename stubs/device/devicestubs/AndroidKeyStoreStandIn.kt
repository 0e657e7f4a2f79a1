// Stand-in for the device's hardware keystore (the "AndroidKeyStore" JCA provider), which
// Robolectric does not have. Keys are plain in-memory AES keys; nothing is hardware-backed. The
// tests and the start command install it; the app never does.
package devicestubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Keys live only in this process's memory and are lost when it ends, unlike the Android keystore,
 * which keeps them on the device across restarts.
 */
object AndroidKeyStoreStandIn {
    internal val keys = java.util.concurrent.ConcurrentHashMap<String, SecretKey>()

    /** Registers the provider; a provider from another class loader (another sandbox) is replaced. */
    @JvmStatic
    fun install() {
        if (Security.getProvider("AndroidKeyStore")?.javaClass == StandInProvider::class.java) return
        Security.removeProvider("AndroidKeyStore")
        Security.addProvider(StandInProvider())
    }

    class StandInProvider : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for the Android keystore") {
        init {
            put("KeyStore.AndroidKeyStore", StoreSpi::class.java.name)
            put("KeyGenerator.AES", AesGeneratorSpi::class.java.name)
        }
    }

    class StoreSpi : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /** Makes an AES key of the spec's size and keeps it under the spec's alias. */
    class AesGeneratorSpi : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) = throw IllegalStateException("a KeyGenParameterSpec is required")
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
            if (random != null) this.random = random
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw IllegalStateException("a KeyGenParameterSpec is required")
        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialized")
            val size = if (spec.keySize > 0) spec.keySize else 256
            // Here the key's raw bytes are readable through getEncoded, whereas Android keystore
            // keys return null. The spec's purposes, block modes and user-authentication settings
            // are ignored here, though the real keystore enforces them when the key is used.
            val key = SecretKeySpec(ByteArray(size / 8).also { random.nextBytes(it) }, "AES")
            keys[spec.keystoreAlias] = key
            return key
        }
    }
}

