/*
 * Groups three mnemonic errors: wrong word count, failed checksum and an invalid word.
 */
package cash.z.ecc.android.bip39

object Mnemonics {

    class WordCountException: RuntimeException()


    object ChecksumException: RuntimeException("Error: The checksum failed. Verify that none of the words have been transposed.")

    class InvalidWordException: RuntimeException()

}
