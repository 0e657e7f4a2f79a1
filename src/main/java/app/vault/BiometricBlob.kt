/*
 * Pairs a ciphertext string with its IV string; toString labels it EncryptedBlob.
 */
package app.vault

data class BiometricBlob(
    val ciphertext: String,
    val iv: String
) {
    override fun toString(): String = "EncryptedBlob(ciphertext=$ciphertext, iv=$iv)"
}
