/*
 * Pairs a result callback with its contract; the lifecycle observer stores one per key.
 */
package app.activityresult

import androidx.activity.result.ActivityResultCallback

import androidx.activity.result.contract.ActivityResultContract

class CallbackContractPair<Input : Any?, Output : Any?>(val callback: ActivityResultCallback<*>,
                                                        val contract: ActivityResultContract<Input, Output>)
