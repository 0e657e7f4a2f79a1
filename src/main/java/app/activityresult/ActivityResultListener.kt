package app.activityresult

/** androidx.activity's result callback, as CallbackContractPair names it. */
typealias ActivityResultListener = androidx.activity.result.ActivityResultCallback<*>
