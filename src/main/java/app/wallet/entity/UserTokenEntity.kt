/*
 * Room row for a token the user tracks, keyed by chainId plus address, with a visibility flag.
 */
package app.wallet.entity

import androidx.room.Entity

@Entity(tableName = "user_tokens", primaryKeys = ["chainId", "address"])
data class UserTokenEntity(
    val chainId: Long,
    val address: String,
    val name: String,
    val symbol: String,
    val decimals: Int,
    val logoUri: String,
    val isVisible: Boolean,
    val addedAt: Long
)
