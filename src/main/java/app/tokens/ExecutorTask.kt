/*
 * A four-argument function reference bound to a TokenViewModel. Each call merges its non-null
 * arguments into the custom form held in the view model's search state and clears the form error.
 */
package app.tokens

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.FunctionReferenceImpl

class ExecutorTask(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function4<String?, String?, String?, String?, Any?> {

    override fun invoke(p1: String?, p2: String?, p3: String?, p4: String?): Any? {
        val vm = receiver as TokenViewModel
        val state: MutableStateFlow<SearchState> = vm.mutableState
        val current = state.value.customForm
        // A null argument keeps the current field, so invoke(null, "ETH", null, null) changes only
        // symbol, and error is reset on every call.
        state.value = state.value.copy(
            customForm = current.copy(
                address = p1 ?: current.address,
                symbol = p2 ?: current.symbol,
                decimals = p3 ?: current.decimals,
                name = p4 ?: current.name,
                error = null,
            ),
        )
        return Unit
    }
}
