/*
 * Converts an EncryptedKeyMap to and from a JSON object with the fields hd_mnemonic, hd_next_index
 * and private_keys; parseWallet reads exactly what serializeWallet writes.
 */
package app.accounts.ui

import app.vault.EncryptedKeyMap
import org.json.JSONObject

/** The vault's JSON form, as AuthRepository stores it encrypted. */
object ByteUtils {

fun parseWallet(json: String): EncryptedKeyMap {
    val root = JSONObject(json)
    val mnemonic = if (root.isNull("hd_mnemonic")) null else root.getString("hd_mnemonic")
    val nextIdx = root.optInt("hd_next_index", 0)
    // Missing fields fall back to index 0 and an empty key map.
    val keysObj = root.optJSONObject("private_keys") ?: JSONObject()
    val keys = mutableMapOf<String, String>()
    val iter = keysObj.keys()
    while (iter.hasNext()) {
        val k = iter.next()
        keys[k] = keysObj.getString(k)
    }
    return EncryptedKeyMap(mnemonic, nextIdx, keys)
}

fun serializeWallet(wallet: EncryptedKeyMap): String {
    val keysObj = JSONObject()
    wallet.privateKeys.forEach { (k, v) -> keysObj.put(k, v) }
    val root = JSONObject()
    root.put("hd_mnemonic", wallet.hdMnemonic ?: JSONObject.NULL)
    root.put("hd_next_index", wallet.hdNextIndex)
    root.put("private_keys", keysObj)
    return root.toString()
}
}
