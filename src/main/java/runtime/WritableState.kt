package runtime

typealias WritableState = androidx.compose.runtime.MutableState<Any?>
