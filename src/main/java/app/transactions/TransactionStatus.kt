package app.transactions

/**
 * Stored by name in the transactions table. The receipt check writes SUCCESS or FAILED; the
 * transaction screens read CONFIRMED.
 */
enum class TransactionStatus {
    /**
     * Renaming a constant breaks stored rows and the 'PENDING' comparison in TransactionDao.
     */
    PENDING,
    CONFIRMED,
    SUCCESS,
    FAILED,
}
