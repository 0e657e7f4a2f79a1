package app.activityresult

import app.contract.ActivityResultContract

/**
 * Ties a listener to the contract for one registry key.
 */
class CallbackContractPair<Input : Any?, Output : Any?>(val callback: ActivityResultListener,
                                                        val contract: ActivityResultContract<Input, Output>)
